// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a picker shown as a plain
// Android dialog; subclasses build the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnDismissListener;

public abstract class BasePickerView {

    public final Context context;
    public Dialog dialog;
    public OnDismissListener onDismissListener;
    public boolean outSideCancelable = true;
    public View clickView;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    protected abstract Dialog createDialog();

    public void show(View v) {
        clickView = v;
        show();
    }

    /**
     * Each call builds and shows a new Dialog from createDialog, whereas the library's picker,
     * unless set to dialog mode, is added as an overlay on the activity's decor view.
     */
    public void show() {
        dialog = createDialog();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.setOnDismissListener(d -> {
            if (onDismissListener != null) {
                onDismissListener.onDismiss(this);
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }
}
