/*
 * Collects three whole-number inputs in a bottom-anchored dialog, checks each against a fixed
 * range, passes them to UpgradeTable.compute and writes the three returned values into result
 * lines with the number part colored. onCreateView binds the views and wires clicks and one shared
 * text watcher. onClick routes the calculate, reset and return buttons; calculate validates and
 * calls showResult, which formats each value through setHighlightedText. Any edit to an input
 * fires the watcher, which puts every result line back to its "--" placeholder, so a shown result
 * does not sit beside inputs that have changed since. onStart resizes and restyles the dialog
 * window on each start.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.DensityUtil;
import unnamed.ToastUtil;
import unnamed.UpgradeTable;

/**
 * The fragment is its own click listener: every clickable view is sent to onClick, which tells
 * them apart by view id.
 */
public class NostalgiaToolSoilAttributeDialog extends BaseDialogFragment implements View.OnClickListener {

    //武魂成长率
    public EditText soulGrowthEt;
    //合成等级
    public EditText syntheticGradeEt;
    //拓展属性等级
    public EditText expandEt;
    //属性扩展属性
    public TextView extensionResultTv;
    //属性抗/减抗扩展属性
    public TextView antiResultTv;
    //属性减抗下限扩展属性
    public TextView lowerResultTv;

    /**
     * 供文本监听器调用，刷新占位提示
     */
    public static void refreshPlaceholders(NostalgiaToolSoilAttributeDialog dialog) {
        // Static bridge that lets the anonymous watcher reach the instance; it swaps all three
        // result lines back to placeholders.
        dialog.showPlaceholders();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_soul_attribute_dialog, container);
        //背景
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        //计算按钮
        TextView calculation = view.findViewById(R.id.calculation_tv);
        //重置按钮
        TextView reset = view.findViewById(R.id.reset_tv);
        //返回按钮
        TextView returnTv = view.findViewById(R.id.return_tv);

        this.soulGrowthEt = view.findViewById(R.id.soul_growth_et);
        this.syntheticGradeEt = view.findViewById(R.id.synthetic_grade_et);
        this.expandEt = view.findViewById(R.id.expand_et);
        this.extensionResultTv = view.findViewById(R.id.extension_result_tv);
        this.antiResultTv = view.findViewById(R.id.anti_result_tv);
        this.lowerResultTv = view.findViewById(R.id.lower_result_tv);

        // The background root gets the same handler, but its id matches no branch in onClick, so
        // tapping it only hides the keyboard.
        rlRoot.setOnClickListener(this::onClick);
        calculation.setOnClickListener(this::onClick);
        reset.setOnClickListener(this::onClick);
        returnTv.setOnClickListener(this::onClick);

