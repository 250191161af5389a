/*
 * Dialog base that styles itself with R.style.dialogStyle and, in onCreate, sizes the window by
 * mode, sets the subclass layout, then calls initView. NORMAL_MODE makes the window 75% of the
 * screen width and as tall as its content; Full_SCREEN_MODE fills both dimensions. mode is read
 * only in onCreate, so changing it later does not resize a dialog already created.
 */
package com.ixraro.zzb.livehall.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixraro.zzb.R;

public abstract class BaseDialog extends Dialog {
    public enum TypeEnum {
        NORMAL_MODE, Full_SCREEN_MODE
    }

    public TypeEnum mode;
    public final Context context;

    public BaseDialog(@NonNull Context context) {
        // Defaults to NORMAL_MODE.
        this(context, TypeEnum.NORMAL_MODE);
    }

    public BaseDialog(@NonNull Context context, TypeEnum mode) {
        super(context, R.style.dialogStyle);
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        if (mode == TypeEnum.NORMAL_MODE) {
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Example: a display 1080 pixels wide gives 810; the int cast drops any fraction, so
            // 1079 gives 809.
            params.width = (int) (dm.widthPixels * 0.75);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (mode == TypeEnum.Full_SCREEN_MODE) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        win.setAttributes(params);
        // A layout id of 0 skips setContentView but initView still runs, so such a subclass must
        // supply its own content.
        if (getLayoutId() != 0) {
            win.setContentView(getLayoutId());
        }
        // initView runs after the content is set, so views from the layout can be looked up.
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();
}
