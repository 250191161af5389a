/*
 * A bottom-sheet style dialog that estimates a rare beast's growth rate from a chosen carry level
 * and four typed values. The user picks the carry level with a wheel picker and fills in current
 * level, stamina points, stamina aptitude and max HP. Pressing calculate validates each value and
 * passes them to LevelCalculator.estimateLevelName, then shows the result with the text after the
 * full-width colon highlighted. Any edit to an input puts the placeholder result back, so a result
 * never stays beside inputs that have since changed. isExpanded, selectedIndex and spinnerTv's
 * text are shared by the click handler, the picker callbacks and reset.
 */
package com.ixraro.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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

import unnamed.LevelCalculator;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;

public class NostalgiaToolPetRateDialog extends BaseDialogFragment implements View.OnClickListener {
    public EditText strengthEt;     // 当前等级
    public EditText focusEt;        // 当前体力点数
    public EditText bodyEt;         // 体力资质
    public EditText gradeEt;        // 血上限

    public TextView resultTv;

    // 下拉选择相关
    public final String[] levelOptions = {"5", "45", "55", "65", "75", "85", "95"};
    /**
     * Tracks which arrow the spinner shows: true shows the up triangle, false the down triangle.
     */
    public boolean isExpanded = false; // 默认收起
    /**
     * Index into levelOptions of the value on spinnerTv; it is passed to the picker so the picker
     * opens on the current choice, and only onConfirm and reset change it.
     */
    public int selectedIndex = 0;
    public TextView spinnerTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_pet_rate_dialog, container);
        bindViews(view);
        // The root layout is a click target so a tap outside the inputs reaches onClick, which
        // hides the keyboard; its id matches no branch, so nothing else happens.
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        rlRoot.setOnClickListener(this);
        TextView calculationTv = (TextView) view.findViewById(R.id.calculation_tv);
        calculationTv.setOnClickListener(this);
        TextView resetTv = (TextView) view.findViewById(R.id.reset_tv);
        resetTv.setOnClickListener(this);
        TextView returnTv = (TextView) view.findViewById(R.id.return_tv);
        returnTv.setOnClickListener(this);

        // Watchers go on before the first placeholder is written, so resetResultText runs here
        // once for the initial text and again after every later edit.
        addTextWatchers();
        resetResultText();

        return view;
    }


    /**
     * Looks up every view used later and shows levelOptions[0] on the spinner, so calculate can
     * parse a level even if the picker is never opened.
     */
    public final void bindViews(View view) {
        strengthEt = view.findViewById(R.id.strength_et);
        focusEt = view.findViewById(R.id.focus_et);
        bodyEt = view.findViewById(R.id.body_et);
        gradeEt = view.findViewById(R.id.grade_et);
        resultTv = (TextView) view.findViewById(R.id.extension_result_tv);
        spinnerTv = view.findViewById(R.id.xinfa_spinner_tv);
        // The spinner shares this dialog's onClick, where its id opens the picker.
        spinnerTv.setOnClickListener(this::onClick);
        spinnerTv.setText(levelOptions[0]);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the layout's own background and rounded or
            // empty areas show through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();

            // Full screen width and full height anchored to the bottom, with the BottomToTopAnim
            // style for the window animation.
            params.width = ScreenUtil.getScreenWidth();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }




    /**
     * 添加实时监听，count等变化时自动刷新结果
     */
    public final void addTextWatchers() {
        // One watcher serves all four fields; every text change, including the clears made by
        // reset, puts the placeholder back in resultTv.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetResultText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        strengthEt.addTextChangedListener(watcher);
        focusEt.addTextChangedListener(watcher);
        bodyEt.addTextChangedListener(watcher);
        gradeEt.addTextChangedListener(watcher);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboard() {
        // requireContext and requireDialog throw if the fragment is detached or has no dialog, so
        // this is only safe while the dialog is showing.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = requireDialog().getCurrentFocus();
        if (null != focusView) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            focusView.clearFocus();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onClick(View v) {
        // Runs for every click, including the root and the spinner, so the soft keyboard never
        // covers the result or the picker.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            reset();
        } else if (id == R.id.return_tv) {
            dismiss();
        } else if (id == R.id.xinfa_spinner_tv) {
            // Flips the arrow to match the picker's open state; the picker's onConfirm and dismiss
            // callbacks set it back.
            isExpanded = !isExpanded;
            Drawable drawable = getResources().getDrawable(isExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
            // The drawable needs explicit bounds for setCompoundDrawables to draw it; here they
            // are 8 by 6 dip.
            drawable.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dip_8),
                    getResources().getDimensionPixelSize(R.dimen.dip_6));
            spinnerTv.setCompoundDrawables(null, null, drawable, null);
            showWheelPicker();
        }

    }

    public final void calculate() {
        String strenghtStr = strengthEt.getText().toString().trim();
        String focusStr = focusEt.getText().toString().trim();
        String bodyStr = bodyEt.getText().toString().trim();
        String gradeStr = gradeEt.getText().toString().trim();

        try {
            // Shows a prompt if the spinner still holds the "please select" text instead of a
            // level.
            if (null != spinnerTv && spinnerTv.getText().toString().equals("请选择")) {
                ToastUtil.show("请选择当前珍兽携带等级");
                return;
            }
            int level = 0;
            // The spinner text is always one of levelOptions after bindViews, so it parses to 5,
            // 45, 55 and so on.
            level = Integer.parseInt(spinnerTv.getText().toString());
            int currentLevel = 0;
            int bodyPower = 0;
            int qualification = 0;
            int hpMax = 0;
            // Each field is required and range-checked in turn; the first empty or out-of-range
            // one shows its toast and stops, and the result is not changed.
            if (!TextUtils.isEmpty(strenghtStr)) {
                currentLevel = Integer.parseInt(strenghtStr);
                if (currentLevel < 1 || currentLevel > 124) {
                    ToastUtil.show("当前珍兽等级请输入1-124");
                    return;
                }
            } else {
                ToastUtil.show("当前珍兽等级请输入1-124");
                return;
            }
            if (!TextUtils.isEmpty(focusStr)) {
                bodyPower = Integer.parseInt(focusStr);
                if (bodyPower < 1 || bodyPower > 9999) {
                    ToastUtil.show("当前珍兽体力点数请输入1-9999");
                    return;
                }

            } else {
                ToastUtil.show("当前珍兽体力点数请输入1-9999");
                return;
            }
            if (!TextUtils.isEmpty(bodyStr)) {
                qualification = Integer.parseInt(bodyStr);
                if (qualification < 1 || qualification > 9999) {
                    ToastUtil.show("当前珍兽体力资质请输入1-9999");
                    return;
                }
            } else {
                ToastUtil.show("当前珍兽体力资质请输入1-9999");
                return;
            }
            if (!TextUtils.isEmpty(gradeStr)) {
                hpMax = Integer.parseInt(gradeStr);
                if (hpMax < 1 || hpMax > 999999) {
                    ToastUtil.show("当前珍兽血上限请输入1-999999");
                    return;
                }
            } else {
                ToastUtil.show("当前珍兽血上限请输入1-999999");
                return;
            }

            // Arguments go in the order carry level, current level, max HP, stamina points,
            // aptitude, which differs from the order the fields are read.
            String result = LevelCalculator.estimateLevelName(level, currentLevel, hpMax, bodyPower, qualification);
            String resultText = String.format("当前珍兽成长率为：" + result);
            SpannableStringBuilder spannableString = highlightAfterColon(resultText);
            resultTv.setText(spannableString);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        }
    }

    /**
     * Clearing the four fields fires the watcher, and resetResultText at the end also covers the
     * case where every field was already empty.
     */
    public final void reset() {
        strengthEt.setText("");
        focusEt.setText("");
        bodyEt.setText("");
        gradeEt.setText("");
        // Puts the spinner and selectedIndex back to the first option together so the picker
        // reopens on "5".
        spinnerTv.setText(levelOptions[0]);
        selectedIndex = 0;
        resetResultText();
    }

    public final void showWheelPicker() {
        // The picker gets the options and the current index, and reports the choice back through
        // the listener.
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(levelOptions, selectedIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onConfirm(int index, String value) {
                // Flips isExpanded again, so the true set by the spinner click returns to false
                // and the arrow points down once a value is confirmed.
                isExpanded = !isExpanded;
                Drawable drawable = getResources().getDrawable(isExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0,
                        getResources().getDimensionPixelSize(R.dimen.dip_8),
                        getResources().getDimensionPixelSize(R.dimen.dip_6));
                spinnerTv.setCompoundDrawables(null, null, drawable, null);
                spinnerTv.setText(value);
                selectedIndex = index;
            }

            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void dismiss() {
                // Closing the picker without confirming always restores the down arrow, whatever
                // isExpanded held.
                isExpanded = false;
                Drawable drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0,
                        getResources().getDimensionPixelSize(R.dimen.dip_8),
                        getResources().getDimensionPixelSize(R.dimen.dip_6));
                spinnerTv.setCompoundDrawables(null, null, drawable, null);
            }
        });
        sheet.show(getFragmentManager(), "select_chanwutp_tv");
    }

    /**
     * Colors everything after the first full-width colon; for "当前珍兽成长率为： --" the colon is at index
     * 8, so indexes 9 to 12 (" --") are colored.
     */
    public final SpannableStringBuilder highlightAfterColon(String baseText) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(baseText);
        // With no activity, no colon, or a colon as the last character, the text is returned with
        // no color.
        if (getActivity() != null && baseText.contains("：")) {
            int colonIndex = baseText.indexOf("：");
            if (colonIndex + 1 < baseText.length()) {
                spannableString.setSpan(
                        new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                        colonIndex + 1,
                        baseText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }
        return spannableString;
    }

    public final void resetResultText() {
        // Placeholder shown until a calculation succeeds and again after each edit or reset.
        String resultText = "当前珍兽成长率为： --";
        SpannableStringBuilder spannableString = highlightAfterColon(resultText);
        resultTv.setText(spannableString);
    }
}
