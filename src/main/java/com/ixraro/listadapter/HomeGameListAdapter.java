/*
 * Shows the game list, one row per GameInfoEvent, with the game's name and icon. The row whose
 * game id equals the id read from GameSettings is marked selected on both its container and its
 * title. The first row gets no left margin, and every other row uses its right margin as its left
 * margin.
 */
package com.ixraro.listadapter;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.GameSettings;
import unnamed.ImageLoader2;

public class HomeGameListAdapter extends BaseQuickAdapter<GameInfoEvent, BaseViewHolder> {
    public Activity activity;
    public HomeGameListAdapter(Activity activity, @Nullable List<GameInfoEvent> data) {
        super(R.layout.item_home_game_list, data);
        this.activity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameInfoEvent item) {
        LinearLayout ll_game_list = helper.getView(R.id.ll_game_list);
        // The cast requires the container to be the row's root view, laid out directly by a
        // RecyclerView.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) ll_game_list.getLayoutParams();
        int position = helper.getAdapterPosition();
        // Example with a right margin of 10px: row 0 gets a left margin of 0 and later rows get
        // 10. The first item sits flush with the list edge, and the space between items is 20px.
        if (position==0){
            layoutParams.leftMargin=0;
        }else {
            layoutParams.leftMargin=layoutParams.rightMargin;
        }
        // Both branches set a margin on every bind because holders are recycled, so a holder that
        // was once row 0 gets its left margin back.
        ll_game_list.setLayoutParams(layoutParams);
        ImageView can_star_head_iv = helper.getView(R.id.img_item_game_list);
        TextView tv_item_game_list = helper.getView(R.id.tv_item_game_list);

        // The selected game is read on every bind, so the list must be refreshed before the
        // highlight can move after the setting changes.
        int checkPosition = GameSettings.getGameId();
        boolean isTrue = item.getGameId() == checkPosition;
        ll_game_list.setSelected(isTrue);
        tv_item_game_list.setSelected(isTrue);
        tv_item_game_list.setText(item.getGameName());
        ImageLoader2.displayImage(activity,item.getGameIcon(),R.drawable.icon_gametypetl, can_star_head_iv);
    }
}
