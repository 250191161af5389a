/*
 * Shows a bottom-anchored dialog with twelve level fields: the first six are always used, the last
 * six only when the CheckBox selects the 12-person mode. Calculating runs validateInputs over the
 * active fields, then collectLevels gathers the non-empty ones and
 * TeamLevelCalculator.calculateTeamLevel turns them and the mode flag into the team level shown in
 * resultTv. The CheckBox state is the shared switch: validation and collection both read it to
 * pick 6 or 12 fields, and toggling it shows or hides the extra rows. Any edit or mode change puts
 * the result back to the "--" placeholder.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil2;
import unnamed.ScreenUtil;
import unnamed.TeamLevelCalculator;
import unnamed.ToastUtil;

/**
 * 怀旧工具 - 队伍等级计算 Dialog
 *
 * <p>功能：根据队员等级计算队伍等级</p>
 * <p>未勾选 CheckBox 时为普通副本（最多6名队员），勾选后为12人副本（最多12名队员）</p>
 */
public class NostalgiaToolDischargeLevelDialog extends BaseDialogFragment implements View.OnClickListener {

    /** 12 个等级输入框引用 */
    public EditText[] teammateEts = new EditText[12];

    /**
     * Set to 300dp high in 12-person mode and back to wrap_content when the mode is turned off.
     */
    public ScrollView scrollView;
    /**
     * This row and teammateEtLine are made VISIBLE when the CheckBox becomes checked and GONE when
     * it is unchecked.
     */
    public LinearLayout teammateLine;
    public LinearLayout teammateEtLine;
    public TextView resultTv;
    /**
     * Unchecked means fields 1-6 with at least 3 levels; checked means fields 1-12 with at least 7
     * levels.
     */
    public CheckBox checkBox;

