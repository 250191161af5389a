/*
 * Implements a bottom-sheet calculator dialog with two modes: an upgrade mode that prices raising
 * a glyph from a current to a goal level, and a breakdown mode that shows the cost and return of
 * dismantling a glyph. The shared mode field picks which inputs, title and result lines are shown
 * and which calculation the calculate button runs. Both calculations validate the text inputs,
 * look up figures in ForgeLevelTable, and write highlighted results. Any edit to an input resets
 * the results to placeholders through updateResultText, so a shown result always matches the
 * inputs that produced it.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ForgeLevelTable;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * Every click handler in the layout routes through onClick. The view fields are filled by
 * bindViews inside onCreateView, so they are null until then.
 */
public class NostalgiaToolGlyphDialog extends BaseDialogFragment implements View.OnClickListener {

    public int mode = 0; // 0=提升，1=拆解
    public TextView titleText;
    public RelativeLayout characterTitleLayout, rareBeastLayout;
    public EditText currentLevelInput, goalLevelInput, equipmentPointsInput, breakLevelInput;
    /**
     * extensionResultText holds the upgrade cost in mode 0 and the breakdown cost in mode 1.
     * antiResultText holds the breakdown return and is only visible in mode 1.
     */
    public TextView extensionResultText, antiResultText;
    public Button characterStallButton, rareBeastRecordButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run before bindTextWatchers and updateResultText, because both use the
        // fields it fills.
        View view = inflater.inflate(R.layout.nostalgia_tool_glyph_dialog, container);
        bindViews(view);

        // The root has no branch of its own in onClick, so tapping outside the inputs only runs
        // hideKeyboard.
        view.findViewById(R.id.rlRoot).setOnClickListener(this);
        view.findViewById(R.id.calculation_tv).setOnClickListener(this);
        view.findViewById(R.id.reset_tv).setOnClickListener(this);
        view.findViewById(R.id.return_tv).setOnClickListener(this);

        bindTextWatchers();
        updateResultText();

