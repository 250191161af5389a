/*
 * Builds a confirm-or-cancel dialog that the back press and outside taps cannot close. The host
 * sets a click listener, and only the confirm button forwards to it, after dismissing.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

/**
 * Asks whether to leave the authentication reward page. Confirm dismisses and then calls the click
 * listener with the confirm view; cancel only dismisses.
 */
public class CloseGetAuthRewardDialog extends BaseDialogFragment {

    /**
     * May stay null, in which case confirm only dismisses, the same as cancel.
     */
    public View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set before the dialog is built, so only the two buttons can close it.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_close_get_auth_reward, container);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Dismissal comes first, so the listener runs while the dialog is already closing and
            // receives the confirm button as its view.
            dismiss();
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        fitWindow(0.8f);
    }
}
