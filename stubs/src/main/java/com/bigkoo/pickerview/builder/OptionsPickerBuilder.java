// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): builder of the option picker;
// the look settings are kept but the stand-in dialog does not use them.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener listener;
    public int textSize;
    public int option1;
    public int bgColor;
    public int submitColor;
    public int cancelColor;
    public boolean outSideCancelable = true;
    public boolean cyclic;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTextSize(int size) { textSize = size; return this; }

    /**
     * option2 is ignored in this stub, so only the first column's selection reaches the built
     * picker, whereas the library keeps the selections of both columns.
     */
    public OptionsPickerBuilder setSelection(int option1, int option2) { this.option1 = option1; return this; }

    public OptionsPickerBuilder setBgColor(int color) { bgColor = color; return this; }

    public OptionsPickerBuilder setSubmitColor(int color) { submitColor = color; return this; }

    public OptionsPickerBuilder setCancelColor(int color) { cancelColor = color; return this; }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

    public OptionsPickerBuilder setCyclic(boolean cyclic) { this.cyclic = cyclic; return this; }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> view = new OptionsPickerView<>(context, listener);
        view.setSelectOptions(option1);
        view.outSideCancelable = outSideCancelable;
        return view;
    }
}
