/*
 * Binds GameInfoEvent entries into game tiles one third of the screen wide. Each tile has a
 * rounded icon and a name, plus a frame shown only on the game whose id equals the id given at
 * construction.
 */
package com.ixraro.zzb.appplate.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.topic.util.RoundCornerImageView;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.ScreenUtil;
import unnamed.ImageLoader2;

/**
 * 游戏选择适配器
 */
public class GameSelectAdapter extends BaseQuickAdapter<GameInfoEvent, BaseViewHolder> {
    public int selectedGameId = -1;                // 选中的游戏
    public final int itemWidth;
    public List<GameInfoEvent> games;

    /**
     * The list passed here is kept and later refilled in place by updateGames, so it must not be
     * null if updateGames is used.
     */
    public GameSelectAdapter(@Nullable List<GameInfoEvent> games, int gameId) {
        super(R.layout.item_gameswitch, games);
        this.games = games;
        selectedGameId = gameId;
        // For example, a 1080 px screen gives 360 px tiles, three per row.
        itemWidth = ScreenUtil.getScreenWidth() / 3;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GameInfoEvent game) {
        // 一行显示3个
        View rootView = holder.getView(R.id.rlItem);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        lp.width = itemWidth;

        RoundCornerImageView imageIcon = holder.getView(R.id.iconGame);
        imageIcon.setRectAdius(ScreenUtil.dp2px(12.0F));
        ImageLoader2.displayImage(mContext, game.getGameIcon(), R.drawable.icon_gametypetl, imageIcon);

        // 选中边框
        ImageView selectFrame = holder.getView(R.id.iconFrame);
        if(game.getGameId() == selectedGameId) {
            selectFrame.setVisibility(View.VISIBLE);
        } else {
            selectFrame.setVisibility(View.GONE);
        }

        holder.setText(R.id.tvItemName, game.getGameName());
    }

    /**
     * 更新游戏列表
     * @param newGames 游戏列表
     */
    public void updateGames(List<GameInfoEvent> newGames){
        // Because the list is cleared before copying, newGames must be a different list object
        // from games; passing the same list would leave it empty.
        this.games.clear();
        this.games.addAll(newGames);
        notifyDataSetChanged();
    }
}
