package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A grid that shows all its rows (it never scrolls itself), for use inside a list. Touches tell
 * the enclosing pull-to-refresh list where the press started, so its pull is measured from there.
 */
public class GridViewNoScroll extends GridView {

    public PullRefreshAndLoadMoreListView parentLv;

    public GridViewNoScroll(Context context) {
        super(context);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewNoScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PullRefreshAndLoadMoreListView getParentLv() {
        return parentLv;
    }

    public void setParentLv(PullRefreshAndLoadMoreListView parentLv) {
        this.parentLv = parentLv;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can carry makes the grid report every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && parentLv != null) {
            parentLv.startY = (int) ev.getRawY();
        }
        return super.onTouchEvent(ev);
    }
}
