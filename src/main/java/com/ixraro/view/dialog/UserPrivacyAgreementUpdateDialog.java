/*
 * Shows a dialog that cannot be cancelled, presents updated agreement text and asks the user to
 * accept it. When arguments exist, the body text comes from the "data" argument. Two fixed ranges
 * of the more-info text become links, one to the user agreement in the in-app browser and one to
 * the privacy policy page. The lifecycle order matters: onAttach loads the link color,
 * onCreateView builds the spans and text, and onStart blocks keys and sizes the window. Agreeing
 * dismisses and then notifies the listener from setAgreeListener; declining only shows a toast.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.R;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.GlobalState;
import unnamed.ToastUtil;

public class UserPrivacyAgreementUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Optional; while null, agreeing just closes the dialog.
     */
    public View.OnClickListener agreeListener;
    /**
     * Loaded in onAttach so it is ready before onCreateView applies it to both link ranges.
     */
    public int agreeColor;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        agreeColor = ContextCompat.getColor(context, R.color.color_576B94);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_not_use:
                // The decline button never closes the dialog; it only reminds the user that
                // agreement is required.
                ToastUtil.show(getString(R.string.tip_need_agree_privacy_agreement));
                break;
            case R.id.tv_agree:
                // Dismiss comes first, then the listener runs with the agree button as its
                // argument.
                dismiss();
                if (agreeListener != null) {
                    agreeListener.onClick(v);
                }
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Set on the fragment before the dialog is built; onStart also sets it on the dialog and
        // consumes key events.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_user_privacy_agreement_update, container);
        TextView content = root.findViewById(R.id.tv_content);
        TextView notUse = root.findViewById(R.id.tv_not_use);
        TextView agree = root.findViewById(R.id.tv_agree);
        notUse.setOnClickListener(this);
        agree.setOnClickListener(this);


        TextView moreInfo = root.findViewById(R.id.tv_more_info);

        CharSequence moreInfoText = moreInfo.getText();
        SpannableString spannableString = new SpannableString(moreInfoText);
        // Ranges 4 to 15 and 16 to 22 are fixed offsets into the layout's more-info text, which
        // must therefore be at least 22 characters long or setSpan throws; character 15 stays
        // plain between the links.
        spannableString.setSpan(new ForegroundColorSpan(agreeColor), 4, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Launches the in-app browser through the fragment's startActivity, with the
                // agreement page URL in the loadUrl extra.
                Intent intent = new Intent(widget.getContext(), CYSecurity_InnerBrowser.class);
                intent.putExtra("loadUrl", ConstantValue.getH5Url() + "EULA.html?openInner=openInner");
                startActivity(intent);
            }

            // Kept empty so ClickableSpan's default underline and link color are not applied and
            // the ForegroundColorSpan color is what shows.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 4, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(agreeColor), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = "/cxgIndex.html#/IosPolicy";
                // The path gets a fixed host in legacy mode and AppConfig.baseUrl otherwise.
                if (ConstantValue.isLegacyMode()) {
                    url = "http://app.example/" + url;
                } else {
                    url = AppConfig.baseUrl + url;
                }
                // Unlike the first link, this one goes through ActivityLauncher, and it reads the
                // fragment's getContext() at click time.
                ActivityLauncher.openWebPageWithLoginCheck(getContext(), url, getString(R.string.privacy_policy), false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Needed so that taps on the text reach the ClickableSpans.
        moreInfo.setMovementMethod(LinkMovementMethod.getInstance());
        moreInfo.setText(spannableString);

        // With no arguments the content view keeps its layout text; with arguments, a missing or
        // null "data" value falls back to the user_privacy_agreement_detail string.
        Bundle arguments = getArguments();
        if (arguments != null) {
            content.setText(arguments.getString("data", getString(R.string.user_privacy_agreement_detail)));
        }

        return root;
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        dialog.setCancelable(false);
        // Consuming every key, Back included, leaves the agree button as the only way for the user
        // to close the dialog.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 81.6% of the screen width, truncated to int: 720 × 0.816 = 587.52, giving 587
            // pixels.
            layoutParams.width = (int) (GlobalState.displayMetrics.widthPixels * 0.816f);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Replaces any earlier listener; it must be set before agree is tapped to be notified.
     */
    public void setAgreeListener(View.OnClickListener agreeListener) {
        this.agreeListener = agreeListener;
    }
}
