// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): builder of the time picker;
// the look settings are kept but the stand-in dialog does not use them.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {

    public final Context context;
    public final OnTimeSelectListener listener;
    public boolean[] type;
    public boolean cancelable = true;
    public int itemsVisibleCount;
    public float lineSpacingMultiplier;
    public boolean outSideCancelable = true;
    public int textColorCenter;
    public int textColorOut;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerBuilder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }

    public TimePickerBuilder setItemsVisibleCount(int count) { itemsVisibleCount = count; return this; }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) { lineSpacingMultiplier = multiplier; return this; }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    public TimePickerBuilder setTextColorOut(int color) { textColorOut = color; return this; }

    public TimePickerView build() {
        TimePickerView view = new TimePickerView(context, listener);
        // Only outSideCancelable reaches the view: type, which in the library chooses which
        // year-to-second columns appear, is ignored, so the dialog always picks a date.
        view.outSideCancelable = outSideCancelable;
        return view;
    }
}
