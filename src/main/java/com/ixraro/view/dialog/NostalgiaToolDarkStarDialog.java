/*
 * Shows a bottom-anchored, full-height dialog where the user types five raw attribute values and a
 * cultivation grade. On request it checks them, passes them to StarLevelCalculator.calculate and
 * prints the star level and the gaps to 5 and 6 stars. onCreateView binds the views first, then
 * attaches one shared text watcher and fills the result rows with "--" placeholders, so the later
 * calls can rely on the fields being set. Every button tap and root tap goes through onClick,
 * which hides the keyboard before dispatching. Any edit to an input resets all three results to
 * placeholders, so a shown result always matches the current inputs.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ScreenUtil;
import unnamed.StarLevelCalculator;
import unnamed.ToastUtil;

/**
 * 怀旧工具 - 暗器星级计算 Dialog
 *
 * 功能：根据输入的暗器原始五项属性和修炼等级，计算当前星级及距离5星、6星的差距
 */
public class NostalgiaToolDarkStarDialog extends BaseDialogFragment implements View.OnClickListener {

    // 输入框
    public EditText powerEt;        // 原始力量
    public EditText auraEt;         // 原始灵气
    public EditText strengthEt;     // 原始体力
    public EditText focusEt;        // 原始定力
    public EditText bodyEt;         // 原始身法
    /**
     * Accepted range is 2-119, unlike the 1-600 of the five attribute fields; calculate passes it
     * last to the calculator.
     */
    public EditText gradeEt;        // 暗器修炼等级

    // 结果展示
    public TextView extensionResultTv;   // 当前暗器星级
    public TextView antiResultTv;       // 距离5星还差
    public TextView startResultTv;      // 距离6星还差

    @Override
    public void onClick(View v) {
        // 点击操作视为输入完成，自动收起键盘
        hideKeyboard();
        // Dispatch by view id; any id other than the three buttons falls through with no further
        // action.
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_daek_star_dialog, container);

        // Must run before addTextWatchers and showEmptyResults, which both dereference the fields
        // bound here.
        bindViews(view);

        // 根布局点击空白隐藏键盘
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        // The root's id matches no branch in onClick, so a tap on empty space only does the
        // keyboard hiding that onClick runs first.
        rlRoot.setOnClickListener(this);

        // 按钮
        TextView calculationTv = view.findViewById(R.id.calculation_tv);
        TextView resetTv = view.findViewById(R.id.reset_tv);
        TextView returnTv = view.findViewById(R.id.return_tv);
        calculationTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        returnTv.setOnClickListener(this);

        // 监听输入变化，重置结果显示
        addTextWatchers();

        // 初始化显示默认结果
        showEmptyResults();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog there is no window to style, so the defaults stay.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Screen width, full height and bottom gravity make the dialog cover the screen from
            // the bottom, entering with the BottomToTopAnim window animation style.
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    /**
     * 绑定输入框和结果展示视图
     */
    public final void bindViews(View root) {
        // 输入框
        powerEt = root.findViewById(R.id.power_et);
        // Each id must exist in nostalgia_tool_daek_star_dialog; a missing one leaves its field
        // null and the later watcher and result calls fail.
        auraEt = root.findViewById(R.id.aura_et);
        strengthEt = root.findViewById(R.id.strength_et);
        focusEt = root.findViewById(R.id.focus_et);
        bodyEt = root.findViewById(R.id.body_et);
        gradeEt = root.findViewById(R.id.grade_et);

        // 结果展示
        extensionResultTv = root.findViewById(R.id.extension_result_tv);
        antiResultTv = root.findViewById(R.id.anti_result_tv);
        startResultTv = root.findViewById(R.id.start_result_tv);
    }

