/*
 * Horizontal strip of text tabs kept in step with a ViewPager. setViewPager attaches a page
 * listener and builds the tabs. notifyDataSetChanged rebuilds them from the adapter, one TextView
 * per page in order, so child i of tabLayout stands for page i. Page changes and tab clicks both
 * end in setCurrentItem, which colors the selected tab and scrolls it toward the middle.
 * selectedIndex is the shared record of the highlighted tab.
 */
package com.sohu.changyou.bbs.view.viewpagerindicator;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 的标签栏：每页一个标签（标题取自 PagerAdapter.getPageTitle），点击切换页面，
 * 点击当前页的标签通知 OnTabReselectedListener
 */
public class TabPageIndicator extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    public LinearLayout tabLayout;
    public ViewPager viewPager;
    public OnTabReselectedListener reselectedListener;
    /**
     * Position of the highlighted tab; it may name no tab when setCurrentItem gets a position
     * outside the tab count.
     */
    public int selectedIndex;
    public int selectedColor = Color.parseColor("#D35400");
    public int normalColor = Color.DKGRAY;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Calling again with the same pager does nothing, so its page listener is not added twice.
        if (viewPager == pager) {
            return;
        }
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按 PagerAdapter 的当前内容重建标签
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // With no pager or no adapter the count is 0 and the strip is left empty.
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        // 12 dp in pixels, e.g. 24 px at density 2.0.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int index = i;
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before switching, so a click on the tab already shown counts as a
                    // reselect.
                    int current = viewPager.getCurrentItem();
                    viewPager.setCurrentItem(index);
                    if (current == index && reselectedListener != null) {
                        reselectedListener.onTabReselected(index);
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Clamps to the last tab, e.g. 5 with 3 tabs becomes 2; with no tabs it becomes 0.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        // Highlights the pager's current page, or tab 0 when there is no pager.
        setCurrentItem(viewPager != null ? viewPager.getCurrentItem() : 0);
        requestLayout();
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            // Every tab is set selected or not on each call, so the previous highlight is cleared.
            boolean selected = i == item;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectedColor : normalColor);
            if (selected) {
                final View child = tab;
                // Posted so the tab's left and width are read after layout; e.g. left 300 and
                // width 100 in a 400 px strip scroll to 150, which centers the tab.
                post(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }
}
