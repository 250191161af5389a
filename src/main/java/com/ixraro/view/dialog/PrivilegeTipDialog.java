/*
 * Shows a privilege tip: an image chosen by the integer argument "type", a message from "content",
 * a close control, and a button that opens a privilege page. The caller must supply the arguments,
 * since this class has no factory. onStart sizes the window, and onClick handles the two clickable
 * views.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.DimenUtil;
import unnamed.IntentNavigator;

/**
 * Description:提示特权的弹框
 */

public class PrivilegeTipDialog extends BaseDialogFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_privilege_tip, container);
        ImageView tipImage = view.findViewById(R.id.img_tip);
        view.findViewById(R.id.view_close).setOnClickListener(this);
        TextView contentText = view.findViewById(R.id.tv_content);
        view.findViewById(R.id.img_check_privilege).setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            // A missing "type" counts as 2. Types 4 and 5 share one image, and any value outside 1
            // to 5 keeps the image set in the layout.
            int type = args.getInt("type", 2);
            if (type == 2) {
                tipImage.setImageResource(R.drawable.ic_tip_broadcast);
            } else if (type == 3) {
                tipImage.setImageResource(R.drawable.ic_tip_fly_screen);
            } else if (type == 1) {
                tipImage.setImageResource(R.drawable.ic_tip_danmu);
            } else if (type == 4) {
                tipImage.setImageResource(R.drawable.ic_tip_exclusive_gift);
            } else if (type == 5) {
                tipImage.setImageResource(R.drawable.ic_tip_exclusive_gift);
            }
            contentText.setText(args.getString("content"));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is 72% of the shorter screen side, so it is the same in portrait and
            // landscape. For example, 1080 by 1920 gives 1080 × 0.72 = 777.6, cast down to 777
            // pixels.
            lp.width = (int) (Math.min(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight()) * 0.72f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_close:
                dismiss();
                break;
            case R.id.img_check_privilege:
                // The tip closes first, then IntentNavigator opens "levelWealthIndex.action" with
                // this fragment's context.
                dismiss();
                IntentNavigator.open(getContext(), "levelWealthIndex.action");
                break;
            default:
                break;
        }
    }
}
