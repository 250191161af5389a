package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;


/**
 * ListView that measures to the full height of all its rows, leaving the scrolling to an outer
 * container.
 */
public class ListViewInScrollView extends ListView {

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewInScrollView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // let the list take the full height of all its items inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The top two bits of a measure spec hold the mode, so the size is kept below them.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
