/*
 * Pages through a caller-supplied list of views, adding each one to the ViewPager when its page is
 * created and removing it when the page is destroyed.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class XiuchangGiftListAdapter extends PagerAdapter {
    public ArrayList<View> views; // 页卡内容

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // views must be assigned before the pager asks for a count.
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position));
        // The view itself is returned as the page key, which lets isViewFromObject compare by
        // identity.
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
