/*
 * Supplies the two pages of the detail pager: a privileges page at position 0 and a member page at
 * every other position. Each is a new fragment carrying its own bundle built from the same
 * constructor values.
 */
package com.ixraro.zzb.truelovedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixraro.entity.TrueLoveDetailBean;

/**
 * @描述 pager适配器
 */
public class TrueLoveDetailPagerAdapter extends FragmentPagerAdapter {

    public final String[] tabTitles = {"团特权", "团成员"};

    public TrueLoveDetailBean bean;
    public String id;
    /**
     * 是否是真爱团主(团长)——>>>false(团成员)
     */
    public boolean isMine;

    public TrueLoveDetailPagerAdapter(FragmentManager fm, TrueLoveDetailBean bean,
                                      String id, boolean isMine) {
        super(fm);
        this.bean = bean;
        this.id = id;
        this.isMine = isMine;
    }

    @Override
    public int getCount() {
        // Fixed at two to match tabTitles, which also keeps getPageTitle within the array bounds.
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // The bundle holds the bean under data, the id under id and the isMine flag under type.
        bundle.putSerializable("data", bean);
        bundle.putString("id", id);
        bundle.putBoolean("type", isMine);
        if (position == 0) {
            Fragment rightFragment = new TrueLoveRightFragment();
            rightFragment.setArguments(bundle);
            return rightFragment;
        } else {
            TrueLoveMemberFragment trueLoveMemberFragment = new TrueLoveMemberFragment();
            trueLoveMemberFragment.setArguments(bundle);
            return trueLoveMemberFragment;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