        // Watchers are attached only after the EditText fields are looked up, and placeholders are
        // set only after the result views are bound; called earlier, these would hit null fields.
        bindTextWatchers();
        showPlaceholders();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // A color of 0 is fully transparent, so only the layout's own background is drawn.
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Full screen width and full height, pinned to the bottom with a bottom-to-top
            // animation style; applied again on every start.
            layoutParams.width = DensityUtil.getScreenWidth();
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden first for every click, the background included.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            reset();
        } else if (id == R.id.return_tv) {
            dismiss();
        }
    }

    public final void hideKeyboard() {
        // requireContext and requireDialog throw if the fragment is not attached or has no dialog.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // With no focused view nothing happens; otherwise the keyboard is hidden from that view's
        // window and its focus is cleared so no field stays active.
        View focusedView = requireDialog().getCurrentFocus();
        if (focusedView != null) {
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            focusedView.clearFocus();
        }
    }

    /**
     * 校验输入并计算扩展属性
     */
    public final void calculate() {
        // Inputs are trimmed, so surrounding spaces are accepted; validation then runs in field
        // order and stops at the first bad field, showing its range in a toast and focusing it.
        String soulText = soulGrowthEt.getText().toString().trim();
        String gradeText = syntheticGradeEt.getText().toString().trim();
        String expandText = expandEt.getText().toString().trim();

        // Empty, non-numeric and out-of-range input all give the same message; for example "650"
        // passes, "abc" fails parsing and "950" fails the range check.
        if (TextUtils.isEmpty(soulText)) {
            ToastUtil.show("武魂成长率请输入600-900");
            soulGrowthEt.requestFocus();
            return;
        }
        final int soulGrowth;
        try {
            soulGrowth = Integer.parseInt(soulText);
        } catch (NumberFormatException ex) {
            ToastUtil.show("武魂成长率请输入600-900");
            soulGrowthEt.requestFocus();
            return;
        }
        if (soulGrowth < 600 || soulGrowth > 900) {
            ToastUtil.show("武魂成长率请输入600-900");
            soulGrowthEt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(gradeText)) {
            ToastUtil.show("合成等级请输入1-7");
            syntheticGradeEt.requestFocus();
            return;
        }
        final int synthesisLevel;
        try {
            synthesisLevel = Integer.parseInt(gradeText);
        } catch (NumberFormatException ex) {
            ToastUtil.show("合成等级请输入1-7");
            syntheticGradeEt.requestFocus();
            return;
        }
        // The synthesis level is accepted only from 1 to 7 inclusive.
        if (synthesisLevel < 1 || synthesisLevel > 7) {
            ToastUtil.show("合成等级请输入1-7");
            syntheticGradeEt.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(expandText)) {
            ToastUtil.show("拓展属性等级请输入1-8");
            expandEt.requestFocus();
            return;
        }
        final int expandLevel;
        try {
            expandLevel = Integer.parseInt(expandText);
        } catch (NumberFormatException ex) {
            ToastUtil.show("拓展属性等级请输入1-8");
            expandEt.requestFocus();
            return;
        }
        // The extension level is accepted only from 1 to 8 inclusive.
        if (expandLevel < 1 || expandLevel > 8) {
            ToastUtil.show("拓展属性等级请输入1-8");
            expandEt.requestFocus();
            return;
        }

        // The table is consulted only when all three inputs pass; if compute throws
        // IllegalArgumentException, the result lines keep what they showed and a generic error
        // toast appears.
        try {
            UpgradeTable.UpgradeCost result = UpgradeTable.compute(soulGrowth, synthesisLevel, expandLevel);
            showResult(result);
        } catch (IllegalArgumentException ex) {
            ToastUtil.show("计算参数错误，请检查输入");
        }
    }

    /**
     * 重置所有输入
     */
    public final void reset() {
        // Clearing each field fires the watchers already attached, so the result lines are reset
        // to placeholders even before the explicit call below.
        soulGrowthEt.setText("");
        syntheticGradeEt.setText("");
        expandEt.setText("");
        bindTextWatchers();
        showPlaceholders();
        // Focus returns to the first field so input can start over.
        soulGrowthEt.requestFocus();
    }

    /**
     * 显示占位提示
     */
    public final void showPlaceholders() {
        SpannableStringBuilder primary = new SpannableStringBuilder("属性扩展属性： --");
        // Without an attached activity the color lookup is skipped and the placeholder shows
        // uncolored.
        if (getActivity() != null) {
            // The span 8 to 10 covers the trailing "--": six label characters, the full-width
            // colon and a space come before it.
            primary.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    8, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        extensionResultTv.setText(primary);

        SpannableStringBuilder secondary = new SpannableStringBuilder("属性抗/减抗扩展属性： --");
        if (getActivity() != null) {
            // The two longer labels have ten characters before the colon and space, so their "--"
            // sits at 12 to 14.
            secondary.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        antiResultTv.setText(secondary);

        SpannableStringBuilder tertiary = new SpannableStringBuilder("属性减抗下限扩展属性： --");
        if (getActivity() != null) {
            tertiary.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    12, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lowerResultTv.setText(tertiary);
    }

    /**
     * 绑定文本监听器，输入变化后刷新占位提示
     */
    public final void bindTextWatchers() {
        // One watcher instance is shared by all three fields; only onTextChanged acts, and it runs
        // on every change, including programmatic setText calls.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                NostalgiaToolSoilAttributeDialog.refreshPlaceholders(NostalgiaToolSoilAttributeDialog.this);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        soulGrowthEt.addTextChangedListener(watcher);
        syntheticGradeEt.addTextChangedListener(watcher);
        expandEt.addTextChangedListener(watcher);
    }

    /**
     * 展示计算结果
     * @param upgradeCost 计算得到的扩展属性数据
     */
    public final void showResult(UpgradeTable.UpgradeCost upgradeCost) {
        // Each label passed below stops before the space, so the colored span begins at that space
        // and covers the sign and number.
        String primaryText = String.format("属性扩展属性： +%d", upgradeCost.primary);
        setHighlightedText(extensionResultTv, primaryText, "属性扩展属性：");

        String secondaryText = String.format("属性抗/减抗扩展属性： +%d", upgradeCost.secondary);
        setHighlightedText(antiResultTv, secondaryText, "属性抗/减抗扩展属性：");

        String tertiaryText = String.format("属性减抗下限扩展属性： +%d", upgradeCost.tertiary);
        setHighlightedText(lowerResultTv, tertiaryText, "属性减抗下限扩展属性：");
    }

    /**
     * 设置替换文本中数字部分的颜色
     * @param targetTextView 目标控件
     * @param fullText 完整文本
     * @param labelText 标签部分
     */
    public final void setHighlightedText(TextView targetTextView, String fullText, String labelText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
        if (getActivity() != null) {
            // Coloring starts right after the label; for "属性扩展属性： +12" the label has length 7, so
            // characters 7 to 11 (" +12") are colored.
            int start = labelText.length();
            int end = fullText.length();
            // If no activity is attached the span is skipped and the text still gets set, only
            // without color.
            builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        targetTextView.setText(builder);
    }
}
