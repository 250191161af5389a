/*
 * A horizontal bar of TabView children built from a list of TabData. Each tab is as wide as the
 * screen width divided by the tab count. The bar listens to every tab's clicks: it asks the
 * optional intercept listener, and if the click is allowed it deselects all tabs, after which the
 * clicked TabView selects itself. Badges can be addressed by index or by the tag in TabData.
 * refreshTabs rebuilds the row but reuses existing TabViews with a matching tag, so their badges
 * survive.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixraro.zzb.bean.TabData;

import java.util.ArrayList;

import unnamed.ScreenUtil;

public class TabLayoutView extends LinearLayout implements TabView.OnTabClickListener {

    /**
     * After setTabDatas or refreshTabs, tabDatas and tabViews line up by index.
     */
    public ArrayList<TabData> tabDatas;
    public ArrayList<TabView> tabViews;

    public interface OnTabInterceptListener {
        boolean onInterceptTab(TabData tabData);
    }

    public OnTabInterceptListener listener;

    public TabLayoutView(Context context) {
        this(context, null);
    }

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tabViews = new ArrayList<>();
    }

    public void setTabDatas(ArrayList<TabData> tabDatas) {
        // A null or empty list leaves the current tabs in place.
        if (tabDatas != null && tabDatas.size() > 0) {
            removeAllViews();
            tabViews.clear();

            this.tabDatas = tabDatas;
            for (int i = 0; i < tabDatas.size(); i++) {
                TabView tabView = new TabView(getContext());
                tabView.setTabData(tabDatas.get(i));
                tabView.setOnTabClickListener(this);
                // Widths use integer division: a 1080-pixel screen with 4 tabs gives 270 each, and
                // any remainder is left unused.
                addView(tabView, new LayoutParams(ScreenUtil.getScreenWidth() / tabDatas.size(), ViewGroup.LayoutParams.MATCH_PARENT));
                tabViews.add(tabView);
            }
        }
    }

    /**
     * 重置tab，带新消息的tab还会保留
     */
    public void refreshTabs() {
        if (tabDatas != null) {
            removeAllViews();

            // getTabView still searches the previous tabViews here, because the list is swapped
            // only after the loop. Views whose tag no longer appears in tabDatas are dropped.
            ArrayList<TabView> oldViews = new ArrayList<>();
            for (TabData tabData : tabDatas) {
                TabView tabView = getTabView(tabData.getTag());
                if (tabView == null) {
                    tabView = new TabView(getContext());
                    tabView.setTabData(tabData);
                    tabView.setOnTabClickListener(this);
                }
                addView(tabView, new LayoutParams(ScreenUtil.getScreenWidth() / tabDatas.size(), ViewGroup.LayoutParams.MATCH_PARENT));
                oldViews.add(tabView);
            }
            tabViews = oldViews;
        }
    }

    public void showTabBadgeByTag(String tag, int num) {
        // tabDatas is null until setTabDatas has been called, so this must come after it. Every
        // tab with a matching tag gets the badge.
        for (int i = 0; i < tabDatas.size(); i++) {
            if (TextUtils.equals(tabDatas.get(i).getTag(), tag)) {
                showTabBadge(i, num);
            }
        }
    }

    public void hideTabBadgeByTag(String tag, int num) {
        for (int i = 0; i < tabDatas.size(); i++) {
            if (TextUtils.equals(tabDatas.get(i).getTag(), tag)) {
                hideTabBadge(i, num);
            }
        }
    }

    /**
     * 显示消息图标，同时也会显示数字
     */
    public void showTabBadge(int index, int num) {
        // Indexes outside the tab list are ignored.
        if (index >= 0 && index < tabViews.size()) {
            tabViews.get(index).showBadge(num);
        }
    }

    public void hideTabBadge(int index, int num) {
        if (index >= 0 && index < tabViews.size()) {
            tabViews.get(index).hideBadge(num);
        }
    }

    @Override
    public boolean onTabClick(TabData tabData) {
        // With no listener every click is allowed. The returned value tells the TabView whether to
        // select itself.
        boolean valid = true;
        if (listener != null) {
            valid = listener.onInterceptTab(tabData);
        }
        if (valid) {
            unselectAllTabs();
        }
        return valid;
    }

    public ArrayList<TabView> getTabViews() {
        return tabViews;
    }

    public void setOnTabLayoutClickListener(OnTabInterceptListener listener) {
        this.listener = listener;
    }

    public void selectTab(int index) {
        // Only the upper bound is checked, so the index must not be negative. Indexes at or past
        // the size are ignored.
        if (index < tabViews.size()) {
            unselectAllTabs();
            tabViews.get(index).select();
        }
    }

    public final void unselectAllTabs() {
        for (TabView tabView : tabViews) {
            tabView.deselect();
        }
    }

    public TabView getTabView(String tag) {
        for (TabView tabView : tabViews) {
            // TextUtils.equals treats two nulls as equal, and the first matching tab wins.
            if (TextUtils.equals(tag, tabView.getTabData().getTag())) {
                return tabView;
            }
        }
        return null;
    }
}
