// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): the picker's close listener.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
