/*
 * Shows a list of game entries in a RecyclerView, each with an icon, a name and a frame marker
 * that is visible only on the entry whose gameId equals selectedGameId. The caller fills the
 * public fields directly. context and screenWidth must be set before the first view holder is
 * created, because onCreateViewHolder inflates with context and each holder sizes itself from
 * screenWidth. A tap on an entry passes its gameId to listener, and nothing happens when listener
 * is null. A change to selectedGameId only appears once rows are bound again.
 */
package com.ixraro.zzb.appplate.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GameList;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.OnGameSwitchListener;

public class GameSwitchAdapter extends RecyclerView.Adapter<GameSwitchAdapter.GameViewHolder> {
    public Context context;
    public OnGameSwitchListener listener;
    public List<GameList.GameBean> gameList;
    public int selectedGameId;
    /**
     * Width in pixels that is split three ways per item. Each GameViewHolder constructor reads it,
     * so a later change only affects holders created after it.
     */
    public int screenWidth;

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached while gameList is still
        // null.
        if (gameList == null)
            return 0;
        else
            return gameList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder holder, final int position) {
        GameList.GameBean bean = gameList.get(position);
        ImageLoader.loadImage(context,bean.gameIcon,R.drawable.icon_gametypetl,holder.gameIcon,0);
        // Both branches are needed because holders are reused. Without the GONE case, a recycled
        // row that once showed the frame would keep showing it for another game.
        if(bean.gameId == selectedGameId){
            holder.frameIcon.setVisibility(View.VISIBLE);
        }else{
            holder.frameIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(bean.gameName);
        // click event
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Looks the bean up again at click time, using the position captured when the
                    // row was bound. Null entries are skipped.
                    GameList.GameBean bean = gameList.get(position);
                    if (bean != null) {
                        listener.onGameSwitch(bean.gameId);
                    }
                }
            }
        });
    }

    @Override
    @NonNull
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gameswitch, parent, false);
        GameViewHolder holder = new GameViewHolder(view);
        return holder;
    }

    /**
     * An inner, non-static class, so the constructor can read the enclosing adapter's screenWidth.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView gameIcon;
        public ImageView frameIcon;
        public TextView nameText;

        public GameViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.rlItem);
            gameIcon = itemView.findViewById(R.id.iconGame);
            frameIcon = itemView.findViewById(R.id.iconFrame);
            nameText = itemView.findViewById(R.id.tvItemName);
            // three items per row
            ViewGroup.LayoutParams rel_btn = itemLayout.getLayoutParams();
            // Uses integer division. A screenWidth of 1080 gives each item 360, and 1000 gives 333
            // with 1 pixel left over across the row. A screenWidth of 0 gives zero-width items.
            rel_btn.width = screenWidth / 3;
        }
    }
}
