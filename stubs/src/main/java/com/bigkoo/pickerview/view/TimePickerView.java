// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a date picker shown as the
// platform DatePickerDialog.
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    public final OnTimeSelectListener listener;
    public Calendar date = Calendar.getInstance();

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setDate(Calendar date) {
        if (date != null) {
            this.date = date;
        }
    }

    @Override
    protected Dialog createDialog() {
        return new DatePickerDialog(context, (view, year, month, day) -> {
            // Only the date is set; the time of day stays as it was in date, unlike the library,
            // which can offer time columns.
            date.set(year, month, day);
            if (listener != null) {
                listener.onTimeSelect(date.getTime(), clickView);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }
}
