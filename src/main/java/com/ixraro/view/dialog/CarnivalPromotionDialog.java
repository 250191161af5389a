/*
 * Builds the promotion dialog's content from its layout, fills the title from the fragment
 * arguments and wires both buttons to dismiss. Once the dialog is shown, onStart passes 0.8 to the
 * base class's fitWindow.
 */
package com.ixraro.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

/**
 * Tells the user about a carnival promotion; the message comes in the "promotionTitle" argument.
 * The close icon or the confirm button ends it.
 */
public class CarnivalPromotionDialog extends BaseDialogFragment {

    public static final String KEY_TITLE = "promotionTitle";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_carnival_promotion, container);
        TextView titleTv = view.findViewById(R.id.tv_title);
        Bundle arguments = getArguments();
        // Without arguments the title keeps the layout's own text, and arguments that lack the key
        // set it to an empty string.
        if (arguments != null) {
            titleTv.setText(arguments.getString(KEY_TITLE, ""));
        }
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart, so the dialog's window already exists.
        fitWindow(0.8f);
    }
}
