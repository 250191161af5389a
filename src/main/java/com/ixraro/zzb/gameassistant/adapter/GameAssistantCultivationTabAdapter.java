/*
 * Backs a ViewPager with a fixed list of fragments. The constructor copies the given list into
 * mFragments, getItem returns the fragment at a position and getCount reports the list size, so
 * later changes to the caller's list do not reach the pager.
 */
package com.ixraro.zzb.gameassistant.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 修仙助理Tab标签适配器
 */
public class GameAssistantCultivationTabAdapter extends FragmentStatePagerAdapter {

    public ArrayList<Fragment> mFragments = new ArrayList<>();


    public GameAssistantCultivationTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        mFragments.addAll(fragments);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragments.get(position);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

}
