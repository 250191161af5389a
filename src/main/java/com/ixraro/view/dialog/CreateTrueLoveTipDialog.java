/*
 * Shows a tip dialog with one confirm button. Its message is built from two strings that
 * newInstance stores as fragment arguments under "anchor" and "meili". onCreateView reads them
 * back and formats them into the condition text, and a tap on confirm dismisses the dialog.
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
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

/**
 * Description: 开通真爱布告条件不足
 */

public class CreateTrueLoveTipDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Use this factory instead of the constructor so both values travel as arguments and are still
     * there when the fragment is recreated; the keys must match the ones read in onCreateView.
     */
    public static CreateTrueLoveTipDialog newInstance(String anchorContribute, String anchorMeiliId) {
        CreateTrueLoveTipDialog dialog = new CreateTrueLoveTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("anchor", anchorContribute);
        bundle.putString("meili", anchorMeiliId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_create_true_love_tip, container);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        TextView contentText = view.findViewById(R.id.tv_content);
        Bundle args = getArguments();
        // These defaults apply when there is no arguments bundle. The two-argument getString below
        // also returns them when a key is missing or was stored as null.
        String anchorLevel = "5";
        String meiliLevel = "3";
        if (args != null) {
            anchorLevel = args.getString("anchor", "5");
            meiliLevel = args.getString("meili", "3");
        }
        // Placeholder order matters: the "anchor" value fills the first format slot and the
        // "meili" value fills the second.
        contentText.setText(getString(R.string.create_true_love_condition, anchorLevel, meiliLevel));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shaped background show instead
            // of the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
