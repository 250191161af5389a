/*
 * Pager adapter for the home tabs. It builds one fragment per tab, a dynamic feed or a generic
 * subpage, and records each fragment's manager tag as pages are instantiated. setTabs uses those
 * recorded tags to remove every cached fragment before the pager rebuilds. The shared callback is
 * set on fragments when they are created, and setCallback pushes a new one to fragments that
 * already exist. getItemPosition returns POSITION_NONE, so notifyDataSetChanged recreates every
 * page instead of keeping old ones.
 */
package com.ixraro.zzb.livehall.home.adapter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import android.view.ViewGroup;

import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.bean.CxgHomeTabBean;
import com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CxgHomeCallback;
import unnamed.Refreshable;
import unnamed.StringUtil;

public class CxgHomePageAdapter extends FragmentPagerAdapter {

    /**
     * The adapter keeps this list and refills it in place in setTabs, so a caller holding the same
     * list sees the change.
     */
    public ArrayList<CxgHomeTabBean.Tab> tabs;
    /**
     * Holds the tags of the fragments instantiated so far, so setTabs can find and remove them.
     */
    public LinkedHashSet<String> fragmentNames;
    public CxgHomeCallback callback;

    public FragmentManager fragmentManager;

    public CxgHomePageAdapter(FragmentManager fragmentManager, ArrayList<CxgHomeTabBean.Tab> tabs,
                              CxgHomeCallback callback) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.tabs = tabs;
        this.callback = callback;
        fragmentNames = new LinkedHashSet<>(10);
    }

    /**
     * Builds the same tag format FragmentPagerAdapter uses, so the names recorded here match the
     * tags the manager stores.
     */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Null input is ignored. Removing the cached fragments and running executePendingTransactions
     * before notifyDataSetChanged matters: if the old fragments stayed, a tab with the same id
     * would produce the same tag, and the manager would reuse the old fragment instead of calling
     * getItem.
     */
    public void setTabs(ArrayList<CxgHomeTabBean.Tab> tabs) {
        if (tabs != null) {
            this.tabs.clear();
            this.tabs.addAll(tabs);
            if (!fragmentNames.isEmpty()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (String name : fragmentNames) {
                    Fragment fragment = fragmentManager.findFragmentByTag(name);
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                }
                transaction.commit();
                fragmentManager.executePendingTransactions();
                fragmentNames.clear();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        CxgHomeTabBean.Tab tab = tabs.get(position);
        Fragment fragment;
        // Tab id "301" gets the dynamic fragment, and its arguments carry the current account's
        // role and name instead of the tab's own id.
        if ("301".equals(tab.getId())) { //动态
            CxgHomeSubDynamicFragment subpage = new CxgHomeSubDynamicFragment();
            fragment = subpage;
            subpage.setAnchorCallback(callback);
            bundle.putString("roleId", String.valueOf(AppSettings.getRoleId()));
            bundle.putString("cyAccount", AppSettings.getCyAccount());
            bundle.putString("roleName", AppSettings.getRoleName());
            bundle.putString("title", "动态");
        } else {
            // Tab id "302" is marked as chosen, and its pager index is passed as a string in
            // defaultPosition.
            if ("302".equals(tab.getId())) {
                tab.setChoose(true);
                bundle.putString("defaultPosition", position + "");
            }
            CxgHomeSubpage subpage = new CxgHomeSubpage();
            fragment = subpage;
            subpage.setActionHandler(callback);
            bundle.putString("id", tab.getId());
            bundle.putInt("position", position);
            bundle.putString("title", tab.getName());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The numeric tab id becomes the item id, so a page's fragment tag follows the tab rather than
     * its index. For example, tab "301" in container 5 gets the tag "android:switcher:5:301".
     */
    @Override
    public long getItemId(int position) {
        return StringUtil.toLong(tabs.get(position).getId());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The tag is recorded before super looks up or creates the fragment under that same name.
        fragmentNames.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    /**
     * Uses the position as an index into the manager's fragment list. An index past the end does
     * nothing, and only Refreshable fragments are scrolled to the top.
     */
    public void refreshFragmentAt(int position) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof Refreshable) {
                Refreshable refreshable = (Refreshable) fragment;
                refreshable.scrollToTop();
            }
        }
    }

    /**
     * getItem sets the callback only when a fragment is created, so fragments that already exist
     * get the new one here.
     */
    public void setCallback(CxgHomeCallback callback) {
        this.callback = callback;
        if (fragmentManager != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment instanceof CxgHomeSubDynamicFragment) {
                    ((CxgHomeSubDynamicFragment) fragment).setAnchorCallback(callback);
                } else if (fragment instanceof CxgHomeSubpage) {
                    ((CxgHomeSubpage) fragment).setActionHandler(callback);
                }
            }
        }
    }

    /**
     * Marks every page as changed, so after setTabs the pager drops its current pages and builds
     * them again.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
