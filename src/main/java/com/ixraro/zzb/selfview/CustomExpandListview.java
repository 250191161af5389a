/*
 * Pins a floating group header over an ExpandableListView. After each layout and scroll, the first
 * visible flat position is unpacked into group and child indices, and the adapter, which must
 * implement HeaderAdapter, reports a state for it. updateHeader then hides the header, draws it at
 * the top, or slides it up and fades it as the next group reaches it. The header view is not a
 * child: onMeasure measures it, layout() positions it, and dispatchDraw paints it after the list
 * rows. A tap inside the header's measured box collapses the group at the top and selects it,
 * while taps on group rows toggle expansion here instead of in the default handling.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 悬浮Expandablelistview
 */
public class CustomExpandListview extends ExpandableListView implements
        AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {
    /**
     * Set only by updateHeader and read by dispatchDraw and onTouchEvent, so the header is painted
     * and takes touches only while its state is visible or pushed up.
     */
    public boolean headerVisible;
    public HeaderAdapter headerAdapter;
    public View headerView;
    /**
     * -1 matches none of the three HeaderAdapter states, so the first onLayout that has both an
     * adapter and a header lays the header out.
     */
    public int lastHeaderState = -1;
    /**
     * Measured header size cached in onMeasure; used both as the header's layout bounds and as the
     * hit box for taps in onTouchEvent.
     */
    public int headerWidth;
    public int headerHeight;

    /**
     * Position of the last ACTION_DOWN seen while the header was visible, compared against the
     * matching ACTION_UP.
     */
    public float downX;
    public float downY;

    public CustomExpandListview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public CustomExpandListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public CustomExpandListview(Context context) {
        super(context);
        initListeners();
    }

    /**
     * Finds the group that owns the first visible row, collapses it, then setSelectedGroup brings
     * that group's row back into view instead of leaving the list scrolled past it.
     */
    public final void collapseCurrentGroup() {
        int firstPosition = getFirstVisiblePosition();
        long index = getExpandableListPosition(firstPosition);
        int groupPosition = ExpandableListView.getPackedPositionGroup(index);

        collapseGroup(groupPosition);
        setSelectedGroup(groupPosition);
    }

    /**
     * The view registers itself as its own scroll and group-click listener; a later
     * setOnScrollListener from outside replaces it and header updates from scrolling stop.
     */
    public final void initListeners() {
        setOnScrollListener(this);
        setOnGroupClickListener(this);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after super.dispatchDraw puts the header above the rows; because it is not a
        // child, it is handed to drawChild directly.
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        // Returning true consumes the click, so the default expand/collapse handling does not
        // toggle the group a second time.
        if (isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);
        } else {
            parent.expandGroup(groupPosition);
        }
        return true;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        long pos = getExpandableListPosition(getFirstVisiblePosition());
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        // Without an adapter the state equals lastHeaderState, so the re-layout below is skipped.
        int state = headerAdapter != null ? headerAdapter.getHeaderState(groupPos, childPos) : lastHeaderState;
        if (headerView != null && headerAdapter != null && state != lastHeaderState) {
            lastHeaderState = state;
            // Re-lays the header at the top only when the state changes; updateHeader then places
            // it for the current state.
            headerView.layout(0, 0, headerWidth, headerHeight);
        }
        updateHeader(groupPos, childPos);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs and the header's LayoutParams from setHeaderView
            // (full width, wrap-content height).
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        /*
         * 获取与第一个可见的Item相对应的pos，然后判断相应Item的Header状态来加以更新，有Header和Group两种，其中Group肯定会有状态
         * 发生改变，而Header可能就不变，因为列表一直往下滑动，可能一直都是处于可见状态
         */
        long pos = getExpandableListPosition(firstVisibleItem);
        int groupPos = ExpandableListView.getPackedPositionGroup(pos);
        int childPos = ExpandableListView.getPackedPositionChild(pos);
        updateHeader(groupPos, childPos);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    /**
                     * 判断点击范围在 展开/隐藏 view 中，break
                     */
                    if (downX <= headerWidth && downY <= headerHeight) {
                        // Consuming a down inside the header's box stops a press from starting on
                        // the row beneath and keeps the matching ACTION_UP coming to this view.
                        return true;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    float upX = ev.getX();
                    float upY = ev.getY();
                    // The up counts as a header tap only when it also lands inside the box.
                    // Example: with a 1080×120 header, a down at (50,30) and an up at (60,100)
                    // collapse the current group.
                    float xdiff = Math.abs(upX - this.downX);
                    float ydiff = Math.abs(upY - this.downY);
                    /**
                     * 原理还是，判断点击了展开/隐藏view内才响应
                     */
                    if (upX <= headerWidth && upY <= headerHeight && xdiff <= headerWidth && ydiff <= headerHeight) {
                        if (headerView != null) {
                            collapseCurrentGroup();
                        }
                        return true;
                    }
                    break;

            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast means any adapter passed here must also implement HeaderAdapter, otherwise a
        // ClassCastException is thrown.
        headerAdapter = (HeaderAdapter) adapter;
    }

    public void setHeaderView(View view) {
        headerView = view;
        // onMeasure relies on these params: match-parent width and wrap-content height. Fading
        // edges are turned off and a layout is requested so the new header gets measured.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void updateHeader(int groupPosition, int childPosition) {
        // Returns early until a header, a HeaderAdapter and at least one group exist; the cast
        // depends on the adapter being the one given to setAdapter.
        if (headerView == null || headerAdapter == null
                || ((ExpandableListAdapter) headerAdapter).getGroupCount() == 0) {
            return;
        }
        int state = headerAdapter.getHeaderState(groupPosition, childPosition);
        switch (state) {
            case HeaderAdapter.HEADER_GONE:
                headerVisible = false;
                break;

            case HeaderAdapter.HEADER_VISIBLE:
                headerAdapter.configureHeader(headerView, groupPosition, childPosition, 255);
                // Re-lays the header only if an earlier push-up moved it, so a plain scroll does
                // not cause a layout each time.
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerVisible = true;
                break;

            case HeaderAdapter.HEADER_PUSHED_UP:
                // The bottom of the first visible row sets the offset. Example: header height 100
                // and row bottom 40 give y=-60 and alpha=(100-60)*255/100=102; a row bottom of 150
                // gives y=0 and alpha 255.
                View firstView = getChildAt(0);
                int bottom = firstView.getBottom();
                // This local is the header's current laid-out height and shadows the field; the
                // layout call below uses the measured field for the bottom edge.
                int headerHeight = headerView.getHeight();
                int y;
                int alpha;
                if (bottom < headerHeight) {
                    y = (bottom - headerHeight);
                    alpha = ((headerHeight + y) * 255) / headerHeight;
                } else {
                    y = 0;
                    alpha = 255;
                }
                headerAdapter.configureHeader(headerView, groupPosition, childPosition, alpha);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, this.headerHeight + y);
                }
                headerVisible = true;
                break;
        }
    }

    /**
     * Contract for the list's adapter: getHeaderState returns one of the three constants for the
     * first visible position, and configureHeader fills the header view for that position and
     * applies the given alpha.
     */
    public interface HeaderAdapter {
        int HEADER_GONE = 0;
        int HEADER_VISIBLE = 1;
        int HEADER_PUSHED_UP = 2;

        /**
         * 更新Header或改变它的现实状态
         *
         * @param header       显示的Header Item
         * @param groupPos     group位置
         * @param childPos     自动映射到同等的Group位置
         * @param alpha        建议的透明度alpha值，0~255
         */
        void configureHeader(View header, int groupPos, int childPos, int alpha);

        /**
         * 提供当前状态的信息，以便让ExpandableListView能够正确的显示并更新Header
         */
        int getHeaderState(int groupPos, int childPos);
    }
}
