/*
 * Asks the user to confirm a consumption. A title and message come from the arguments, and a check
 * box sits below them. On OK the check box state goes to an optional listener and the dialog
 * closes; Cancel closes without calling the listener. The listener is set with setListener and is
 * held only in this instance's field.
 */
package com.ixraro.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

public class CXGConsumeConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    public Button okButton, cancelButton;
    public TextView titleView, messageView;
    public CheckBox checkBox;
    public OnConfirmListener listener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_cxg_consume_confirm, container);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        cancelButton = (Button) contentView.findViewById(R.id.bt_cancel);
        okButton = (Button) contentView.findViewById(R.id.bt_Ok);
        checkBox = (CheckBox) contentView.findViewById(R.id.cb_check);

        Bundle bundle = getArguments();
        if (bundle != null) {
            titleView.setText(bundle.getString("title"));
            // Read with getCharSequence so styled text, such as spans, is kept.
            messageView.setText(bundle.getCharSequence("content"));
        }
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        return contentView;
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_Ok:
                // The listener runs before dismiss, so it reads the check box while the dialog is
                // still showing. With no listener set, OK just closes.
                if (listener != null) {
                    listener.onConfirm(checkBox.isChecked());
                }
                dismiss();
                break;
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener{
        void onConfirm(boolean isCheck);
    }
}