    /**
     * 为所有输入框添加监听，当用户编辑时重置结果显示
     */
    public final void addTextWatchers() {
        // One watcher instance is shared by all six fields; only onTextChanged acts, the other two
        // callbacks are empty.
        android.text.TextWatcher watcher = new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every keystroke and also for the setText("") calls in reset, so a stale
                // result never stays next to edited inputs.
                showEmptyResults();
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        };
        powerEt.addTextChangedListener(watcher);
        auraEt.addTextChangedListener(watcher);
        strengthEt.addTextChangedListener(watcher);
        focusEt.addTextChangedListener(watcher);
        bodyEt.addTextChangedListener(watcher);
        gradeEt.addTextChangedListener(watcher);
    }

    /**
     * 根据输入框内容计算星级和升级信息
     */
    public final void calculate() {
        // 收集输入值
        String powerStr = powerEt.getText().toString().trim();
        String auraStr = auraEt.getText().toString().trim();
        String strengthStr = strengthEt.getText().toString().trim();
        String focusStr = focusEt.getText().toString().trim();
        String bodyStr = bodyEt.getText().toString().trim();
        String gradeStr = gradeEt.getText().toString().trim();

        // 校验输入
        try {
            // 校验原始力量
            if (TextUtils.isEmpty(powerStr)) {
                // Fields are checked in the order power, aura, strength, focus, body, grade; the
                // first empty or out-of-range one shows a toast and stops, so at most one message
                // appears per tap.
                ToastUtil.show("请填写完整的暗器原始五项属性");
                return;
            }
            // Non-digit text or a value beyond int range, for example "99999999999", throws
            // NumberFormatException, which the catch at the end turns into a generic toast.
            int power = Integer.parseInt(powerStr);
            // Example: "0" or "601" is rejected here while "600" passes; the same bounds apply to
            // the next four attributes.
            if (power < 1 || power > 600) {
                ToastUtil.show("原始力量请输入1-600");
                return;
            }

            // 校验原始灵气
            if (TextUtils.isEmpty(auraStr)) {
                ToastUtil.show("请填写完整的暗器原始五项属性");
                return;
            }
            int aura = Integer.parseInt(auraStr);
            if (aura < 1 || aura > 600) {
                ToastUtil.show("原始灵气请输入1-600");
                return;
            }

            // 校验原始体力
            if (TextUtils.isEmpty(strengthStr)) {
                ToastUtil.show("请填写完整的暗器原始五项属性");
                return;
            }
            int strength = Integer.parseInt(strengthStr);
            if (strength < 1 || strength > 600) {
                ToastUtil.show("原始体力请输入1-600");
                return;
            }

            // 校验原始定力
            if (TextUtils.isEmpty(focusStr)) {
                ToastUtil.show("请填写完整的暗器原始五项属性");
                return;
            }
            int focus = Integer.parseInt(focusStr);
            if (focus < 1 || focus > 600) {
                ToastUtil.show("原始定力请输入1-600");
                return;
            }

            // 校验原始身法
            if (TextUtils.isEmpty(bodyStr)) {
                ToastUtil.show("请填写完整的暗器原始五项属性");
                return;
            }
            int body = Integer.parseInt(bodyStr);
            if (body < 1 || body > 600) {
                ToastUtil.show("原始身法请输入1-600");
                return;
            }

            // 校验修炼等级
            if (TextUtils.isEmpty(gradeStr)) {
                ToastUtil.show("请填写完整的暗器原始五项属性");
                return;
            }
            // The grade is parsed into a variable named titan and passed as the sixth argument.
            int titan = Integer.parseInt(gradeStr);
            // The lower bound is 2, so "1" is rejected here although it is valid for the attribute
            // fields.
            if (titan < 2 || titan > 119) {
                ToastUtil.show("暗器修炼等级请输入2-119");
                return;
            }

            // 执行计算
            StarLevelCalculator.StarLevelResult result = StarLevelCalculator.calculate(
                    power, aura, strength, focus, body, titan
            );

            // 设置结果文本（带颜色高亮）
            String extensionText = String.format("当前暗器星级： %d星", result.getStar());
            // Each line keeps the full-width colon that formatResult searches for; for a star of 4
            // the first line reads "当前暗器星级： 4星".
            String antiText = String.format("距离5星还差： %d点原始属性", result.getDistanceTo5Star());
            String startText = String.format("距离6星还差： %d点原始属性", result.getDistanceTo6Star());

            extensionResultTv.setText(formatResult(extensionText));
            antiResultTv.setText(formatResult(antiText));
            startResultTv.setText(formatResult(startText));

        } catch (NumberFormatException e) {
            // Result rows are not changed here; they keep whatever the watcher last set.
            ToastUtil.show("请输入有效的数字");
        }
    }

    /**
     * 清空所有输入并重置结果显示
     */
    public final void reset() {
        // Each setText("") goes through the watcher; the final showEmptyResults call sets the
        // placeholders regardless of whether the watcher fired.
        powerEt.setText("");
        auraEt.setText("");
        strengthEt.setText("");
        focusEt.setText("");
        bodyEt.setText("");
        gradeEt.setText("");
        showEmptyResults();
    }

    /**
     * 显示默认的空结果
     */
    public final void showEmptyResults() {
        // Placeholders keep the colon and use "--" so they are highlighted the same way as real
        // numbers.
        extensionResultTv.setText(formatResult("当前暗器星级： --星"));
        antiResultTv.setText(formatResult("距离5星还差： --点原始属性"));
        startResultTv.setText(formatResult("距离6星还差： --点原始属性"));
    }

    /**
     * 格式化结果文本，将冒号后的内容用红色高亮
     *
     * @param source 原始文本
     * @return 带格式化的 SpannableStringBuilder
     */
    public final SpannableStringBuilder formatResult(String source) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(source);
        // Without an attached activity there are no resources to read the color from, so the text
        // is returned unstyled.
        if (getActivity() == null) {
            return ssb;
        }

        // 查找冒号位置（全角冒号）
        int colonIndex = source.indexOf("：");
        // Also skips the span when the colon is the last character, which would give an empty
        // range.
        if (colonIndex != -1 && colonIndex + 1 < source.length()) {
            // 从冒号后开始设置颜色
            int start = colonIndex + 1;
            int end = source.length();
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(
                    getActivity().getResources().getColor(R.color.color_e05d45));
            ssb.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ssb;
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
