/*
 * Supplies the home ViewPager with one MainPagerFragment per tab, keeping tab forums and their
 * fragments in two lists of matching order. After updateForums, tab 0 is the synthetic
 * recommendation forum, followed by each followed forum. updateForums rebuilds both lists and
 * removes the old fragments from the FragmentManager so the pager creates pages from the new ones.
 */
package com.sohu.changyou.bbs.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.sohu.changyou.bbs.data.entity.AllForumEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Drives getCount and the titles; it starts empty, so the count is zero until updateForums
     * runs, even though the constructor already adds one fragment.
     */
    private List<AllForumEntity> forums = new ArrayList<AllForumEntity>();
    private List<MainPagerFragment> fragments = new ArrayList<MainPagerFragment>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        addFragment(createDefaultForum());
    }

    public void addFragment(AllForumEntity forum) {
        MainPagerFragment fragment = new MainPagerFragment();
        fragment.setForum(forum);
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager discard every page on notifyDataSetChanged, so the
        // fragments replaced in updateForums are instantiated again.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return forums.get(position).name;
    }

    public void updateForums(FragmentManager fragmentManager, List<AllForumEntity> newForums) {
        forums.clear();
        forums.add(createDefaultForum());
        for (AllForumEntity forum : newForums) {
            // Only forums with isfollow == 1 get a tab; for example, 5 forums with 2 followed give
            // 3 tabs including the recommendation tab.
            if (forum.isfollow == 1) {
                forums.add(forum);
            }
        }

        try {
            if (null != fragments) {
                // FragmentPagerAdapter finds existing pages by a position-based tag. Removing the
                // old fragments and executing at once makes it ask getItem for the new ones
                // instead of reattaching stale pages. Any exception is printed and the rebuild
                // continues.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : fragments) {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        List<MainPagerFragment> newFragments = new ArrayList<MainPagerFragment>();
        for (AllForumEntity forum : forums) {
            MainPagerFragment fragment = new MainPagerFragment();
            fragment.setForum(forum);
            newFragments.add(fragment);
            AppLog.log("bbs_fragment", "输出添加的fragment = " + forum.name);
        }
        fragments = newFragments;
    }

    public final AllForumEntity createDefaultForum() {
        AllForumEntity forum = new AllForumEntity();
        // MainPagerFragment checks for -9999 to choose the recommended-thread loader and adapter
        // mode 0.
        forum.fid = -9999;
        forum.name = "帖子推荐";
        return forum;
    }
}
