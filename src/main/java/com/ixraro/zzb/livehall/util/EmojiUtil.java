/*
 * Highlights one dot in a row of page indicator images as a ViewPager changes page. Once
 * registered as the pager's listener, each page selection repaints every child of
 * indicatorContainer: the selected index gets one drawable and every other child gets a second
 * one.
 */
package com.ixraro.zzb.livehall.util;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.zzb.R;

public class EmojiUtil implements ViewPager.OnPageChangeListener {
    public LinearLayout indicatorContainer;

    public final void updateIndicator(int positon) {
        // Does nothing if the container is unset or the position is past the last child; for
        // example, position 3 with three dots leaves every dot unchanged. Each child is cast to
        // ImageView.
        if (indicatorContainer != null && positon < indicatorContainer.getChildCount()) {
            int count = indicatorContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                ImageView img = (ImageView) indicatorContainer.getChildAt(i);
                if (i == positon) {
                    img.setImageResource(R.drawable.circular_banner_ff5202);
                } else {
                    img.setImageResource(R.drawable.circular_banner_d8);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
