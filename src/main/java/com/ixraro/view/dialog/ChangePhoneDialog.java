/*
 * Asks the user to confirm changing the pass's verified phone, warning that the current number
 * will stop working as a login. The number comes from the "title_info_msg" argument in onCreate
 * and is shown in red inside the warning text. Back presses and outside taps do not close the
 * dialog; only its two buttons do. The continue button first calls the OnConfirmListener set
 * through setConfirmListener.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.GlobalState;

public class ChangePhoneDialog extends BaseDialogFragment {

    /**
     * Read in onCreate; onCreateView needs it non-null, because its length sets the highlight
     * range.
     */
    public String phoneNumber;

    public OnConfirmListener confirmListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneNumber = bundle.getString("title_info_msg");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Marks the fragment non-cancelable; onStart repeats this on the dialog itself.
        setCancelable(false);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chang_phone, container);
        TextView mDilaogMsgTv = view.findViewById(R.id.dilaog_msg_tv);
        TextView mCancelTv = view.findViewById(R.id.cancel_tv);
        TextView mTvTitle = view.findViewById(R.id.tv_title);
        mTvTitle.setText("更换认证手机提示");
        // The view named cancel carries the "继续" label and acts as confirm, while the one named
        // determine carries "返回" and only closes.
        mCancelTv.setText("继续");
        TextView mDetermineTv = view.findViewById(R.id.determine_tv);
        mDetermineTv.setText("返回");

        String tip = "手机号 " + phoneNumber + " 是当前通行证的登录账号。修改成功后，将无法继续通过该手机号登录此星河通行证!(邮箱/自定义账号+密码的登录方式不受影响)";
        SpannableString spannableString = new SpannableString(tip);
        // The prefix "手机号 " is four characters, so the span from 3 to length + 4 covers the space
        // and the whole number. An 11-digit number gives indices 3 to 15.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.red)), 3, phoneNumber.length() + 4, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        mDilaogMsgTv.setText(spannableString);
        mDetermineTv.setBackground(null);

        // 取消
        mDetermineTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 确认
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss; with no listener set, the button just closes
                // the dialog.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // 背景透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Width is 81.6% of the stored display width, e.g. 881 px for 1080 px.
            layoutParams.width = (int) (GlobalState.displayMetrics.widthPixels * 0.816f);
            window.setAttributes(layoutParams);
        }
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


}
