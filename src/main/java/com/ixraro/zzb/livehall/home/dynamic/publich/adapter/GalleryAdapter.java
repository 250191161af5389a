/*
 * Builds each thumbnail cell in code and binds it from the Media items held by BaseCommonAdapter.
 * selectPosition marks the page the pager shows, and setSelectPosition rebinds every cell so the
 * frame moves. Each Media's selected flag decides dimming through hasSelectionFlags. Taps go to
 * the base class's listener with the holder's current adapter position.
 */
package com.ixraro.zzb.livehall.home.dynamic.publich.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import java.io.File;
import java.util.List;

/**
 * Thumbnail strip under the preview pager. The thumbnail of the page shown has an orange frame;
 * deselected items are dimmed. A tap is reported through the recycler listener.
 */
public class GalleryAdapter extends BaseCommonAdapter<Media> {

    public int selectPosition;

    public GalleryAdapter(Context context) {
        // The layout id is 0 because onCreateViewHolder below builds the cell itself.
        super(context, 0);
    }

    public void setData(List<Media> list) {
        replaceData(list);
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cell is 60dp, rounded to the nearest pixel; at density 3 this is 180.5, which gives
        // 180.
        int size = (int) (60 * context.getResources().getDisplayMetrics().density + 0.5f);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        int border = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        // The 2dp padding leaves room for the frame stroke drawn on the cell background, so the
        // image never covers the frame.
        cell.setPadding(border, border, border, border);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerViewHolder(cell, this);
    }

    @Override
    public void convert(final RecyclerViewHolder holder, Media media) {
        if (media == null) {
            return;
        }
        FrameLayout cell = (FrameLayout) holder.itemView;
        ImageView image = (ImageView) cell.getChildAt(0);
        Glide.with(context).load(new File(media.path)).centerCrop().into(image);
        // A cell is fully opaque when its item is selected or when no item is selected. Example:
        // with three items and one selected, the other two draw at 0.4.
        image.setAlpha(media.isSelected() || !hasSelectionFlags() ? 1f : 0.4f);
        int position = holder.getAdapterPosition();
        if (position == selectPosition) {
            GradientDrawable frame = new GradientDrawable();
            frame.setColor(Color.TRANSPARENT);
            // The stroke width reuses the padding, so the frame exactly fills the border gap
            // around the image.
            frame.setStroke(cell.getPaddingLeft(), 0xFFFC8652);
            cell.setBackground(frame);
        } else {
            cell.setBackground(null);
        }
        // The adapter position is read at tap time rather than taken from binding, so it is still
        // correct after items move.
        cell.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    /** Whether any item carries a selection flag; when none does, nothing is dimmed. */
    public final boolean hasSelectionFlags() {
        // The loop stops at the first selected item and returns false when the list holds none.
        for (Media media : items) {
            if (media.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
