/*
 * Shows the row of emoji-style tabs and announces a switch. No constructor takes context or
 * emoticons, so these public fields must be set before the list asks for views. A null emoticons
 * list yields zero rows. Each row's background reflects selectedPosition. A click on a different
 * row updates the selection, redraws all rows and posts a fresh EmoticonBean on EVENT_EMOJI_TYPE.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.EmoticonBean;
import com.ixraro.zzb.livehall.BaseViewerFragment;

import java.util.List;

import unnamed.EventDispatcher;

/**
 * 直播间表情
 */

public class EmojiTypeAdapter extends RecyclerView.Adapter<EmojiTypeAdapter.TypeViewHolder> {

    public Context context;
    public List<EmoticonBean> emoticons;
    /**
     * Row 0 starts selected.
     */
    public int selectedPosition = 0;

    @Override
    public int getItemCount() {
        if (emoticons == null) {
            return 0;
        } else {
            return emoticons.size();
        }
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.emoji_cxg_itemicon, parent, false);
        TypeViewHolder holder = new TypeViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(TypeViewHolder holder, int position) {
        EmoticonBean bean = emoticons.get(position);
        // Each bean provides its own drawable resources for the selected and unselected states.
        if (selectedPosition == position) {
            holder.emojiTypeView.setBackgroundResource(bean.selection);
        } else {
            holder.emojiTypeView.setBackgroundResource(bean.noSelection);
        }
        // The tag carries the bound position to the click listener. The listener is created once
        // per holder, so it cannot capture the position itself.
        holder.emojiTypeView.setTag(position);
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {
        public ImageView emojiTypeView;

        public TypeViewHolder(View itemView) {
            super(itemView);
            emojiTypeView = (ImageView) itemView.findViewById(R.id.imagEmojiType);

            emojiTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Tapping the tab that is already selected posts nothing.
                    if (selectedPosition == position)return ;
                    selectedPosition = position;
                    notifyDataSetChanged();
                    // The posted bean is new. It copies the status and expiry date, and it takes
                    // type 2 or 3 when the source has that type, otherwise 1. For example, a
                    // source of type 5 is announced as type 1.
                    EmoticonBean emoticonBean = new EmoticonBean();
                    emoticonBean.setType(1);
                    emoticonBean.setStatus(emoticons.get(selectedPosition).getStatus());
                    emoticonBean.setExprieDate(emoticons.get(selectedPosition).getExprieDate());
                    if(2 == emoticons.get(selectedPosition).getType()){
                        emoticonBean.setType(2);
                    }else if(3 == emoticons.get(selectedPosition).getType()){
                        emoticonBean.setType(3);
                    }

                    EventDispatcher.getInstance().post(BaseViewerFragment.EVENT_EMOJI_TYPE,emoticonBean);
                }
            });
        }
    }
}
