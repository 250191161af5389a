/*
 * Shows a reward tip that closes only through its close button, with nothing dimmed behind it. A
 * dismiss listener supplied through setOnDismissListener is attached to the dialog in onStart.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ScreenUtil;

public class GetAuthRewardTipDialog extends BaseDialogFragment {
    /**
     * Attached in onStart, so it must be set before the dialog starts to take effect for that
     * showing.
     */
    public DialogInterface.OnDismissListener dismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set on the fragment here and again on the created dialog, so back presses and outside
        // taps do not close it.
        setCancelable(false);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_get_auth_reward_tip, container);
        View mCloseTv = view.findViewById(R.id.tv_close);
        mCloseTv.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // A zero dim amount leaves the content behind the dialog undimmed.
                window.setDimAmount(0f);
                //去屏幕黑色
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                // Width is 80.8% of the screen, e.g. 872 px for 1080 px.
                params.width = (int) (ScreenUtil.getScreenWidth() * 0.808f);
                window.setAttributes(params);
            }
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }
}
