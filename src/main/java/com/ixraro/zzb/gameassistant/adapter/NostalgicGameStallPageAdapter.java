/*
 * Feeds stall pages to a ViewPager from a fragment list copied at construction; getItem returns
 * the fragment at the given index and getCount returns the list size.
 */
package com.ixraro.zzb.gameassistant.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class NostalgicGameStallPageAdapter extends FragmentStatePagerAdapter {
    public ArrayList<Fragment> fragments = new ArrayList<>();


    public NostalgicGameStallPageAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        fragments.addAll(list);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