        return view;
    }

    /**
     * 输入值变动联动
     */
    public final void bindTextWatchers() {
        // The three upgrade inputs share one watcher. Any keystroke replaces a computed result
        // with the placeholder text until calculate is pressed again.
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { updateResultText(); }
            @Override public void afterTextChanged(Editable s) {}
        };
        currentLevelInput.addTextChangedListener(watcher);
        goalLevelInput.addTextChangedListener(watcher);
        equipmentPointsInput.addTextChangedListener(watcher);

        // A separate watcher with the same effect is attached to the breakdown level input.
        TextWatcher breakWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { updateResultText(); }
            @Override public void afterTextChanged(Editable s) {}
        };
        breakLevelInput.addTextChangedListener(breakWatcher);
    }

    /**
     * Writes the placeholder lines for the current mode and sets visibility to match. It is also
     * called after a mode switch and after a reset.
     */
    public final void updateResultText() {
        if (mode == 0) {
            extensionResultText.setText(buildHighlightedText("提升至目标等级还需： --金蚕丝"));
            antiResultText.setVisibility(View.GONE);
            extensionResultText.setVisibility(View.VISIBLE);
        } else {
            extensionResultText.setText(buildHighlightedText("拆解此雕纹将花费： --元宝"));
            antiResultText.setText(buildHighlightedText("拆解返还： --金蚕丝"));
            antiResultText.setVisibility(View.VISIBLE);
            extensionResultText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before the id check, so every click, including the root and the mode buttons,
        // closes the soft keyboard.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            if (mode == 0) calculateUpgrade();
            else calculateBreakdown();
        } else if (id == R.id.reset_tv) {
            resetInputs();
        } else if (id == R.id.return_tv) {
            dismiss();
        } else if (id == R.id.character_stall) {
            // Switching to mode 0 highlights this button, shows the upgrade inputs, hides the
            // breakdown return line and retitles the dialog. The stale breakdown text is then
            // replaced with placeholders.
            mode = 0;
            characterStallButton.setBackgroundResource(R.drawable.bg_stroke_f4996a);
            rareBeastRecordButton.setBackgroundResource(R.drawable.cursor_fbd47f);
            characterTitleLayout.setVisibility(View.VISIBLE);
            rareBeastLayout.setVisibility(View.GONE);
            antiResultText.setVisibility(View.GONE);
            extensionResultText.setVisibility(View.VISIBLE);
            titleText.setText("雕纹提升计算");
            updateResultText();
        } else if (id == R.id.rare_beast_record) {
            // This mirrors the mode 0 branch: the breakdown layout and both result lines become
            // visible.
            mode = 1;
            rareBeastRecordButton.setBackgroundResource(R.drawable.bg_stroke_f4996a);
            characterStallButton.setBackgroundResource(R.drawable.cursor_fbd47f);
            characterTitleLayout.setVisibility(View.GONE);
            rareBeastLayout.setVisibility(View.VISIBLE);
            antiResultText.setVisibility(View.VISIBLE);
            extensionResultText.setVisibility(View.VISIBLE);
            titleText.setText("雕纹拆解计算");
            updateResultText();
        }
    }

    /**
     * 拆解计算
     */
    public final void calculateBreakdown() {
        try {
            String inputStr = breakLevelInput.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                ToastUtil.show("请先填写拆解雕纹等级");
                return;
            }
            // Values too large for an int, such as "99999999999", throw NumberFormatException and
            // reach the toast in the catch block.
            int level = Integer.parseInt(inputStr);
            // Only levels 2 to 10 are accepted. For example, 1 or 11 shows a toast and leaves the
            // placeholders unchanged.
            if (level < 2 || level > 10) {
                ToastUtil.show("拆解雕纹等级请输入2-10级");
                return;
            }
            ForgeLevelTable.DecomposeResult result = ForgeLevelTable.getDecomposeResult(level);
            String costResult = String.format("拆解此雕纹将花费： %d元宝", result.getIngotCost());
            String yieldResult = String.format("拆解返还： %d金蚕丝", result.getSilkYield());
            extensionResultText.setText(buildHighlightedText(costResult));
            antiResultText.setText(buildHighlightedText(yieldResult));
            antiResultText.setVisibility(View.VISIBLE);
            extensionResultText.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        }
    }

    /**
     * 提升计算
     */
    public final void calculateUpgrade() {
        String currentStr = currentLevelInput.getText().toString().trim();
        String goalStr = goalLevelInput.getText().toString().trim();
        // When both fields are blank, a combined prompt is shown. Otherwise each field is checked
        // in turn so the toast names the first field that is wrong.
        if (TextUtils.isEmpty(currentStr) && TextUtils.isEmpty(goalStr)) {
            ToastUtil.show("请先填写当前和目标雕纹等级");
            return;
        }
        try {
            if (TextUtils.isEmpty(currentStr)) {
                ToastUtil.show("当前雕纹等级请输入1-10");
                return;
            }
            int current = Integer.parseInt(currentStr);
            if (current < 1 || current > 10) {
                ToastUtil.show(String.format("当前雕纹级数请输入%d-%d", 1, 10));
                return;
            }
            if (TextUtils.isEmpty(goalStr)) {
                ToastUtil.show("目标雕纹等级请输入1-10");
                return;
            }
            int goal = Integer.parseInt(goalStr);
            if (goal < 1 || goal > 10) {
                ToastUtil.show(String.format("目标雕纹等级请输入%d-%d", 1, 10));
                return;
            }
            // The goal must be strictly above the current level. A lower goal and an equal goal
            // get different messages.
            if (goal < current) {
                ToastUtil.show("目标等级必须高于当前等级");
                return;
            }
            if (goal == current) {
                ToastUtil.show("目标雕纹等级需高于当前雕纹等级");
                return;
            }
            int totalCost = ForgeLevelTable.totalUpgradeCost(current, goal);
            int equipmentPoints = parseEquipmentPoints();
            // The equipment points must be strictly less than the total cost, so the final figure
            // stays at least 1. For example, with totalCost 100 the maximum is 99: entering 40
            // gives 60, and 120 is rejected. If totalCost is 0, only 0 points pass and the result
            // is 0.
            int maxUsable = totalCost == 0 ? 0 : totalCost - 1;
            if (equipmentPoints > maxUsable) {
                ToastUtil.show("装备中目前已有升级点数需小于升至目标所需金蚕丝");
                return;
            }
            int finalCost = totalCost - equipmentPoints;
            String extension = String.format("提升至目标等级还需： %d金蚕丝", finalCost);
            extensionResultText.setText(buildHighlightedText(extension));
            antiResultText.setVisibility(View.GONE);
            extensionResultText.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        }
    }

    /**
     * 输入重置
     */
    public final void resetInputs() {
        // Each setText fires the watchers, so the results return to placeholders. The explicit
        // updateResultText call below does the same thing again.
        currentLevelInput.setText("");
        goalLevelInput.setText("");
        equipmentPointsInput.setText("");
        breakLevelInput.setText("");
        // Restores the hint text on the optional points field.
        equipmentPointsInput.setHint("选填");
        updateResultText();
    }

    /**
     * 装备已有升级点数获取
     */
    public final int parseEquipmentPoints() {
        String str = equipmentPointsInput.getText().toString().trim();
        // The field is optional: a blank value counts as 0.
        if (TextUtils.isEmpty(str)) return 0;
        try {
            // Negative numbers are clamped to 0. Unparseable text also yields 0 without a toast,
            // so a bad points entry never blocks the upgrade calculation.
            return Math.max(0, Integer.parseInt(str));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 关闭键盘
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = requireDialog().getCurrentFocus();
        // Only a view that currently holds focus has a window token to hide the keyboard from.
        // Clearing focus keeps the cursor from staying in the field.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and rounded edges
            // show. The window spans the full screen width and height and is anchored to the
            // bottom with a bottom-to-top animation.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    /**
     * 颜色高亮
     */
    public final SpannableStringBuilder buildHighlightedText(String text) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        // If the fragment is detached, the text is returned without color, because the color
        // resource needs an Activity.
        if (getActivity() == null) return spannable;
        // Only the full-width colon "：" is searched for. Everything after its first occurrence,
        // through to the end of the text, is colored. For example, in "拆解返还： 12金蚕丝" the colon is
        // at index 4, so indices 5 to the end (" 12金蚕丝") are colored. Text with no such colon, or
        // with the colon as its last character, stays plain.
        int separatorIndex = text.contains("：") ? text.indexOf("：") : -1;
        if (separatorIndex >= 0 && separatorIndex + 1 < text.length()) {
            int start = separatorIndex + 1;
            int color = getActivity().getResources().getColor(R.color.color_e05d45);
            spannable.setSpan(new ForegroundColorSpan(color), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 绑定控件
     */
    public final void bindViews(View view) {
        titleText = view.findViewById(R.id.title_tv);
        characterTitleLayout = view.findViewById(R.id.character_title_rela);
        rareBeastLayout = view.findViewById(R.id.character_fu_rela);
        currentLevelInput = view.findViewById(R.id.exquisite_ji_et);
        goalLevelInput = view.findViewById(R.id.goal_ji_et);
        equipmentPointsInput = view.findViewById(R.id.equipment_et);
        breakLevelInput = view.findViewById(R.id.exq_fj_et);
        characterStallButton = view.findViewById(R.id.character_stall);
        rareBeastRecordButton = view.findViewById(R.id.rare_beast_record);
        extensionResultText = view.findViewById(R.id.extension_result_tv);
        antiResultText = view.findViewById(R.id.anti_result_tv);
        // The mode buttons get their listeners here rather than in onCreateView, which sets up the
        // other clickable views.
        characterStallButton.setOnClickListener(this);
        rareBeastRecordButton.setOnClickListener(this);
    }
}
