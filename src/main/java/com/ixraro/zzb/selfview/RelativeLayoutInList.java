/*
 * Records the screen-relative Y of each touch-down on this row into the owning
 * PullRefreshAndLoadMoreListView, then lets RelativeLayout handle the event as usual; setParentLv
 * must be called first or nothing is recorded.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class RelativeLayoutInList extends RelativeLayout {

    public PullRefreshAndLoadMoreListView parentLv;

    public RelativeLayoutInList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshAndLoadMoreListView getParentLv() {
        return parentLv;
    }

    public void setParentLv(PullRefreshAndLoadMoreListView parentLv){
        this.parentLv = parentLv;
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Tell the parent list where the touch started
        if (ev.getAction() == MotionEvent.ACTION_DOWN && this.parentLv!=null ){
            // Raw Y is in screen coordinates, so the stored value does not depend on where this
            // row sits.
            this.parentLv.downRawY = (int)ev.getRawY();
        }
        return super.onTouchEvent(ev);
    }
}
