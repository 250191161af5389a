/*
 * Keeps the TabItem list in tabEntities and rebuilds one child view per item in tabsContainer
 * whenever the data changes. updateTabSelection repaints icons and title colours by looking up the
 * views tagged icon and title inside each tab. onDraw paints the indicator under the child at
 * currentTab. Clicks and long clicks feed two independent listener slots, an IndexListener and an
 * OnTabSelectListener, and when both are set both are told.
 */
package com.ixraro.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndexListener;
import unnamed.OnTabSelectListener;
import unnamed.TabItem;

/**
 * A row of equally wide tabs, each an icon over an optional title, not bound to a pager: the
 * caller sets the tabs with setTabData, follows taps through the select listener and moves the
 * selection with setCurrentTab. The selected tab shows its selected icon, the selected title
 * colour and an indicator line under it.
 */
public class CommonTabLayout extends FrameLayout {

    public final LinearLayout tabsContainer;
    public final ArrayList<TabItem> tabEntities = new ArrayList<>();
    /**
     * Index of the selected tab; notifyDataSetChanged and setCurrentTab keep it within the tab
     * count.
     */
    public int currentTab;
    public int textSelectColor = Color.parseColor("#ffffff");
    public int textUnselectColor = Color.parseColor("#AAffffff");
    public int indicatorColor = Color.parseColor("#ffffff");
    /**
     * Height of the indicator in pixels, 2 dp unless changed.
     */
    public float indicatorHeight;
    /**
     * The indicator is drawn only after setIndicatorVisible(true).
     */
    public boolean indicatorVisible = false;
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public IndexListener indexListener;
    public OnTabSelectListener tabSelectListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this the indicator would never be painted.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set here rather than at the field because dp needs the resources of a constructed view.
        indicatorHeight = dp(2);
    }

    public float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabData(List<? extends TabItem> tabs) {
        if (tabs == null || tabs.isEmpty()) {
            // Null or empty data is rejected with an exception instead of leaving the row blank.
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        tabEntities.clear();
        tabEntities.addAll(tabs);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            // Each tab gets width 0 and weight 1, so all tabs share the width equally.
            tabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // A selection beyond the new list falls back to the first tab: currentTab 4 with 3 new
        // tabs becomes 0.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabSelection(currentTab);
    }

    public View createTab(final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        // The tags let updateTabSelection find these views again without keeping references.
        icon.setTag("icon");
        tab.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(getContext());
        title.setTag("title");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        String text = tabEntities.get(position).getTabTitle();
        title.setText(text);
        // An empty or null title hides the text view, leaving only the icon.
        title.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tab.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(v -> onTabClick(position));
        tab.setOnLongClickListener(v -> onTabLongClick(position));
        return tab;
    }

    /**
     * A tap on another tab selects it and then reports onIndexRemoved and onTabSelect; a tap on
     * the current tab reports onIndexSelected and onTabReselect. setCurrentTab runs before the
     * listeners, so they already see the new currentTab.
     */
    public void onTabClick(int position) {
        if (currentTab != position) {
            setCurrentTab(position);
            if (indexListener != null) {
                indexListener.onIndexRemoved(position);
            }
            if (tabSelectListener != null) {
                tabSelectListener.onTabSelect(position);
            }
        } else {
            if (indexListener != null) {
                indexListener.onIndexSelected(position);
            }
            if (tabSelectListener != null) {
                tabSelectListener.onTabReselect(position);
            }
        }
    }

    /**
     * The long click counts as handled when either listener says so; with no listener it returns
     * false and the normal long-click handling goes on.
     */
    public boolean onTabLongClick(int position) {
        boolean handled = false;
        if (indexListener != null) {
            handled = indexListener.isIndexEnabled(position);
        }
        if (tabSelectListener != null) {
            handled |= tabSelectListener.onTabLongClick(position);
        }
        return handled;
    }

    public void setCurrentTab(int currentTab) {
        // Out-of-range values are ignored; the upper bound is at least 1, so index 0 is accepted
        // even before any tabs are set.
        if (currentTab < 0 || currentTab >= Math.max(1, tabEntities.size())) {
            return;
        }
        this.currentTab = currentTab;
        updateTabSelection(currentTab);
        invalidate();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabEntities.size();
    }

    public void updateTabSelection(int position) {
        // Reads the TabItem at the same index as each child view, which relies on the children
        // having been built from tabEntities by notifyDataSetChanged.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            boolean selected = i == position;
            TabItem item = tabEntities.get(i);
            ImageView icon = tab.findViewWithTag("icon");
            int res = selected ? item.getTabSelectedIcon() : item.getTabUnselectedIcon();
            // An icon resource of 0 hides the icon for that state.
            if (res != 0) {
                icon.setImageResource(res);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            TextView title = tab.findViewWithTag("title");
            title.setTextColor(selected ? textSelectColor : textUnselectColor);
        }
    }

    /**
     * The two overloaded setters fill separate fields, so an IndexListener and an
     * OnTabSelectListener can be active together.
     */
    public void setOnTabSelectListener(IndexListener listener) {
        this.indexListener = listener;
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.tabSelectListener = listener;
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabSelection(currentTab);
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection(currentTab);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the indicator is off or currentTab has no child yet, for example
        // before setTabData.
        if (!indicatorVisible || currentTab >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(currentTab);
        indicatorPaint.setColor(indicatorColor);
        // The bar spans the selected tab from its left to its right edge along the bottom of this
        // view.
        canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
    }
}
