/*
 * Shows a tip dialog that can't be cancelled by back or outside touch. Its content is chosen by
 * the integer "type" argument read in onCreateView: an ID-card prompt whose confirm button opens
 * the fill-out screen, a fixed game notice, a free title and body, or a title and body ending in
 * two QQ numbers. For type 3, onCreateView first writes the joined text into tipInfo, and then
 * linkQqNumbers reads that text back and lays clickable spans over the two numbers, so the two
 * calls must stay in that order. Each span copies its number through copyToClipboard and reports
 * the result in a toast. onStart sizes the window to a share of the screen width.
 */
package com.ixraro.face.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ActivityLauncher;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

public class FaceIDCardTipDialog extends BaseDialogFragment{

    /**
     * 0 实名信息提示 1 游戏信息提示 2 标题与内容 3 标题、内容与可复制的QQ号
     */
    public int dialogType;

    /**
     * Pass identifier from the "cnMaster" argument; only the type 0 confirm button uses it,
     * together with worldId.
     */
    public String cnMaster;

    public TextView confirmButton;

    public TextView tipText;
    public TextView tipTitle;
    public TextView tipInfo;
    /**
     * Read from "worldId" with -1 as the default when missing, and forwarded unchanged to the
     * fill-out screen.
     */
    public long worldId;

    @Override
    public @NonNull Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both the fragment and the built dialog are marked non-cancelable, so back presses and
        // outside touches do nothing and only the dialog's own buttons close it.
        setCancelable(false);
        dialog.setCancelable(false);
        return dialog;
    }

    public void setClickListener(View.OnClickListener clickListener) {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.dialog_face_id_card,container,false);
        // Cancel and close dismiss the dialog in every type, including type values that none of
        // the branches below handle.
        layoutView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        layoutView.findViewById(R.id.tv_close).setOnClickListener(v -> dismiss());
        tipText = layoutView.findViewById(R.id.tip_tv);
        tipTitle = layoutView.findViewById(R.id.tip_title);
        tipInfo = layoutView.findViewById(R.id.tip_infor);
        LinearLayout linearLayout = layoutView.findViewById(R.id.id_card_linea);
        TextView tvYes = layoutView.findViewById(R.id.tv_yes);

        Bundle arguments = getArguments();
        // getArguments() is used without a null check, so the dialog must be created with
        // arguments or this throws NullPointerException; a missing "type" falls back to 0.
        dialogType = arguments.getInt("type",0);
        cnMaster = arguments.getString("cnMaster");
        worldId = arguments.getLong("worldId", -1L);
        confirmButton = layoutView.findViewById(R.id.tv_confirm);
        // Type 0 shows the ID-card button row and hides tvYes, so the user either confirms or
        // cancels.
        if(dialogType == 0){
            tipText.setText(getResources().getText(R.string.information_verification_id));
            linearLayout.setVisibility(View.VISIBLE);
            tvYes.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            // Opens the ID card form for this pass and world, then dismisses so the tip doesn't
            // stay open behind it.
            confirmButton.setOnClickListener(v->{
                ActivityLauncher.openFillOutIdCard(getActivity(),cnMaster, worldId);
                dismiss();
            });
        }else if(dialogType == 1 ){
            tipText.setText(getResources().getText(R.string.information_game_id));
            linearLayout.setVisibility(View.GONE);
            tvYes.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);
            tvYes.setText("知道了");
        } else if (dialogType == 2) {
            String title = arguments.getString("title");
            String infor = arguments.getString("infor");
            linearLayout.setVisibility(View.GONE);
            tvYes.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            tipTitle.setVisibility(View.VISIBLE);
            // An empty or null title leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(title)) {
                tipTitle.setText(title);
            }
            tipInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(infor)) {
                tipInfo.setText(infor);
            }
            tvYes.setText("知道了");
        } else if (dialogType == 3) {
            String title = arguments.getString("title");
            String infor = arguments.getString("infor");
            String QQ1 = arguments.getString("QQ1");
            String QQ2 = arguments.getString("QQ2");

            linearLayout.setVisibility(View.GONE);
            tvYes.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            tipTitle.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(title)) {
                tipTitle.setText(title);
            }
            tipInfo.setVisibility(View.VISIBLE);
            // The text is laid out as infor, QQ1, one separator character, QQ2, and linkQqNumbers
            // places its spans by exactly this layout; all three strings must be non-null because
            // their lengths are taken there.
            tipInfo.setText(infor + QQ1 + "或" + QQ2);
            linkQqNumbers(infor, QQ1, QQ2);
            tvYes.setText("知道了");
        }
        // tvYes dismisses in every type; in type 0 it is hidden, so the confirm button or
        // cancel/close end the dialog there.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return layoutView;
    }

    @Override
    public void onStart(){
        super.onStart();
        Dialog dialog = getDialog();
        if(null != dialog){
            Window window = dialog.getWindow();
            if(null != window){
                // A transparent window background lets the layout's own shape show instead of the
                // default dialog frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // Width is 80.8% of the screen width, truncated to int; for example 1080 px gives
                // 872 px.
                layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.808f);
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * Wraps the current tipInfo text and marks the two numbers as clickable by offset. With infor
     * "加我" (2 chars), QQ1 "12345" and QQ2 "67890", the first span covers [2, 7), index 7 holds
     * "或", and the second span covers [8, 13).
     */
    public final void linkQqNumbers(String infor, String QQ1, String QQ2) {
        CharSequence inforNumber = tipInfo.getText();
        SpannableString spannableString = new SpannableString(inforNumber);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //链接1点击事件处理
                if (copyFromDialog(FaceIDCardTipDialog.this, QQ1)) {
                    ToastUtil.show("QQ号复制成功。");
                } else {
                    ToastUtil.show("QQ号复制失败。");
                }
            }

            // An empty updateDrawState skips ClickableSpan's default link colour and underline, so
            // the numbers keep the normal text style.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, infor.length(), infor.length() + QQ1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                //链接2点击事件处理
                if (copyFromDialog(FaceIDCardTipDialog.this, QQ2)) {
                    ToastUtil.show("QQ号复制成功。");
                } else {
                    ToastUtil.show("QQ号复制失败。");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, infor.length() + QQ1.length() + 1, infor.length() + QQ1.length() + 1 + QQ2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the spans; without it the ClickableSpans never fire.
        // Setting the SpannableString afterwards replaces the plain text written in onCreateView.
        tipInfo.setMovementMethod(LinkMovementMethod.getInstance());
        tipInfo.setText(spannableString);
    }

    /**
     * Static entry point used by the span click handlers; it delegates to the instance method of
     * the given dialog.
     */
    public static boolean copyFromDialog(FaceIDCardTipDialog dialog, String copyStr) {
        return dialog.copyToClipboard(copyStr);
    }

    public final boolean copyToClipboard(String copyStr) {
        // Any failure, such as a null context once the fragment is detached, is caught and
        // reported as false, which the callers turn into the failure toast.
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", copyStr);
            clipboardManager.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
