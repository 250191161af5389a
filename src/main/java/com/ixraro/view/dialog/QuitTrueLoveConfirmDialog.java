/*
 * Asks the user to confirm quitting. It shows a badge bitmap rendered from the "name" argument and
 * a description that includes "anchor_name"; both are set by newInstance. Back and outside touches
 * cannot cancel it, so only the quit or cancel views close it. Quit calls the confirm listener
 * before dismissing, and cancel just dismisses.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.WealthBadgeRenderer;

/**
 * Description:退出真爱团的确认提示
 */

public class QuitTrueLoveConfirmDialog extends BaseDialogFragment implements View.OnClickListener {

    public View.OnClickListener confirmListener;

    public static QuitTrueLoveConfirmDialog newInstance(String anchorName, String name) {
        QuitTrueLoveConfirmDialog dialog = new QuitTrueLoveConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("anchor_name", anchorName);
        bundle.putString("name", name);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_quit_true_love_confirm, container);
        TextView descText = view.findViewById(R.id.tv_quit_desc);
        view.findViewById(R.id.tv_quit).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        ImageView badgeImage = view.findViewById(R.id.img_badge);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "name" renders a badge from an empty string; WealthBadgeRenderer returns
            // the bitmap shown in badgeImage.
            Bitmap bitmap = WealthBadgeRenderer.renderBadge(getContext(), bundle.getString("name", ""));
            badgeImage.setImageBitmap(bitmap);
            descText.setText(getString(R.string.quit_true_love, bundle.getString("anchor_name", "")));
        }
        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // On a DialogFragment, setCancelable is applied to the dialog it creates, so it is set
        // here before super builds the dialog. onStart also sets it on the dialog directly.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the quit view reaches the listener, which receives that view. Cancel skips it.
        if (v.getId() == R.id.tv_quit && confirmListener != null) {
            confirmListener.onClick(v);
        }
        // Every click closes the dialog, whether or not the listener ran.
        dismiss();
    }
}
