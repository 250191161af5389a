/*
 * Drives a row of three dot indicators under a ViewPager. setData records how many items the
 * carousel has, shows or hides the row and its third dot, and lights the first dot. After that,
 * each scroll callback folds the pager position into a dot index and relights the dots through
 * updateIndicator. setData must run with a non-empty list before scrolling starts, because
 * pageCount is the divisor in onPageScrolled.
 */
package com.ixraro.zzb.viewlistener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CYContentInformation;

import java.util.List;

import unnamed.BitmapCache;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * Item count as passed to setData, taken before a two-item list is padded; it stays 0 until
     * setData gets a non-empty list.
     */
    public int pageCount;
    /**
     * Zero-based dot index from the last scroll; updateIndicator receives it plus one.
     */
    public int currentPosition;
    public ImageView indicator1;
    public ImageView indicator2;
    public ImageView indicator3;
    public Context context;
    public View container;

    public PageChangeListener(Context c, View indicatorCon) {
        this.context = c;
        this.container = indicatorCon;
        indicator1 = (ImageView) this.container.findViewById(R.id.iv_1);
        indicator2 = (ImageView) this.container.findViewById(R.id.iv_2);
        indicator3 = (ImageView) this.container.findViewById(R.id.iv_3);
    }

    /**
     * Takes a one-based dot number: 1 to 3 light that dot and dim the other two, and any other
     * value leaves the images as they are.
     */
    public final void updateIndicator(int position) {
        switch (position) {
            case 1:
                indicator1.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_true));
                indicator2.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_false));
                indicator3.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_false));
                break;
            case 2:
                indicator1.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_false));
                indicator2.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_true));
                indicator3.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_false));
                break;
            case 3:
                indicator1.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_false));
                indicator2.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_false));
                indicator3.setImageBitmap(BitmapCache.getRawResourceBitmap(
                        context, R.drawable.circle_true));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Four items get only two dots, so positions alternate between them: position 5 gives 5 %
        // 2 = 1, the second dot.
        if (pageCount == 4) {
            currentPosition = position % 2;
        } else {
            // With five items, position 4 gives 4 % min(5, 3) = 1, which lights dot 2; with
            // pageCount still 0 this modulo throws ArithmeticException.
            currentPosition = position % Math.min(pageCount, 3);
        }
        updateIndicator(currentPosition + 1);
    }

    @Override
    public void onPageSelected(int position) {

    }

    public void setData(List<CYContentInformation> carouselFigureLists) {
        // Null or empty input returns at once and leaves the count, visibility and dots as they
        // were.
        if (carouselFigureLists == null || carouselFigureLists.size() == 0) {// 所有无数据的情况
            return;
        }

        pageCount = carouselFigureLists.size();

        // Both views are reset to visible first, because an earlier call may have hidden them.
        container.setVisibility(View.VISIBLE);
        indicator3.setVisibility(View.VISIBLE);
        currentPosition = 0;
        switch (carouselFigureLists.size()) {
            case 1:
                // A single item needs no indicator, so the whole row is hidden.
                container.setVisibility(View.GONE);
                break;
            case 2:
                indicator3.setVisibility(View.GONE);
                // Appends copies of the first two items to the caller's own list, growing it from
                // 2 to 4, while pageCount stays 2; positions 0 to 3 then map to dots 1, 2, 1, 2.
                carouselFigureLists.add(carouselFigureLists.get(0));
                carouselFigureLists.add(carouselFigureLists.get(1));
                break;
            case 4:
                indicator3.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // New data always starts with the first dot lit.
        updateIndicator(1);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
