/*
 * Shows a non-cancelable tip with a message and one or two buttons, and reports the user's choice
 * to a FeedBackListener. onCreateView reads the CONTENT_KEY and IS_SINGLE_KEY arguments to set the
 * text and decide whether the cancel button is hidden. Each button dismisses first and then calls
 * the listener. The close icon dismisses without any callback.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.GlobalState;

public class FeedBackTipDialog extends BaseDialogFragment implements View.OnClickListener {

    public FeedBackListener listener;

    /**
     * Argument key for a boolean; when true the cancel button is hidden, leaving only confirm and
     * the close icon.
     */
    public static String IS_SINGLE_KEY = "is_single";

    public static String CONTENT_KEY = "content";


    public void setListener(FeedBackListener listener) {
        this.listener = listener;
    }

    public interface FeedBackListener {

        void onCancel();

        void onConfirm();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closing through the icon reports neither callback.
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sure:
                // In both button cases dismiss happens before the listener call.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_feed_back_tip, container);
        ImageView mCloseIv = view.findViewById(R.id.iv_close);
        TextView mTipTv = view.findViewById(R.id.tv_tip);
        TextView mCancelTv = view.findViewById(R.id.tv_cancel);
        TextView mSureTv = view.findViewById(R.id.tv_sure);
        Bundle arguments = getArguments();
        // Without arguments the layout's own text is kept and both buttons stay visible.
        if (arguments != null) {
            String content = arguments.getString(CONTENT_KEY);
            boolean isSingle = arguments.getBoolean(IS_SINGLE_KEY);
            mTipTv.setText(content);
            if (isSingle) {
                mCancelTv.setVisibility(View.GONE);
            }
        }
        mCloseIv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        // Consumes every key event, including back, so only the three views can close the dialog.
        dialog.setOnKeyListener((dialogInterface, i, keyEvent) -> true);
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

}
