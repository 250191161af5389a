/*
 * Backs a tabbed pager with a fixed list of fragments and a parallel array of tab titles. The page
 * count comes from the fragment list, and each position indexes both the list and the titles
 * array.
 */
package com.ixraro.zzb.livehall.turntable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CommonTabLayoutAdapter extends FragmentPagerAdapter {

    public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    public String[] titles = null;

    public CommonTabLayoutAdapter(FragmentManager fm, ArrayList<Fragment> fragments,String[] titles) {
        super(fm);
        // Copies the given fragments into this adapter's own list, so later changes to the
        // caller's list do not change the pages.
        this.fragments.addAll(fragments);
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


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


}
