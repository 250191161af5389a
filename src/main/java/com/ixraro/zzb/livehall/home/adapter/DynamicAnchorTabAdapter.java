/*
 * Pager adapter over a fixed list of DynamicAnchorFragment pages, with tab titles from a parallel
 * array. The titles array must have at least as many entries as the list of fragments.
 */
package com.ixraro.zzb.livehall.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixraro.zzb.livehall.home.dynamic.DynamicAnchorFragment;

import java.util.List;

public class DynamicAnchorTabAdapter extends FragmentPagerAdapter {
    public List<DynamicAnchorFragment> fragments;
    public String[] titles;

    public DynamicAnchorTabAdapter(FragmentManager fm, List<DynamicAnchorFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Looks up the title by the same index as the fragment, so the two must stay in the same
     * order.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
