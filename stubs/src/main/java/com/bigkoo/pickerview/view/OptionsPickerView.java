// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a one-column option picker
// shown as a list dialog.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    public final OnOptionsSelectListener listener;
    public List<T> items = new ArrayList<>();
    public int selection;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setSelectOptions(int option1) {
        selection = option1;
    }

    @Override
    protected Dialog createDialog() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return new AlertDialog.Builder(context)
                .setSingleChoiceItems(labels, selection, (d, which) -> {
                    // A tap confirms at once, closes the dialog and reports 0 for columns two and
                    // three; the library waits for its submit button.
                    selection = which;
                    d.dismiss();
                    if (listener != null) {
                        listener.onOptionsSelect(which, 0, 0, clickView);
                    }
                })
                .create();
    }
}
