/*
 * A ListView that measures itself to the full height of all its rows. On each touch-down it writes
 * the raw screen Y into the startY of parentLv, if one is attached.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewNoScrool extends ListView {

    public PullRefreshAndLoadMoreListView parentLv;

    protected ListViewNoScrool() {
        super(null);
    }

    public ListViewNoScrool(Context context) {
        super(context);
    }

    public ListViewNoScrool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshAndLoadMoreListView getParentLv() {
        return parentLv;
    }

    public void setParentLv(PullRefreshAndLoadMoreListView parentLv) {
        this.parentLv = parentLv;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full height so it does not scroll itself
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Raw Y is in screen coordinates, so it does not depend on where this list sits inside its
        // parent.
        int nowY = (int) ev.getRawY();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                PullToRefreshListView parent = parentLv;
                if (parent != null) {
                    parent.startY = nowY;
                }
                break;
            default:
                break;
        }
        // Every event still reaches the normal ListView handling.
        return super.onTouchEvent(ev);
    }
}
