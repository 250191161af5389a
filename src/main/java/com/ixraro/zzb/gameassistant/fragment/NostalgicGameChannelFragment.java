/*
 * Shows three channel tabs, each page a NostalgicGameWorldFragment created with its tab index, and
 * keeps a tab bar and a ViewPager on the same page. onCreateView inflates the root view once and
 * keeps it, but runs initTabs on every call. initTabs rebuilds the tab data, page fragments and
 * adapter, then reattaches the listeners.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.tablayout.CommonTabLayout;
import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.TabEntity;
import com.ixraro.zzb.livehall.turntable.CommonTabLayoutAdapter;

import java.util.ArrayList;

import unnamed.IndexListener;
import unnamed.TabItem;

public class NostalgicGameChannelFragment extends BaseFragment {

    public View rootView;

    /**
     * The three arrays are indexed together by tab position, so they must keep the same length.
     * Every title is empty, so the tabs show icons only.
     */
    public String[] tabTitles = {"", "", ""};
    public int[] unselectedIcons = {R.drawable.nostalgic_game_word_unselected, R.drawable.nostalgic_game_gangs_unselected, R.drawable.nostalgic_game_alliance_unselected};

    public int[] selectedIcons = {R.drawable.nostalgic_game_word_selected, R.drawable.nostalgic_game_gangs_selected, R.drawable.nostalgic_game_alliance_selected};

    public ArrayList<TabItem> tabEntities = new ArrayList<>();

    public ArrayList<Fragment> tabFragments = new ArrayList<>();

    public final void initTabs() {
        // Cleared first because initTabs runs on each onCreateView, so tabs and pages would
        // otherwise pile up.
        tabEntities.clear();
        tabFragments.clear();
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], unselectedIcons[i]));
            NostalgicGameWorldFragment homeFragment = NostalgicGameWorldFragment.newInstance(i);
            tabFragments.add(homeFragment);
        }
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        CommonTabLayoutAdapter adapter = new CommonTabLayoutAdapter(getChildFragmentManager(), tabFragments , tabTitles);
        viewPager.setAdapter(adapter);
        CommonTabLayout tabLayout = rootView.findViewById(R.id.commontabLayout);
        tabLayout.setTabData(tabEntities);
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setOnTabSelectListener(new IndexListener() {
            @Override
            public void onIndexSelected(int index) {

            }

            @Override
            public void onIndexRemoved(int index) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public boolean isIndexEnabled(int index) {
                return false;
            }
        });
        // Removes listeners left by earlier calls, since the same rootView and pager are reused.
        // The new listener moves the tab bar to match each swiped page.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Stores the activity in the inherited context field.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied.
            // The view is kept and reused on later calls.
            rootView = inflater.inflate(R.layout.fragment_nostalgic_game_channel, null);
        }
        initTabs();
        return rootView;
    }
}
