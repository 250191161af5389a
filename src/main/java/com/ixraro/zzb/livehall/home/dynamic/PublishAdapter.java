/*
 * Backs the grid of chosen media on the publish page. It shows each item's image and, while fewer
 * than nine items are chosen, one extra trailing cell holding an add icon. Every cell registers
 * click and long-click listeners on its image view.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.content.Context;
import android.widget.ImageView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class PublishAdapter extends BaseCommonAdapter<Media> {

    public PublishAdapter(Context context) {
        super(context, R.layout.item_dynamic_publish);
    }

    @Override
    public int getItemCount() {
        //当集合media的size小于9时才能显示添加按钮
        return dataList.size() < 9 ? super.getItemCount() + 1 : super.getItemCount();
    }

    @Override
    public void convert(RecyclerViewHolder holder, Media itemData) {
        holder.addOnClickListener(R.id.iv);
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        holder.addOnLongClickListener(R.id.iv);

        //当前位置在数据范围内时显示图片，否则显示添加按钮
        if (holder.getLayoutPosition() <= getDataList().size() - 1) {
            ImageLoader.load(context, itemData.path, iv);
        } else {
            iv.setImageResource(R.drawable.dynamic_add);
        }
    }

    /** The chosen pictures / video (at most 9). */
    public List<Media> getMediaList() {
        return getDataList();
    }

    /** A copy of the chosen media, for handing to another page. */
    public ArrayList<Media> getMediaArrayList() {
        return new ArrayList<>(getDataList());
    }

    public void setMediaList(ArrayList<Media> media) {
        // Replaces the whole list, whereas addMediaList appends to the current one.
        setData(media);
    }

    public void addMediaList(List<Media> media) {
        addDataList(media);
    }
}
