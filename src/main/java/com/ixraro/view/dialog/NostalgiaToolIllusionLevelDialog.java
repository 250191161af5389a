/*
 * Presents a bottom-anchored calculator where the user types a current and a target level and
 * stage. On the calculate button it validates them and shows the material totals from
 * RewardCalculator.computeReward in two highlighted result views. onCreateView inflates the
 * layout, caches the four inputs and two outputs in fields, wires clicks to onClick and attaches
 * one shared text watcher. bindViews therefore has to run before the watcher and default-result
 * calls that use those fields. Editing any input puts the results back to placeholder text, so a
 * computed result stays on screen only until an input changes.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.RewardCalculator;
import unnamed.ToastUtil;
import unnamed.DensityUtil;

/**
 * 描述：幻魂等级计算弹窗
 **/
public class NostalgiaToolIllusionLevelDialog extends BaseDialogFragment implements
        View.OnClickListener {


    /**
     * Current level input; calculate accepts 1 to 10 here, while the stage input beside it accepts
     * 0 to 10.
     */
    public EditText exquisiteLevelEt;        // 当前幻魂等级
    public EditText exquisiteCountEt;        // 当前幻魂阶级
    public EditText goalLevelEt;             // 目标幻魂等级
    public EditText goalCountEt;             // 目标幻魂阶级
    /**
     * Result views: extensionResultTv lists each material count, antiResultTv shows the same cost
     * converted to a single dust total; both are written only through highlightNumbers.
     */
    public TextView extensionResultTv;             // 材料结果
    public TextView antiResultTv;                  // 换算结果

    /// ================================
    ///          生命周期方法
    /// ================================

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated into container; bindViews below looks every control up in this tree.
        View view = inflater.inflate(R.layout.nostalgia_tool_lllusion_level_dialog, container);

        bindViews(view);

        // The root is a click target so a tap on empty space reaches onClick, which hides the
        // keyboard first; its id matches no branch there, so nothing else happens.
        view.findViewById(R.id.rlRoot).setOnClickListener(this); // 点击空白处隐藏键盘
        view.findViewById(R.id.calculation_tv).setOnClickListener(this);
        view.findViewById(R.id.reset_tv).setOnClickListener(this);
        view.findViewById(R.id.return_tv).setOnClickListener(this);

        // Must follow bindViews, since it calls addTextChangedListener on the fields that
        // bindViews assigns.
        bindTextWatchers();

        // 设置默认结果文本，包括高亮显示
        showDefaultResult();

        return view;

    }

    /// ================================
    ///          点击的部分
    /// ================================

    @Override
    public void onClick(View view) {

        // 任意点击先隐藏键盘
        hideKeyboard();
        // Calculate, reset and return each map to one action; any other id, such as the root view,
        // only gets the keyboard hidden.
        final int id = view.getId();
        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            reset();
        } else if (id == R.id.return_tv) {
            dismiss();
        }

    }


    // ================================
    //          控件绑定
    // ================================

    /**
     * 绑定所有控件
     */
    public final void bindViews(View view) {

        exquisiteLevelEt = view.findViewById(R.id.exquisite_ji_et);
        exquisiteCountEt = view.findViewById(R.id.exquisite_d_et);
        goalLevelEt = view.findViewById(R.id.goal_ji_et);
        goalCountEt = view.findViewById(R.id.goal_d_et);
        extensionResultTv = view.findViewById(R.id.extension_result_tv);
        antiResultTv = view.findViewById(R.id.anti_result_tv);

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // Without a dialog there is no window to style, so the method stops after the superclass
        // call.
        if (null == dialog) return;
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width and height with bottom gravity and the bottom-to-top animation
            // make the dialog slide up as a full-size sheet; the transparent background lets the
            // layout's own background show.
            params.width = DensityUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);

        }
    }

    // ================================
    //          辅助方法
    // ================================

    /**
     * 隐藏软键盘
     * <p>
     * 该方法用于关闭输入法键盘，并清除当前焦点
     */
    public final void hideKeyboard() {
        // 获取系统的输入法管理器
        InputMethodManager imm = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 获取当前焦点 View
        View currentFocus = requireDialog().getCurrentFocus();
        // 如果存在焦点 View，则隐藏输入法并清除焦点
        if (currentFocus != null) {
            // requireContext and requireDialog throw IllegalStateException if the fragment has no
            // context or dialog; the keyboard is hidden only when some view in the dialog holds
            // focus, and clearing focus also takes the cursor out of that field.
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
    }

    /**
     * 高亮显示文本中的数字部分
     * <p>
     * 该方法用于将文本中的数字部分以指定颜色高亮显示，主要用于结果展示区域
     *
     * @param sourceText 原始文本内容，可能包含数字和占位符(--)
     * @return 返回经过高亮处理的SpannableString对象
     */
    public final SpannableString highlightNumbers(String sourceText) {
        SpannableString spannable = new SpannableString(sourceText);
        // Fixed highlight colour applied to every match below.
        int highlightColor = Color.parseColor("#e05d45");

        // 文本含占位符时匹配占位符，否则匹配数字
        Pattern pattern;
        // Placeholder text and computed text are told apart by the "--" marker: placeholders
        // colour each "-- ", real results each run of digits followed by a space, so "绘金尘：120 个"
        // colours "120 " including its trailing space.
        if (sourceText.contains("--")) {
            // 匹配占位符"-- "
            pattern = Pattern.compile("-- ");
        } else {
            // 匹配数字
            pattern = Pattern.compile("\\d+ ");
        }

        Matcher matcher = pattern.matcher(sourceText);

        // Each match gets its own span; exclusive-exclusive keeps the colour from spreading onto
        // text inserted at either edge.
        while (matcher.find()) {
            spannable.setSpan(
                    new ForegroundColorSpan(highlightColor),
                    matcher.start(),
                    matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannable;
    }

    /// ================================
    ///          业务方法
    /// ================================

    /**
     * 绑定输入监听器，当用户修改任何输入框内容时恢复默认结果显示。
     * <p>
     * 监听内容包括：当前等级、当前阶级、目标等级、目标阶级，
     * 每次内容发生变化都将调用 {@link #showDefaultResult()} 方法重置结果区域。
     */
    public final void bindTextWatchers() {
        // One watcher instance is shared by all four inputs, since every change has the same
        // effect.
        android.text.TextWatcher watcher = new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on each keystroke and on setText, so reset's clears also re-render the
                // placeholders; the result views are not watched, so writing them here does not
                // loop.
                showDefaultResult();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        exquisiteLevelEt.addTextChangedListener(watcher);
        exquisiteCountEt.addTextChangedListener(watcher);
        goalLevelEt.addTextChangedListener(watcher);
        goalCountEt.addTextChangedListener(watcher);
    }

    /**
     * 显示默认的计算结果文本
     * <p>
     * 该方法用于将材料结果和换算结果重置为默认状态，显示占位符（--），
     * 并通过 {@link #highlightNumbers(String)} 方法为占位符添加高亮颜色
     */
    public final void showDefaultResult() {
        // 默认的材料结果
        String extensionDefault = "绘金尘：-- 个\n" +
                "绘金沙：-- 个\n" +
                "绘金石：-- 个\n" +
                "对应幻魂残篇：-- 个";
        // This text contains "--", so highlightNumbers colours each "-- " rather than digits.
        extensionResultTv.setText(highlightNumbers(extensionDefault));

        // 默认的换算结果
        String antiDefault = "换算为绘金尘\n则共需： -- 个绘金尘、对应-- 个幻魂残篇";
        antiResultTv.setText(highlightNumbers(antiDefault));
    }

    /**
     * 触发计算操作
     * 读取用户输入并在结果展示区域更新计算结果
     */
    public final void calculate() {
        // 获取输入框的内容
        String levelStr = exquisiteLevelEt.getText().toString().trim();
        // All inputs are trimmed, so whitespace-only input counts as empty in the checks below.
        String stageStr = exquisiteCountEt.getText().toString().trim();
        String targetLevelStr = goalLevelEt.getText().toString().trim();
        String targetStageStr = goalCountEt.getText().toString().trim();


        // Integer.parseInt throws on non-digit or too-large input such as "99999999999"; the catch
        // at the end turns that into one generic toast instead of a crash.
        try {

            // 当前等级与当前阶级同时为空则提示
            if (TextUtils.isEmpty(levelStr) && TextUtils.isEmpty(stageStr)) {
                // Both current fields empty gets a combined prompt; after this each field is
                // checked in turn and the first failure stops the method.
                ToastUtil.show("请先填写当前和目标幻魂等级");
                return;
            }

            // 验证 当前幻魂等级 是否有效 (1-10)
            if (TextUtils.isEmpty(levelStr)) {
                ToastUtil.show("当前幻魂等级请输入1-10");
                return;
            }

            // 验证 当前幻魂等级 范围 (1-10)
            int level = Integer.parseInt(levelStr);
            // Current level must lie in 1 to 10.
            if (level < 1 || level > 10) {
                ToastUtil.show("当前幻魂等级请输入1-10");
                return;
            }

            // 验证 当前幻魂阶级 是否有效 (0-10)
            if (TextUtils.isEmpty(stageStr)) {
                ToastUtil.show("当前幻魂等级请输入0-10");
                return;
            }

            // 验证 当前幻魂阶级 范围 (0-10)
            int stage = Integer.parseInt(stageStr);
            // Current stage must lie in 0 to 10.
            if (stage < 0 || stage > 10) {
                ToastUtil.show("当前幻魂等级请输入0-10");
                return;
            }

            // 验证 目标幻魂等级 是否有效(1-10)
            if (TextUtils.isEmpty(targetLevelStr)) {
                ToastUtil.show("目标幻魂等级请输入1-10");
                return;
            }

            // 验证 目标幻魂等级 是否有效(1-10)
            int targetLevel = Integer.parseInt(targetLevelStr);
            // Target level uses the same 1 to 10 range as the current level.
            if (targetLevel < 1 || targetLevel > 10) {
                ToastUtil.show("目标幻魂等级请输入1-10");
                return;
            }

            // 验证 目标幻魂阶段 是否有效(0-10)
            if (TextUtils.isEmpty(targetStageStr)) {
                ToastUtil.show("目标幻魂阶级请输入0-10");
                return;
            }

            // 验证 目标幻魂阶段 是否有效(0-10)
            int targetStage = Integer.parseInt(targetStageStr);
            // Target stage uses the same 0 to 10 range as the current stage.
            if (targetStage < 0 || targetStage > 10) {
                ToastUtil.show("目标幻魂阶级请输入0-10");
                return;
            }

            // 语义验证：目标等级/阶级必须高于当前
            if (targetLevel < level || (targetLevel == level && targetStage <= stage)) {
                // Rejects targets not strictly above the current pair, comparing level first and
                // then stage: with current 3/5, targets 3/5 and 2/9 are rejected, while 3/6 and
                // 4/0 pass.
                ToastUtil.show("目标幻魂等级必须高于当前幻魂等级");
                return;
            }

            // 调用 RewardCalculator 计算并获取结果
            RewardCalculator.RewardResult result = RewardCalculator.computeReward(level, stage, targetLevel, targetStage);

            // 材料结果文本
            String extensionResult = String.format("绘金尘：%d 个\n绘金沙：%d 个\n绘金石：%d 个\n对应幻魂残篇：%d 个",
                    result.goldDust, result.goldSand, result.goldStone, result.fragments);
            // The formatted text has no "--", so the digit pattern highlights each count.
            extensionResultTv.setText(highlightNumbers(extensionResult));

            // 换算结果文本
            String antiResult = String.format("换算为绘金尘\n则共需： %d 个绘金尘、对应%d 个幻魂残篇", result.convertedGoldDust, result.fragments);
            // The fragment count appears in both views; only the dust figure here comes from
            // convertedGoldDust.
            antiResultTv.setText(highlightNumbers(antiResult));

        } catch (NumberFormatException e) {
            // Covers any of the four parseInt calls; inputs already checked keep their values and
            // the result views are left as they were.
            ToastUtil.show("请输入有效的数字");
        }

    }

    /**
     * 重置输入框并恢复默认显示
     */
    public final void reset() {
        // Each setText fires the shared watcher, so the placeholders are already restored before
        // the explicit call below.
        exquisiteLevelEt.setText("");
        exquisiteCountEt.setText("");
        goalLevelEt.setText("");
        goalCountEt.setText("");
        showDefaultResult();                     // 复用默认显示逻辑
    }

}
