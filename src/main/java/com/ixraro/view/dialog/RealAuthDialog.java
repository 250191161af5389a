/*
 * Shows a real-name authentication prompt that back presses and outside taps cannot close. It is
 * sized to 81.6% of the shorter screen side. The boolean "type" argument picks one of two static
 * tip texts and falls back to a string resource when that text is empty. The auth button closes
 * the dialog and opens the authentication screen; the close icon only closes it.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ActivityLauncher;
import unnamed.ScreenUtil;

/**
 * 通用实名认证弹框
 */
public class RealAuthDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Static, so every instance shares them; they must be set before the dialog is shown. A null
     * or empty value falls back to default_real_auth_tip.
     */
    public static String defaultTip, alternateTip;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.tv_auth:
                dismiss();
                ActivityLauncher.openRealNameAuth(getContext());
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_real_auth, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Using the shorter side keeps the width the same in both orientations. For example, a
            // 1080 × 2340 screen gives 1080 × 0.816 = 881.28, truncated to 881 px.
            int windowWidth = Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
            params.width = (int) (windowWidth * 0.816F);
            window.setAttributes(params);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cancelable off, only the close icon and the auth button can close the dialog.
        setCancelable(false);
        boolean type = getArguments().getBoolean("type", false);
        view.findViewById(R.id.img_close).setOnClickListener(this);
        TextView textView = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.tv_auth).setOnClickListener(this);
        // A true "type" selects alternateTip; false or a missing argument selects defaultTip.
        String text = type ? alternateTip : defaultTip;
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.default_real_auth_tip);
        }
        textView.setText(text);
    }
}
