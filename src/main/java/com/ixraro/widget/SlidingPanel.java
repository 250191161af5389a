package com.ixraro.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;

import java.util.List;

/** Ad panel: shows the ad images one after another, inset by a left and right margin in dp. */
public class SlidingPanel extends ViewFlipper {

    public SlidingPanel(Context context, double leftDp, double rightDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setPadding((int) (leftDp * density), 0, (int) (rightDp * density), 0);
        setFlipInterval(3000);
    }

    /** Replaces the shown ads by these image addresses; more than one slides automatically. */
    public void setAds(List<String> imageUrls) {
        stopFlipping();
        removeAllViews();
        for (String url : imageUrls) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(url).into(image);
            addView(image);
        }
        if (imageUrls.size() > 1) {
            startFlipping();
        }
    }
}