    @Override
    public void onClick(View v) {
        hideKeyboard();
        // The root layout's id matches none of these branches, so its taps only hide the keyboard.
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            reset();
        } else if (id == R.id.return_tv) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_discharge_level_dialog, container);

        // 根布局点击空白隐藏键盘
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        rlRoot.setOnClickListener(this::onClick);

        // 按钮
        TextView calculationTv = view.findViewById(R.id.calculation_tv);
        TextView resetTv = view.findViewById(R.id.reset_tv);
        TextView returnTv = view.findViewById(R.id.return_tv);
        calculationTv.setOnClickListener(this::onClick);
        resetTv.setOnClickListener(this::onClick);
        returnTv.setOnClickListener(this::onClick);

        // 视图引用
        scrollView = view.findViewById(R.id.scrollview);
        teammateLine = view.findViewById(R.id.teammate_Line);
        teammateEtLine = view.findViewById(R.id.teammate_et_line);

        // 绑定12个EditText
        teammateEts[0] = view.findViewById(R.id.teammate1_et);
        teammateEts[1] = view.findViewById(R.id.teammate2_et);
        teammateEts[2] = view.findViewById(R.id.teammate3_et);
        teammateEts[3] = view.findViewById(R.id.teammate4_et);
        teammateEts[4] = view.findViewById(R.id.teammate5_et);
        teammateEts[5] = view.findViewById(R.id.teammate6_et);
        teammateEts[6] = view.findViewById(R.id.teammate7_et);
        teammateEts[7] = view.findViewById(R.id.teammate8_et);
        teammateEts[8] = view.findViewById(R.id.teammate9_et);
        teammateEts[9] = view.findViewById(R.id.teammate10_et);
        teammateEts[10] = view.findViewById(R.id.teammate11_et);
        teammateEts[11] = view.findViewById(R.id.teammate12_et);

        // 添加输入监听
        addTeammateWatchers();

        this.resultTv = view.findViewById(R.id.mind_result_tv);
        this.checkBox = view.findViewById(R.id.check_box);
        // Relies on checkBox being bound on the line above.
        setupCheckBoxListener();

        // 初始化头部显示
        refreshHeader();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same styling as the other tool dialog: transparent background, screen width, full
        // height, bottom gravity and the BottomToTopAnim window animation.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    // ==================== 输入校验 ====================

    /**
     * 校验当前可见的EditText输入值
     * <p>根据 CheckBox 状态确定检查范围：勾选检查1-12，未勾选检查1-6</p>
     *
     * @return true 表示校验通过，false 表示校验失败
     */
    public final boolean validateInputs() {
        // The mode is read on each call, so a toggle since the last check takes effect
        // immediately.
        boolean isEnabled = checkBox.isChecked();
        int maxIndex = isEnabled ? 12 : 6;
        List<Integer> validLevels = new ArrayList<>();

        for (int i = 0; i < maxIndex; i++) {
            String value = teammateEts[i].getText().toString().trim();
            // Blank fields are allowed and skipped; only filled ones count toward the minimum
            // below.
            if (value.isEmpty()) {
                continue;
            }

            try {
                int level = Integer.parseInt(value);
                // Example: "0" or "120" fails here, and for index 2 the toast names member 3.
                if (level < 1 || level > 119) {
                    ToastUtil.show(String.format("第%d位队员等级请输入1-119", i + 1));
                    // Focus moves to the offending field, and checking stops at the first bad one,
                    // so later fields are not examined.
                    teammateEts[i].requestFocus();
                    return false;
                }
                validLevels.add(level);
            } catch (NumberFormatException e) {
                ToastUtil.show(String.format("第%d位队员请输入有效的数字", i + 1));
                teammateEts[i].requestFocus();
                return false;
            }
        }

        // 最小人数校验
        if (isEnabled) {
            // Example: checked mode with six filled fields fails (6 < 7); unchecked mode with two
            // filled fields fails (2 < 3).
            if (validLevels.size() < 7) {
                ToastUtil.show("12人副本至少输入7条队员等级");
                return false;
            }
        } else {
            if (validLevels.size() < 3) {
                ToastUtil.show("普通副本至少输入3条队员等级");
                return false;
            }
        }

        return true;
    }

    // ==================== 计算逻辑 ====================

    /**
     * 校验输入后执行计算并显示结果
     */
    public final void calculate() {
        // validateInputs shows its own toast on failure, so nothing more is reported here.
        if (!validateInputs()) {
            return;
        }

        try {
            // After validation every non-empty active field holds 1-119, so this list has the same
            // levels validateInputs counted.
            List<Integer> levels = collectLevels();

            // 显示结果
            String resultText = "队伍等级： " + TeamLevelCalculator.calculateTeamLevel(levels, checkBox.isChecked());
            SpannableStringBuilder ssb = new SpannableStringBuilder(resultText);
            if (getActivity() != null) {
                int sp14Size = getActivity().getResources().getDimensionPixelSize(R.dimen.sp_14);
                // Index 5 is the space after the full-width colon in "队伍等级： " (four characters,
                // colon at 4), so size, color and bold cover the space and the level.
                ssb.setSpan(new AbsoluteSizeSpan(sp14Size), 5, resultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                        5, resultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, resultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            resultTv.setText(ssb);

        } catch (IllegalArgumentException e) {
            ToastUtil.show(e.getMessage());
            refreshHeader();
        } catch (Exception e) {
            ToastUtil.show("计算失败，请检查输入");
            refreshHeader();
        }
    }

    /**
     * 从当前可见的EditText中收集有效等级
     *
     * @return 有效等级列表
     */
    public final List<Integer> collectLevels() {
        List<Integer> levels = new ArrayList<>();
        boolean isEnabled = checkBox.isChecked();
        // Same 6-or-12 choice as validateInputs; out-of-range or non-numeric entries are dropped
        // silently here instead of being reported.
        int count = isEnabled ? 12 : 6;

        for (int i = 0; i < count; i++) {
            String input = teammateEts[i].getText().toString().trim();
            if (input.isEmpty()) {
                continue;
            }
            try {
                int level = Integer.parseInt(input);
                if (level >= 1 && level <= 119) {
                    levels.add(level);
                }
            } catch (NumberFormatException e) {
                // 跳过无效输入
            }
        }
        return levels;
    }

    // ==================== 模式切换 ====================

    /**
     * CheckBox 切换时刷新结果，并显示或隐藏额外的队员输入区域
     */
    public final void setupCheckBoxListener() {
        // Toggling clears the shown level first, since it was computed for the other mode.
        this.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            refreshHeader();
            if (isChecked) {
                showTeamLayouts();
            } else {
                hideTeamLayoutsAndClear();
            }
        });
    }

    /**
     * 显示额外6条队员输入区域并展开 ScrollView
     */
    public final void showTeamLayouts() {
        if (teammateLine != null) {
            teammateLine.setVisibility(View.VISIBLE);
        }
        if (teammateEtLine != null) {
            teammateEtLine.setVisibility(View.VISIBLE);
        }
        if (scrollView != null) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            // 300dp is converted to pixels through DensityUtil2 with the fragment's context; the
            // ScrollView is also made visible.
            params.height = DensityUtil2.dp2px(getContext(), 300.0F);
            scrollView.setLayoutParams(params);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏额外6条队员输入区域并清空第7-12条输入框，收起 ScrollView
     */
    public final void hideTeamLayoutsAndClear() {
        if (teammateLine != null) {
            teammateLine.setVisibility(View.GONE);
        }
        if (teammateEtLine != null) {
            teammateEtLine.setVisibility(View.GONE);
        }
        // Indexes 6-11 are members 7-12; clearing them means checking the box again starts with
        // empty extra fields, and each setText fires the watcher, which refreshes the header.
        for (int i = 6; i < 12; i++) {
            if (teammateEts[i] != null) {
                teammateEts[i].setText("");
            }
        }
        if (scrollView != null) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            // Back to wrap_content so the ScrollView shrinks to fit the six remaining rows.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(params);
        }
    }

    // ==================== UI操作 ====================

    /**
     * 清空所有输入框并重置结果显示
     */
    public final void reset() {
        // Clears all twelve fields in either mode; the CheckBox and the row visibility stay as
        // they are.
        for (int i = 0; i < 12; i++) {
            if (teammateEts[i] != null) {
                teammateEts[i].setText("");
            }
        }
        // Same placeholder as refreshHeader: "队伍等级： -- " is nine characters, so the span from 5 to
        // 9 covers " -- " after the colon.
        SpannableStringBuilder ssb = new SpannableStringBuilder("队伍等级： -- ");
        if (getActivity() != null) {
            int sp14Size = getActivity().getResources().getDimensionPixelSize(R.dimen.sp_14);
            ssb.setSpan(new AbsoluteSizeSpan(sp14Size), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        resultTv.setText(ssb);
    }

    /**
     * 将结果区域重置为默认的“--”显示
     */
    public final void refreshHeader() {
        // Called by the watcher, the CheckBox listener and the error paths of calculate; it
        // changes only resultTv, never the inputs.
        SpannableStringBuilder ssb = new SpannableStringBuilder("队伍等级： -- ");
        if (getActivity() != null) {
            int sp14Size = getActivity().getResources().getDimensionPixelSize(R.dimen.sp_14);
            ssb.setSpan(new AbsoluteSizeSpan(sp14Size), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new StyleSpan(Typeface.BOLD), 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        resultTv.setText(ssb);
    }

    /**
     * 为12个EditText添加监听，用户输入时重置结果显示
     */
    public final void addTeammateWatchers() {
        // One watcher instance is shared by every field; only onTextChanged acts.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshHeader();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        for (EditText et : teammateEts) {
            // Entries whose id was not found in the layout stay null and are skipped.
            if (et != null) {
                et.addTextChangedListener(watcher);
            }
        }
    }

    /**
     * 收起软键盘
     */
    public final void hideKeyboard() {
        // requireContext and requireDialog throw IllegalStateException when the fragment is
        // detached or has no dialog.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Dialog dialog = requireDialog();
        View view = dialog.getCurrentFocus();
        // Nothing focused means no keyboard is tied to a view, so there is nothing to hide.
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }
}
