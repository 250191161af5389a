/*
 * Turns a plain list Adapter into ViewPager pages, where item i becomes page i, built through
 * getView with no view reuse. setAdapter wraps the adapter in a PagerAdapter and registers a
 * DataSetObserver on it. On a data change, the observer makes every page rebuild and updates the
 * bound CircleFlowIndicator's count. A page-change listener added in init keeps the indicator's
 * current dot in step with the selected page.
 */
package com.sohu.changyou.bbs.util;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 可左右翻页的视图：普通 Adapter 的每一项是一页；翻页时更新绑定的 CircleFlowIndicator
 */
public class ViewFlow extends ViewPager {

    public Adapter adapter;
    public CircleFlowIndicator indicator;
    /**
     * The adapter the observer is registered on, kept so the next setAdapter can unregister it.
     */
    private Adapter observedAdapter;
    private DataSetObserver dataSetObserver;

    public ViewFlow(Context context) {
        super(context);
        init();
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // Page selection only moves the indicator's dot. The count is set in updateIndicator.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }
        });
    }

    public void setAdapter(final Adapter adapter) {
        // Unregisters first, so an earlier adapter no longer refreshes this pager.
        if (observedAdapter != null && dataSetObserver != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        // The adapter is used without a null check, so it must not be null.
        final PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A null convertView means every page is a new view from the adapter.
                View page = adapter.getView(position, null, container);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
                // changed items are shown again.
                return POSITION_NONE;
            }
        };
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                pagerAdapter.notifyDataSetChanged();
                updateIndicator();
            }
        };
        adapter.registerDataSetObserver(dataSetObserver);
        observedAdapter = adapter;
        // The argument's type is PagerAdapter, so this calls ViewPager's own setAdapter, not this
        // overload.
        setAdapter(pagerAdapter);
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public final void updateIndicator() {
        if (indicator != null) {
            // With no adapter the indicator gets 0 pages and draws nothing.
            indicator.setCount(adapter != null ? adapter.getCount() : 0);
            indicator.setCurrent(getCurrentItem());
        }
    }
}
