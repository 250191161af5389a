/*
 * Builds one tab per page from a ViewPager, either the AndroidX or the support-library class, and
 * keeps at most one of the two attached: setViewPager removes this view's listener from any pager
 * attached before. Each tab is a LinearLayout whose child 0 is the title and child 1 the badge, an
 * order that updateTabSelection and getBadgeView depend on. A tap goes to the pager, and the
 * pager's page-change callback calls select. select updates the colours, scrolls the tab into the
 * middle and tells the listener; without a pager the tap calls select itself.
 */
package com.ixraro.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.TabSelectListener;

/**
 * Tabs over a ViewPager (AndroidX or support): one tab per page titled with the adapter's page
 * title, an indicator line under the selected tab, and a small badge text next to each title
 * (hidden until {@link #getBadgeView(int)} is shown by the caller). Taps move the pager; the
 * listener hears selections and re-selections.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public final LinearLayout tabsContainer;
    /**
     * Index of the selected tab; build clamps it into the tab range, while select takes the
     * position as given.
     */
    public int currentTab;
    public int textSelectColor = Color.parseColor("#333333");
    public int textUnselectColor = Color.parseColor("#999999");
    public int indicatorColor = Color.parseColor("#fc8652");
    /**
     * Takes indicatorColor once, in the constructor.
     */
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public TabSelectListener listener;
    public androidx.viewpager.widget.ViewPager pager;
    public android.support.v4.view.ViewPager supportPager;
    /**
     * Kept in a field so the same instance can be removed again in detachPagers.
     */
    private final androidx.viewpager.widget.ViewPager.OnPageChangeListener pageListener =
            new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            };
    private final android.support.v4.view.ViewPager.OnPageChangeListener supportPageListener =
            new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    select(position);
                }
            };

    /**
     * Unhooks this view from both pager types so an earlier pager no longer drives the selection.
     */
    private void detachPagers() {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (supportPager != null) {
            supportPager.removeOnPageChangeListener(supportPageListener);
        }
    }

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to at least the visible width, so a few weighted
        // tabs spread over the whole row.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default; this lets the indicator be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(indicatorColor);
    }

    public float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(androidx.viewpager.widget.ViewPager viewPager) {
        detachPagers();
        pager = viewPager;
        supportPager = null;
        viewPager.addOnPageChangeListener(pageListener);
        // Without an adapter there are no titles and the row is emptied. Titles are read once
        // here, so a later adapter change shows only after setViewPager is called again.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        CharSequence[] titles = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            titles[i] = viewPager.getAdapter().getPageTitle(i);
        }
        build(titles, viewPager.getCurrentItem());
    }

    public void setViewPager(android.support.v4.view.ViewPager viewPager) {
        detachPagers();
        supportPager = viewPager;
        pager = null;
        viewPager.addOnPageChangeListener(supportPageListener);
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        CharSequence[] titles = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            titles[i] = viewPager.getAdapter().getPageTitle(i);
        }
        build(titles, viewPager.getCurrentItem());
    }

    public void build(CharSequence[] titles, int selected) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setGravity(Gravity.CENTER);
            // 10 dp of padding on each side of every tab.
            tab.setPadding((int) dp(10), 0, (int) dp(10), 0);
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.addView(title);
            TextView badge = new TextView(getContext());
            badge.setVisibility(View.GONE);
            tab.addView(badge);
            tab.setOnClickListener(v -> onTabClick(position));
            // Width 0 and weight 1 give every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        // Clamps the pager's item into the tab range: item 5 with 3 tabs gives 2, and with no tabs
        // min gives -1 and max lifts it to 0.
        currentTab = Math.max(0, Math.min(selected, titles.length - 1));
        updateTabSelection();
    }

    public void onTabClick(int position) {
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        // beforeTabSelect returning false cancels the change: the pager is not moved and nothing
        // is selected.
        if (listener != null && !listener.beforeTabSelect(position)) {
            return;
        }
        // With a pager the selection is not changed here; it arrives through onPageSelected, which
        // calls select, so swipes and taps take the same path.
        if (pager != null) {
            pager.setCurrentItem(position);
        } else if (supportPager != null) {
            supportPager.setCurrentItem(position);
        } else {
            select(position);
        }
    }

    public void select(int position) {
        // No range check here; positions come from tab taps or the pager.
        currentTab = position;
        updateTabSelection();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    public void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) ((LinearLayout) tabsContainer.getChildAt(i)).getChildAt(0);
            title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
        }
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab != null) {
            // Scrolls so the tab is centred: with a 400 px wide view and a 100 px tab at left 600
            // the target is 600 - 150 = 450; tabs near the start clamp to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
        }
        invalidate();
    }

    /** The badge text view of tab position, or null when there is no such tab. */
    public TextView getBadgeView(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        // Child 1 is the badge that build creates hidden; the caller sets its text and visibility.
        return (TextView) ((LinearLayout) tabsContainer.getChildAt(position)).getChildAt(1);
    }

    public void setOnTabSelectListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /** The same taps told to an IndexListener: a new tab is onIndexRemoved, the current one again onIndexSelected. */
    public void setOnTabSelectListener(final unnamed.IndexListener listener) {
        // Adapts the IndexListener to a TabSelectListener that never vetoes a change; it replaces
        // any TabSelectListener set before, since both overloads write the same field.
        setOnTabSelectListener(new TabSelectListener() {
            @Override
            public boolean beforeTabSelect(int position) {
                return true;
            }

            @Override
            public void onTabSelect(int position) {
                listener.onIndexRemoved(position);
            }

            @Override
            public void onTabReselect(int position) {
                listener.onIndexSelected(position);
            }
        });
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        // Returns when there is no child at currentTab, as when there are no tabs.
        if (tab == null) {
            return;
        }
        float h = dp(2);
        // The line is 2 dp high and 20 dp wide, narrower only when the tab is, and centred under
        // the tab: a 120 px tab at density 2 gets a 40 px line starting 40 px into the tab.
        float w = Math.min(dp(20), tab.getWidth());
        float left = tab.getLeft() + (tab.getWidth() - w) / 2f;
        canvas.drawRect(left, getHeight() - h, left + w, getHeight(), indicatorPaint);
    }
}
