package com.ixraro.d;

import android.content.Context;

import java.util.List;

/**
 * The begin / end time rows of the push settings: title with the time label, and an arrow when
 * showArrow is set (the rows open the time pickers).
 */
public class TimeListAdapter extends InfoListAdapter {

    public final boolean checkable;
    public final boolean arrow;

    public TimeListAdapter(Context context, List<?> items, float textSize, boolean checkable, boolean showArrow) {
        super(context, items, textSize);
        this.checkable = checkable;
        this.arrow = showArrow;
    }

    @Override
    public boolean showArrow() {
        return arrow;
    }
}
