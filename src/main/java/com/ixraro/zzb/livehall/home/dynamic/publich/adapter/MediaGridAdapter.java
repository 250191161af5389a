/*
 * Shows the media list in a grid whose cells are built in code and sized to a fraction of the
 * screen width. selectMedias is the shared selection. It may be the very list the caller passed
 * in, so the click handler's adds and removes show up in the caller's list too, and each Media's
 * selected flag is kept in step. After each change the cell is rebound and, when the context is a
 * PickerActivity, its buttons are updated; getSelectMedias returns the same list.
 */
package com.ixraro.zzb.livehall.home.dynamic.publich.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.dynamic.publich.PickerActivity;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import java.io.File;
import java.util.ArrayList;

import unnamed.SizeConstants;
import unnamed.ToastUtil;

/**
 * Square grid of pictures/videos to pick from. A tap selects or deselects an item, up to maxSelect
 * items; the picker's buttons are refreshed after every change. Items are matched by path.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaHolder> {

    public ArrayList<Media> medias;
    public final Context context;
    public ArrayList<Media> selectMedias = new ArrayList<>();
    public final int maxSelect;

    public MediaGridAdapter(ArrayList<Media> list, Context context, ArrayList<Media> select, int max) {
        // A null selection keeps the empty list from the field initializer, so selectMedias is
        // never null; updateSelectMedias follows the same rule.
        if (select != null) {
            this.selectMedias = select;
        }
        this.maxSelect = max;
        this.medias = list;
        this.context = context;
    }

    public static class MediaHolder extends RecyclerView.ViewHolder {
        public final ImageView mediaImage;
        public final ImageView checkImage;
        public final TextView videoTag;
        public final View maskView;

        public MediaHolder(FrameLayout view, ImageView mediaImage, ImageView checkImage, TextView videoTag, View maskView) {
            super(view);
            this.mediaImage = mediaImage;
            this.checkImage = checkImage;
            this.videoTag = videoTag;
            this.maskView = maskView;
        }
    }

    public int getItemSize() {
        // The cell side is the screen width divided by SizeConstants.smallSize using integer
        // division, so any remainder pixels are left unused.
        return context.getResources().getDisplayMetrics().widthPixels / SizeConstants.smallSize;
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int size = getItemSize();
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The half-black mask dims a selected cell; it starts hidden, and onBindViewHolder shows
        // or hides it.
        View mask = new View(context);
        mask.setBackgroundColor(0x80000000);
        mask.setVisibility(View.GONE);
        cell.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView videoTag = new TextView(context);
        videoTag.setText("视频");
        videoTag.setTextColor(Color.WHITE);
        videoTag.setTextSize(11);
        int pad = (int) (4 * density);
        videoTag.setPadding(pad, pad, pad, pad);
        // Children are added in the order image, mask, label, check, so each later child draws
        // over the earlier ones. The label sits bottom-left and the 24dp check sits top-right,
        // each inset by 4dp.
        cell.addView(videoTag, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        ImageView check = new ImageView(context);
        int checkSize = (int) (24 * density);
        FrameLayout.LayoutParams checkParams = new FrameLayout.LayoutParams(checkSize, checkSize, Gravity.TOP | Gravity.END);
        checkParams.setMargins(pad, pad, pad, pad);
        cell.addView(check, checkParams);
        return new MediaHolder(cell, image, check, videoTag, mask);
    }

    @Override
    public void onBindViewHolder(@NonNull final MediaHolder holder, int position) {
        final Media media = medias.get(position);
        // Every bind reloads the thumbnail from the file path. The selection state shown comes
        // from selectMedias, not from media.selected.
        Glide.with(context).load(new File(media.path)).centerCrop().into(holder.mediaImage);
        holder.videoTag.setVisibility(media.mediaType == Media.TYPE_VIDEO ? View.VISIBLE : View.GONE);
        // Selection is matched by path, so a Media object from another list with the same path
        // counts as selected.
        boolean selected = isSelected(media) >= 0;
        holder.maskView.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.checkImage.setImageResource(selected ? R.drawable.dynamic_choose : R.drawable.dynamic_unchoose);
        holder.itemView.setOnClickListener(v -> {
            // The index is looked up again at tap time, because the selection may have changed
            // since this cell was bound.
            int index = isSelected(media);
            if (index >= 0) {
                selectMedias.remove(index);
                media.setSelected(false);
            } else {
                // Only adding is capped, and removing always goes through. Example: with maxSelect
                // 9 and 9 items chosen, tapping a new item shows the toast and changes nothing,
                // but tapping a chosen item still removes it.
                if (selectMedias.size() >= maxSelect) {
                    ToastUtil.show("最多只能选择" + maxSelect + "个");
                    return;
                }
                selectMedias.add(media);
                media.setSelected(true);
            }
            // Only this cell is rebound, because the other cells' marks do not depend on the
            // selection count.
            notifyItemChanged(holder.getAdapterPosition());
            if (context instanceof PickerActivity) {
                ((PickerActivity) context).updateButtons();
            }
        });
    }

    /** Index of the media in the selection (by path), -1 when not selected. */
    public int isSelected(Media media) {
        for (int i = 0; i < selectMedias.size(); i++) {
            if (selectMedias.get(i).path.equals(media.path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return medias == null ? 0 : medias.size();
    }

    public ArrayList<Media> getSelectMedias() {
        return selectMedias;
    }

    /**
     * This replaces the shown list without touching the selection, so selected paths stay marked
     * if they appear in the new list.
     */
    public void updateMedias(ArrayList<Media> list) {
        this.medias = list;
        notifyDataSetChanged();
    }

    public void updateSelectMedias(ArrayList<Media> select) {
        // A null selection becomes a fresh empty list.
        this.selectMedias = select == null ? new ArrayList<>() : select;
        notifyDataSetChanged();
    }
}
