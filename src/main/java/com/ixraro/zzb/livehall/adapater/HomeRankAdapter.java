/*
 * Drives an outer pager of three ranking pages, each with its own row of period tabs and an inner
 * ViewPager backed by a ChildRankPage. init inflates all three pages up front, and instantiateItem
 * only re-adds these cached views. Tab titles, inner pagers and child pages sit in maps keyed
 * "tabKey" plus the page index, and selectTab ties together tab colors, the inner pager position
 * and the child page selection. The adapter listens to every inner pager, so a swipe there is
 * applied to whichever page currentTab holds.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ImEventType;

public class HomeRankAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    public Context context;
    public int selectedColor;
    public int normalColor;
    public ArrayList<View> pageViews;
    public Map<String, ArrayList<TextView>> tabTitles;
    public Map<String, ViewPager> tabPagers;
    public Map<String, ChildRankPage> tabPages;


    /**
     * Index of the outer page last passed to selectTab; -1 until init selects page 0.
     */
    public int currentTab = -1;
    /**
     * Last chosen tab for each outer page, -1 meaning none yet.
     */
    public int[] selectedIndexes;

    public HomeRankAdapter(Context context) {
        this.context = context;
        selectedIndexes = new int[]{-1, -1, -1};
        init();
    }


    public final void init() {
        selectedColor = context.getResources().getColor(R.color.color_D9AF51);
        normalColor = context.getResources().getColor(R.color.graytitle);
        pageViews = new ArrayList<>();
        tabTitles = new HashMap<>();
        tabPagers = new HashMap<>();
        tabPages = new HashMap<>();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < 3; i++) {
            View rootView = inflater.inflate(R.layout.layout_childrank, null);
            int pageCount = createTabs(rootView, i);

            ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.vpChildRank);
            viewPager.setOnPageChangeListener(this);
            // Keeps every tab page of the inner pager alive, e.g. 5 for pages 0 and 2.
            viewPager.setOffscreenPageLimit(pageCount);
            ChildRankPage childRankPage = new ChildRankPage(context, i,pageCount);
            viewPager.setAdapter(childRankPage);

            tabPages.put("tabKey" + i, childRankPage);
            tabPagers.put("tabKey" + i, viewPager);
            pageViews.add(rootView);
        }

        // Runs only after all three pages are in the maps, since selectTab looks up titles, pager
        // and child page by key.
        selectTab(0, 0);
    }


    @Override
    public void destroyItem(View container, int position, Object object) {
        try {
            ((ViewPager) container).removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        View view = (View) object;
        container.removeView(view);
        view.destroyDrawingCache();
    }

    // 实例化一个页卡
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The inner pager does not report which outer page it belongs to, so currentTab supplies
        // the type.
        selectTab(currentTab, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public final int createTabs(View convertView, final int type) {
        ArrayList<TextView> tabs = new ArrayList<>();
        LinearLayout tabLayout = (LinearLayout) convertView.findViewById(R.id.llTitleTab);
        String[] tabs101 = new String[]{"本周", "上周", "本月", "上月", "总榜"};
        // Page 1 gets four tabs, dropping the last title; the others get all five. Each tab is at
        // least screen width over count wide, e.g. 1080 px / 5 = 216 px.
        int tabCount = type == 1 ? 4 : 5;
        int tabWidth = ImEventType.displayMetrics.widthPixels / tabCount;
        for (int i = 0; i < tabCount; i++) {
            View tabView = LayoutInflater.from(context).inflate(R.layout.textview_ranking, null);
            LinearLayout rootTile = (LinearLayout) tabView.findViewById(R.id.rootTile);
            // The tag carries the tab index back to the click listener.
            rootTile.setTag(i);
            rootTile.setMinimumWidth(tabWidth);
            TextView textView = (TextView) tabView.findViewById(R.id.rankTile);
            textView.setText(" " + tabs101[i] + " ");

            rootTile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(type, (int) v.getTag());
                }
            });

            tabLayout.addView(tabView);
            tabs.add((TextView) textView);
        }

        tabTitles.put("tabKey" + type, tabs);
        return tabCount;
    }

    public final void selectTab(int type, int tab) {
        // Skips the update when tab is greater than the number of titles for this type.
        if (tabTitles.get("tabKey" + type).size() < tab) {
            return;
        }

        // Set before setCurrentItem, so an onPageSelected fired by that call resolves to this same
        // page.
        currentTab = type;
        selectedIndexes[type] = tab;
        ArrayList<TextView> tabs = tabTitles.get("tabKey" + type);
        for (int i = 0; i < tabs.size(); i++) {
            if (i == tab) {
                tabs.get(i).setBackgroundResource(R.drawable.bg_selectlabeltype);
                tabs.get(i).setTextColor(selectedColor);
            } else {
                tabs.get(i).setBackgroundResource(0);
                tabs.get(i).setTextColor(normalColor);
            }
        }
        tabPagers.get("tabKey" + type).setCurrentItem(tab);
        tabPages.get("tabKey" + type).selectTab(tab);
    }

    public void reselectTab(int type) {
        // A page with no tab chosen yet falls back to its first tab.
        if (selectedIndexes[type] < 0) {
            selectedIndexes[type] = 0;
        }
        selectTab(type, selectedIndexes[type]);
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
