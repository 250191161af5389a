/*
 * Collects a school, a grade mode, a current and a target allocation of points over five
 * attributes, five optional effect values and a 0-20 integer, checks them, and passes them to
 * TianLongAttributeCalculator.calculate. The returned deltas are shown in two highlighted columns.
 * onCreateView binds the views, installs the text watchers and fills both allocation rows with
 * defaults. The picker callbacks and the radio groups later refill the rows through
 * fillAttributeFields (a fixed 240 budget) or fillAttributeFieldsCapped (maxPoints, taken from the
 * grade field). All state lives in public fields: the selected labels and picker indices, the two
 * mode flags, and the remaining budgets that the watchers subtract from. Every input watcher
 * clears the shown result as text changes, so the calculate button has to be pressed again after
 * any edit.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.utils.TianLongAttributeCalculator;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;
import unnamed.ScreenUtil;

/**
 * Registers itself as the click listener for its buttons and picker triggers; onClick dispatches
 * on the view id.
 */
public class NostalgiaToolCharacterResetDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Visible unless both useMaxGrade and useDefaultXinfa are true, that is, whenever the five
     * effect fields must be filled in.
     */
    public RelativeLayout xfEquipmentLayout;
    /**
     * Hidden only after a picker confirms a preset on both rows; it is shown again as soon as
     * either row is "自定义", and by resetAll.
     */
    public RelativeLayout equipmentLayout;
    /**
     * Holds the grade input and is visible only when useMaxGrade is false.
     */
    public RelativeLayout jsLayout;

    // 心法
    public RadioGroup xinfaGroup;
    /**
     * Visible only in max-grade mode; its radio group decides whether the fixed default effect is
     * used.
     */
    public RelativeLayout xinfaLayout;
    /**
     * Effect inputs that bindXfWatchers clamps to 0-175.11; calculate divides each by 100 before
     * use.
     */
    public EditText xfPowerEt, xfAuraEt, xfStrengthEt, xfDetermEt, xfBodyEt;

    // 血会员
    public EditText bloodEt;
    /**
     * Picker triggers; each carries an arrow drawable that updateArrowIcon flips up while its
     * picker is open.
     */
    public TextView equipmentSlotTv, addsomeTv, targetTv;
    /**
     * Checking R.id.check_box selects max-grade mode, where the grade is fixed at 119 and the
     * fixed 240 budget applies.
     */
    public RadioGroup feedbackTypeGroup;
    /**
     * Grade for non-max mode; its watcher derives maxPoints, and calculate reads it through
     * readSyntheticGrade.
     */
    public EditText syntheticGradeEt;
    /**
     * resultOneTv and resultTwoTv are the left and right result columns; noDataTv shows either the
     * "--" placeholder or the no-change hint.
     */
    public TextView resultOneTv, currentTv, objectiveTv, noDataTv, resultTwoTv;
    /**
     * Current allocation; an empty or non-numeric field counts as 0 wherever these are read.
     */
    public EditText powerCurrentEt, auraCurrentEt, strengthCurrentEt, determCurrentEt, bodyCurrentEt;
    /**
     * Target allocation, read the same way as the current row.
     */
    public EditText powerTargetEt, auraTargetEt, strengthTargetEt, determTargetEt, bodyTargetEt;

    /**
     * Picker labels for schools; findSchoolByName matches the chosen label against School.cnName,
     * so any label with no matching cnName makes calculate stop with a toast.
     */
    public final String[] schoolNames = {"少林", "明教", "丐帮", "武当", "峨嵋", "星宿", "天龙", "天山", "逍遥", "曼陀山庄", "恶人谷", "慕容"};
    /**
     * Index 5, "自定义", unlocks the five fields for free entry; each of the other labels puts the
     * whole budget into one attribute.
     */
    public final String[] attributeNames = {"全力量", "全灵气", "全体力", "全定力", "全身法", "自定义"};

    /**
     * Empty until a school is confirmed; calculate refuses to run while it is empty.
     */
    public String selectedSchool = "";
    /**
     * These defaults must match the initial fills in onCreateView, the texts that resetAll writes,
     * and the default indices below.
     */
    public String selectedCurrentAttr = "全体力";
    public String selectedTargetAttr = "自定义";

    /**
     * Arrow-state flags: a click toggles them, a confirm toggles them back, and a picker dismiss
     * forces them to false.
     */
    public boolean equipmentSlotOpen = false;
    public boolean addsomeOpen = false;
    public boolean targetOpen = false;
    /**
     * True selects grade 119 and the fixed 240 fill; false selects the grade field and the
     * maxPoints fill.
     */
    public boolean useMaxGrade = true;
    /**
     * True when the default effect radio button is checked; it takes effect only together with
     * useMaxGrade.
     */
    public boolean useDefaultXinfa = true;

    // 记录当前选中的索引，供弹窗回显
    public int schoolIndex = 0;
    /**
     * Preselected wheel positions; 2 and 5 are the positions of "全体力" and "自定义" in attributeNames.
     */
    public int currentAttrIndex = 2;
    public int targetAttrIndex = 5;

    /**
     * Budgets the allocation watchers subtract the typed sums from to show remaining points; the
     * fill methods set them.
     */
    public int remainingCurrent = 0;
    public int remainingTarget = 0;
    /**
     * Stays 0 until the grade field holds a value from 30 to 119, so the capped fills then lock 0
     * or show a "0-0" hint.
     */
    public int maxPoints = 0;

    /**
     * The keyboard is hidden before dispatch; clicks on rlRoot and on the title match no branch,
     * so for them this only dismisses the keyboard.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 点击任意按钮时先隐藏键盘
        hideKeyboard();

        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            resetAll();
        } else if (id == R.id.return_tv) {
            dismiss();
        } else if (id == R.id.select_equipment_slot_tv) {
            // The arrow turns up before the picker opens; the picker's confirm callback toggles it
            // back, and its dismiss callback forces it down.
            equipmentSlotOpen = !equipmentSlotOpen;
            updateArrowIcon(equipmentSlotTv, equipmentSlotOpen);
            showSchoolPicker();
        } else if (id == R.id.select_addsome_tv) {
            addsomeOpen = !addsomeOpen;
            updateArrowIcon(addsomeTv, addsomeOpen);
            showCurrentAttrPicker();
        } else if (id == R.id.select_target_tv) {
            targetOpen = !targetOpen;
            updateArrowIcon(targetTv, targetOpen);
            showTargetAttrPicker();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run before the fills below, because they write into the bound fields and
        // their text changes fire the watchers that bindViews installs.
        View rootView = inflater.inflate(R.layout.nostalgia_tool_reset_dialog, container);
        bindViews(rootView);

        // The defaults here mirror selectedCurrentAttr, selectedTargetAttr and useMaxGrade = true,
        // so the first screen agrees with the saved state.
        fillCurrentAttributes("全体力");
        fillTargetAttributes("自定义");
        clearResults();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, and in that case no
        // window styling is done.
        Dialog dialog = getDialog();
        if (dialog == null) return;

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own background and rounded shape
            // show through.
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();

            // Full screen width and match-parent height with bottom gravity make the dialog fill
            // the screen, and BottomToTopAnim slides it in from the bottom.
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            // 设置 Gravity 为底部
            params.gravity = Gravity.BOTTOM;
            // 设置弹窗动画
            params.windowAnimations = R.style.BottomToTopAnim;

            window.setAttributes(params);
        }
    }

    /**
     * Looks up every view once, wires the click targets, and installs the radio-group, grade and
     * input watchers; every other method depends on the fields set here.
     */
    public final void bindViews(View rootView) {
        RelativeLayout rlRoot = rootView.findViewById(R.id.rlRoot);
        rlRoot.setOnClickListener(this);

        RelativeLayout relTitle= rootView.findViewById(R.id.character_title_tv);
        relTitle.setOnClickListener(this);
        // 心法
        xfPowerEt = rootView.findViewById(R.id.xf_power_et);
        xfAuraEt = rootView.findViewById(R.id.xf_aura_et);
        xfStrengthEt = rootView.findViewById(R.id.xf_strength_et);
        xfDetermEt = rootView.findViewById(R.id.xf_determ_et);
        xfBodyEt = rootView.findViewById(R.id.xf_body_et);
        // 初始化血会员
        bloodEt = rootView.findViewById(R.id.xue_et);
        RelativeLayout repeatBgLayout = rootView.findViewById(R.id.tool_dialog_repeatbg);
        this.xfEquipmentLayout = rootView.findViewById(R.id.xf_equipment_rela);
        this.equipmentSlotTv = rootView.findViewById(R.id.select_equipment_slot_tv);
        this.addsomeTv = rootView.findViewById(R.id.select_addsome_tv);
        this.targetTv = rootView.findViewById(R.id.select_target_tv);

        equipmentSlotTv.setOnClickListener(this);
        addsomeTv.setOnClickListener(this);
        targetTv.setOnClickListener(this);

        this.feedbackTypeGroup = rootView.findViewById(R.id.rg_feedback_type);
        this.jsLayout = rootView.findViewById(R.id.js_rela);
        this.syntheticGradeEt = rootView.findViewById(R.id.synthetic_grade_et);

        this.xinfaGroup = rootView.findViewById(R.id.rg_xinfa);
        this.xinfaLayout = rootView.findViewById(R.id.xinfa_rela);

        this.resultOneTv = rootView.findViewById(R.id.result_one_tv);
        this.resultTwoTv = rootView.findViewById(R.id.result_two_tv);
        TextView tipsTv = rootView.findViewById(R.id.tip_tv);
        this.currentTv = rootView.findViewById(R.id.current_tv);
        this.objectiveTv = rootView.findViewById(R.id.objective_tv);
        this.equipmentLayout = rootView.findViewById(R.id.equipment_rela);
        this.noDataTv = rootView.findViewById(R.id.noData_tv);
        TextView calculationTv = rootView.findViewById(R.id.calculation_tv);
        TextView resetTv = rootView.findViewById(R.id.reset_tv);
        TextView returnTv = rootView.findViewById(R.id.return_tv);

        calculationTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        returnTv.setOnClickListener(this);

        this.powerCurrentEt = rootView.findViewById(R.id.power_current_et);
        this.auraCurrentEt = rootView.findViewById(R.id.aura_current_et);
        this.strengthCurrentEt = rootView.findViewById(R.id.strength_current_et);
        this.determCurrentEt = rootView.findViewById(R.id.determ_current_et);
        this.bodyCurrentEt = rootView.findViewById(R.id.body_current_et);

        this.powerTargetEt = rootView.findViewById(R.id.power_target_et);
        this.auraTargetEt = rootView.findViewById(R.id.aura_target_et);
        this.strengthTargetEt = rootView.findViewById(R.id.strength_target_et);
        this.determTargetEt = rootView.findViewById(R.id.determ_target_et);
        this.bodyTargetEt = rootView.findViewById(R.id.body_target_et);

        // Changing the mode updates the layout visibility and refills both rows with their current
        // selections, using the 240 budget in max-grade mode and maxPoints otherwise.
        feedbackTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            useMaxGrade = checkedId == R.id.check_box;

            // 控制“计算”控件的显隐
            jsLayout.setVisibility(useMaxGrade ? View.GONE : View.VISIBLE);
            xinfaLayout.setVisibility(useMaxGrade ? View.VISIBLE : View.GONE);
            // The effect inputs are hidden only in max-grade mode with the default effect checked;
            // in every other combination all five must be typed.
            xfEquipmentLayout .setVisibility(useMaxGrade && useDefaultXinfa ? View.GONE : View.VISIBLE);

            if (useMaxGrade) {
                fillCurrentAttributes(selectedCurrentAttr);
                fillTargetAttributes(selectedTargetAttr);
            } else {
                fillCurrentAttributesCapped(selectedCurrentAttr);
                fillTargetAttributesCapped(selectedTargetAttr);
            }
        });
        // Only changes the flag and the visibility; calculate reads useDefaultXinfa when it
        // chooses the effect values.
        xinfaGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // 默认1.7511，点击其他 RadioButton 显示 EditText 让玩家填写
            useDefaultXinfa = (checkedId == R.id.xinfa_ycb);

            xfEquipmentLayout .setVisibility(useDefaultXinfa ? View.GONE : View.VISIBLE);
        });

        // Each edit of the grade clears the result, and once the text is non-empty it recomputes
        // maxPoints and refills both rows.
        syntheticGradeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Emptying the field keeps the previous maxPoints and leaves the rows untouched.
                if (text.isEmpty()) return;

                // Non-numeric text becomes 0, which is out of range, so maxPoints drops to 0.
                int val;
                try {
                    val = Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    val = 0;
                }
                // 范围 30-119
                if (val >= 30 && val <= 119) {
                    // For example, "50" sets maxPoints to getTotalPoints(50), while "20" or "abc"
                    // set it to 0; the capped refills below then run, and a row on "自定义" has its
                    // typed values cleared.
                    maxPoints = TianLongAttributeCalculator.getTotalPoints(val);
                } else {
                    maxPoints = 0;
                }

                // 联动刷新属性输入框
                fillCurrentAttributesCapped(selectedCurrentAttr);
                fillTargetAttributesCapped(selectedTargetAttr);
            }
        });

        // 初始化当前点数监听
        bindCurrentWatchers();
        // 初始化目标点数监听
        bindTargetWatchers();
        // 初始化心法监听
        bindXfWatchers();
        // 初始化血会员监听
        bindBloodWatcher();
    }

    /** 填充当前点数框 */
    public final void fillCurrentAttributes(String attr) {
        // Type 1 routes the remaining-point bookkeeping to the current row and currentTv.
        fillAttributeFields(attr, powerCurrentEt, auraCurrentEt, strengthCurrentEt, determCurrentEt, bodyCurrentEt, 1);
    }

    /** 填充当前点数框：按角色等级对应的总潜能点填充 */
    public final void fillCurrentAttributesCapped(String attr) {
        // Same as fillCurrentAttributes, but the budget is maxPoints instead of 240.
        fillAttributeFieldsCapped(attr, powerCurrentEt, auraCurrentEt, strengthCurrentEt, determCurrentEt, bodyCurrentEt, 1);
    }

    /** 填充目标点数框：按角色等级对应的总潜能点填充 */
    public final void fillTargetAttributesCapped(String attr) {
        // Type 2 routes the bookkeeping to the target row and objectiveTv.
        fillAttributeFieldsCapped(attr, powerTargetEt, auraTargetEt, strengthTargetEt, determTargetEt, bodyTargetEt, 2);
    }

    /** 填充目标点数框 */
    public final void fillTargetAttributes(String attr) {
        // Target row counterpart of fillCurrentAttributes, with the fixed 240 budget.
        fillAttributeFields(attr, powerTargetEt, auraTargetEt, strengthTargetEt, determTargetEt, bodyTargetEt, 2);
    }

    // 在插入或更新文本时，对值部分应用颜色
    public final SpannableStringBuilder highlightValues(String text) {
        // Colours the whole text brown, then colours red each span that runs from a full-width
        // colon to the end of its line. For example, "力量：+5\n灵气：-3" gets red over "+5" and "-3".
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        if (text == null || text.isEmpty()) return ssb;

        // 属性标题：#5a3323
        int brownColor = getResources().getColor(R.color.color_5a3323);
        // 属性值：#e05d45
        int redColor = android.graphics.Color.parseColor("#e05d45");

        // 第一步：整段属性应用棕色
        ssb.setSpan(new ForegroundColorSpan(brownColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 第二步：属性值部分应用红色
        int index = 0;
        // The search always resumes after the end of the last span, so a line with two colons gets
        // a single red span starting after its first colon.
        while ((index = text.indexOf("：", index)) != -1) {
            int start = index + 1; // 从 ：后开始
            int end = text.indexOf("\n", start);
            if (end == -1) end = text.length();
            // 对 start 到 end 范围应用红色
            ssb.setSpan(new ForegroundColorSpan(redColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Moves past the newline; on the last line this goes to length + 1, and indexOf then
            // returns -1 and ends the loop.
            index = end + 1; // 跳过换行符
        }

        return ssb;
    }

    /**
     * Scans School.values() in order and returns the first enum whose cnName equals the label;
     * returns null for an empty or unknown name.
     */
    public final TianLongAttributeCalculator.School findSchoolByName(String schoolName) {
        for (TianLongAttributeCalculator.School school : TianLongAttributeCalculator.School.values()) {
            if (school.cnName.equals(schoolName)) {
                return school;
            }
        }
        return null;
    }

    /**
     * Puts the bold "--" placeholder back; the bold is reapplied because showNoChangeHint switches
     * the typeface to normal.
     */
    public final void clearResults() {
        resultOneTv.setText("");
        resultTwoTv.setText("");
        noDataTv.setText("--");
        noDataTv.setTypeface(noDataTv.getTypeface(), Typeface.BOLD);
        noDataTv.setVisibility(View.VISIBLE);
    }

    /**
     * 读取合成等级输入框；为空时返回 -1，非法时返回 0
     */
    public final int readSyntheticGrade() {
        // Returns -1 for empty text and 0 for non-numeric text or any value outside 30-118.
        // calculate checks for empty text itself first, so from there only the 0 case can reach
        // the range check.
        String text = syntheticGradeEt.getText().toString().trim();
        if (text.isEmpty()) {
            return -1;
        }
        try {
            int g = Integer.parseInt(text);
            if (g < 30 || g > 118) {
                return 0;
            }
            return g;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 隐藏软键盘
     */
    public final void hideKeyboard() {
        // requireContext and requireDialog throw when the fragment is detached. When no view has
        // focus, nothing is hidden.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = requireDialog().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    /**
     * 重置所有状态
     */
    public final void resetAll() {
        // 重置状态
        this.useMaxGrade = true;
        // The flags and labels are reset before the radio groups are checked, because a check that
        // changes the selection fires the listeners, and those refill the rows from these fields.
        this.useDefaultXinfa = true;
        this.selectedSchool = "";
        this.selectedCurrentAttr = "全体力";
        this.selectedTargetAttr = "自定义";

        // 1. 重置 RadioGroup 到默认选中项
        feedbackTypeGroup.check(R.id.check_box);
        // This check fires the effect listener, which hides xfEquipmentLayout again.
        xinfaGroup.check(R.id.xinfa_ycb);

        // 2. 重置 TextView 文字与颜色
        equipmentSlotTv.setText("请选择");
        equipmentSlotTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
        addsomeTv.setText("全体力");
        targetTv.setText("自定义");

        equipmentLayout.setVisibility(View.VISIBLE);

        // 3. 填充属性默认值
        fillCurrentAttributes("全体力");
        // The 240-budget fills are used because useMaxGrade has just been set to true; the
        // clearing and locking also fire the watchers, which then clear the results.
        fillTargetAttributes("自定义");

        // 4. 清空历史结果
        clearResults();

        // 5. 重置记录位置索引
        schoolIndex = 0;
        // Resetting the indices makes the pickers reopen on the default entries.
        currentAttrIndex = 2;
        targetAttrIndex = 5;

        // 重置血量UI
        if (bloodEt != null) bloodEt.setText("");

        // 重置心法 UI 状态
        if (xfPowerEt != null) xfPowerEt.setText("");
        // Only the text is cleared; the effect fields are never locked, so they need no unlocking.
        if (xfAuraEt != null) xfAuraEt.setText("");
        if (xfStrengthEt != null) xfStrengthEt.setText("");
        if (xfDetermEt != null) xfDetermEt.setText("");
        if (xfBodyEt != null) xfBodyEt.setText("");
    }

    /**
     * One watcher is shared by all five current fields, so any edit recomputes the whole sum
     * instead of tracking a single field.
     */
    public final void bindCurrentWatchers() {
        TextWatcher currentWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void afterTextChanged(Editable s) {
                // readEditInt counts an empty or malformed field as 0. For example, with
                // remainingCurrent 240 and fields 100 and 50, the label reads 90.
                int sum = readEditInt(powerCurrentEt)
                        + readEditInt(auraCurrentEt)
                        + readEditInt(strengthCurrentEt)
                        + readEditInt(determCurrentEt)
                        + readEditInt(bodyCurrentEt);

                // The result goes negative when the typed sum exceeds the budget; only the label
                // shows it, and calculate enforces its own limit.
                int left = remainingCurrent - sum;

                currentTv.setText("剩余潜能点：" + left);
            }
        };

        powerCurrentEt.addTextChangedListener(currentWatcher);
        auraCurrentEt.addTextChangedListener(currentWatcher);
        strengthCurrentEt.addTextChangedListener(currentWatcher);
        determCurrentEt.addTextChangedListener(currentWatcher);
        bodyCurrentEt.addTextChangedListener(currentWatcher);
    }

    /**
     * Mirror of bindCurrentWatchers for the target row, subtracting from remainingTarget and
     * writing to objectiveTv.
     */
    public final void bindTargetWatchers() {
        TextWatcher targetWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void afterTextChanged(Editable s) {
                int sum = readEditInt(powerTargetEt)
                        + readEditInt(auraTargetEt)
                        + readEditInt(strengthTargetEt)
                        + readEditInt(determTargetEt)
                        + readEditInt(bodyTargetEt);

                int left = remainingTarget - sum;

                objectiveTv.setText("剩余潜能点：" + left);
            }
        };

        powerTargetEt.addTextChangedListener(targetWatcher);
        auraTargetEt.addTextChangedListener(targetWatcher);
        strengthTargetEt.addTextChangedListener(targetWatcher);
        determTargetEt.addTextChangedListener(targetWatcher);
        bodyTargetEt.addTextChangedListener(targetWatcher);
    }

    /**
     * 心法效果输入监听，限制在 0-175.11 之间
     */
    public final void bindXfWatchers() {
        // The replace calls run this watcher again with the new text, which is in range or empty,
        // so there is no loop. For example, "200" becomes "175.11" and "-5" becomes "0".
        TextWatcher xfWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.isEmpty()) return;

                try {
                    // parseDouble accepts "NaN" and "Infinity", and this branch clears them;
                    // partial input such as "-" or "." fails to parse and is left as typed.
                    double val = Double.parseDouble(text);
                    if (!Double.isNaN(val) && !Double.isInfinite(val)) {
                        // 边界拦截
                        if (val < 0.0) {
                            s.replace(0, s.length(), "0");
                        } else if (val > 175.11) {
                            s.replace(0, s.length(), "175.11");
                        }
                    } else {
                        // Clearing the text triggers one more pass, which returns early on the
                        // empty string.
                        s.replace(0, s.length(), "");
                    }
                } catch (NumberFormatException e) {
                }
            }
        };

        // 给五个输入框统一绑定
        if (xfPowerEt != null) xfPowerEt.addTextChangedListener(xfWatcher);
        if (xfAuraEt != null) xfAuraEt.addTextChangedListener(xfWatcher);
        if (xfStrengthEt != null) xfStrengthEt.addTextChangedListener(xfWatcher);
        if (xfDetermEt != null) xfDetermEt.addTextChangedListener(xfWatcher);
        if (xfBodyEt != null) xfBodyEt.addTextChangedListener(xfWatcher);
    }

    /**
     * 血会员输入监听，限制在 0-20 之间
     */
    public final void bindBloodWatcher() {
        // Integer-only clamp: for example, "35" becomes "20". Text such as "1.5" is left as typed,
        // and calculate then counts it as no bonus.
        if (bloodEt == null) return;
        bloodEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearResults();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (text.isEmpty()) return;

                try {
                    int val = Integer.parseInt(text);
                    if (val < 0) {
                        s.replace(0, s.length(), "0");
                    } else if (val > 20) {
                        s.replace(0, s.length(), "20");
                    }
                } catch (NumberFormatException e) {
                    // 忽略非法字符 (如点号等)
                }
            }
        });
    }

    /**
     * Clears the field and makes it editable again with the editable stroke background; the
     * setText fires that field's watchers.
     */
    public final void resetEditField(EditText et) {
        if (et != null) {
            et.setText("");
            et.setEnabled(true);
            et.setFocusable(true);
            et.setFocusableInTouchMode(true);
            et.setBackgroundResource(R.drawable.bg_stroke_b8703e);
        }
    }

    /**
     * Shows the value and blocks focus and editing so a preset cannot be altered; the setText
     * fires that field's watchers.
     */
    public final void lockEditWithValue(EditText et, int value) {
        if (et != null) {
            et.setText(String.valueOf(value));
            et.setEnabled(false);
            et.setFocusable(false);
            et.setFocusableInTouchMode(false);
            et.setBackgroundResource(R.drawable.bg_stroke_f9f1df);
        }
    }

    /**
     * Returns 0 for a null field, empty text, non-numeric text, or a number beyond int range that
     * makes parseInt throw.
     */
    public final int readEditIntOrZero(EditText et) {
        if (et == null) return 0;
        String text = et.getText().toString().trim();
        if (text.isEmpty()) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * In "自定义" mode all five fields are cleared and unlocked with a 240 budget. Otherwise one
     * field is locked at 240 and the rest are locked at 0, with nothing left to spend. An unknown
     * label locks all five at 0.
     */
    public final void fillAttributeFields(String attr, EditText power, EditText aura, EditText strength, EditText determ, EditText body, int type) {
        int p = 0, a = 0, s = 0, d = 0, b = 0;
        int remain = 0;

        if ("自定义".equals(attr)) {
            resetEditField(power); resetEditField(aura); resetEditField(strength); resetEditField(determ); resetEditField(body);
            power.setHint("0-240"); aura.setHint("0-240"); strength.setHint("0-240"); determ.setHint("0-240"); body.setHint("0-240");
            remain = 240;
            // The label is written after the fields, because the clears above already fired the
            // watcher against the old budget.
            if (type == 1) {
                remainingCurrent = remain;
                currentTv.setText("剩余潜能点：" + remainingCurrent);
            } else {
                remainingTarget = remain;
                objectiveTv.setText("剩余潜能点：" + remainingTarget);
            }
            return;
        } else {
            // For example, "全灵气" locks aura at 240 and power, strength, determination and body at
            // 0.
            switch (attr) {
                case "全力量":  p = 240; break;
                case "全灵气":  a = 240; break;
                case "全体力":  s = 240; break;
                case "全定力":  d = 240; break;
                case "全身法":  b = 240; break;
            }
            lockEditWithValue(power, p); lockEditWithValue(aura, a); lockEditWithValue(strength, s);
            lockEditWithValue(determ, d); lockEditWithValue(body, b);

            // A preset uses the whole budget, so remaining is set to 0 and the label overwrites
            // the values the watchers wrote while the fields were being locked.
            if (type == 1) {
                remainingCurrent = 0;
                currentTv.setText("剩余潜能点：" + remainingCurrent);
            } else {
                remainingTarget = 0;
                objectiveTv.setText("剩余潜能点：" + remainingTarget);
            }
        }
    }

    /** 按角色等级对应的总潜能点填充属性框 */
    public final void fillAttributeFieldsCapped(String attr, EditText power, EditText aura, EditText strength, EditText determ, EditText body, int type) {
        // Same flow as fillAttributeFields, but the budget and the locked value are maxPoints,
        // which depends on the grade field.
        int p = 0, a = 0, s = 0, d = 0, b = 0;

        // The custom branch sets both the remaining field and the label to maxPoints, and the
        // hints show the "0-maxPoints" range.
        if ("自定义".equals(attr)) {
            resetEditField(power); resetEditField(aura); resetEditField(strength); resetEditField(determ); resetEditField(body);
            power.setHint("0-" + maxPoints); aura.setHint("0-" + maxPoints); strength.setHint("0-" + maxPoints);
            determ.setHint("0-" + maxPoints); body.setHint("0-" + maxPoints);
            if (type == 1) {
                remainingCurrent = maxPoints;
                currentTv.setText("剩余潜能点：" + remainingCurrent);
            } else {
                remainingTarget = maxPoints;
                objectiveTv.setText("剩余潜能点：" + remainingTarget);
            }
        } else {
            switch (attr) {
                case "全力量":  p = maxPoints; break;
                case "全灵气":  a = maxPoints; break;
                case "全体力":  s = maxPoints; break;
                case "全定力":  d = maxPoints; break;
                case "全身法":  b = maxPoints; break;
            }
            lockEditWithValue(power, p); lockEditWithValue(aura, a); lockEditWithValue(strength, s);
            lockEditWithValue(determ, d); lockEditWithValue(body, b);

            // In the preset branch only the label is written as 0, which overwrites what the
            // watchers displayed during the locking.
            if (type == 1) {
                currentTv.setText("剩余潜能点：0");
            } else {
                objectiveTv.setText("剩余潜能点：0");
            }
        }
    }

    /**
     * Same parsing rules as readEditIntOrZero; the watchers use it to sum the fields.
     */
    public final int readEditInt(EditText et) {
        if (et == null) return 0;
        String text = et.getText().toString().trim();
        if (text.isEmpty()) return 0;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 重新计算
     */
    public final void calculate() {
        // Runs the checks in a fixed order, shows a toast and returns at the first failure, and
        // only then calls the calculator. "请选择" also counts as no school, because the picker may
        // return that label.
        if (selectedSchool == null || selectedSchool.isEmpty() || "请选择".equals(selectedSchool)) {
            ToastUtil.show("请选择门派");
            return;
        }
        // 满级固定为 119 级
        int grade;
        // Max-grade mode skips the grade field entirely and uses 119.
        if (useMaxGrade) {
            grade = 119;
        } else {
            // Empty text is caught here so that it gets its own toast; readSyntheticGrade then
            // yields 0 for any other invalid input, and the range check below rejects it.
            if (syntheticGradeEt.getText().toString().trim().isEmpty()) {
                ToastUtil.show("请填写角色等级");
                return;
            }
            grade = readSyntheticGrade();

            // 校验范围为 30-118
            if (grade < 30 || grade > 118) {
                ToastUtil.show("角色等级请输入30-118的整数");
                return;
            }
        }

        // --- 校验血会员 ---
        String bloodStr = bloodEt == null ? "" : bloodEt.getText().toString().trim();
        // The integer is clamped to 0-20 and divided by 100: "15" gives 0.15, "25" gives 0.20, and
        // empty or non-numeric text gives 0.0.
        double bloodBonus = 0.0;
        if (!bloodStr.isEmpty()) {
            try {
                int b = Integer.parseInt(bloodStr);
                if (b < 0) b = 0;
                if (b > 20) b = 20; // 血会员限制 0-20
                bloodBonus = b / 100.0;
            } catch (NumberFormatException e) {
                bloodBonus = 0.0;
            }
        }

        // The label came from schoolNames, so a null here means it has no matching School.cnName.
        TianLongAttributeCalculator.School schoolEnum = findSchoolByName(selectedSchool);
        if (schoolEnum == null) {
            ToastUtil.show("门派数据异常");
            return;
        }

        // 读取当前（Source）和目标（Target）
        TianLongAttributeCalculator.Attributes source = new TianLongAttributeCalculator.Attributes(
                readEditIntOrZero(powerCurrentEt),
                readEditIntOrZero(auraCurrentEt),
                readEditIntOrZero(strengthCurrentEt),
                readEditIntOrZero(determCurrentEt),
                readEditIntOrZero(bodyCurrentEt)
        );

        // Missing or malformed entries in either row count as 0 in the Attributes passed on.
        TianLongAttributeCalculator.Attributes target = new TianLongAttributeCalculator.Attributes(
                readEditIntOrZero(powerTargetEt),
                readEditIntOrZero(auraTargetEt),
                readEditIntOrZero(strengthTargetEt),
                readEditIntOrZero(determTargetEt),
                readEditIntOrZero(bodyTargetEt)
        );

        // Both sums are checked against the same limit for the chosen grade; rejecting an
        // over-budget row avoids calling the calculator with it.
        int limit = TianLongAttributeCalculator.getTotalPoints(grade);

        if (source.sum() > limit) {
            ToastUtil.show("当前加点分配的潜能点总和不能超过 " + limit);
            return;
        }
        if (target.sum() > limit) {
            ToastUtil.show("目标加点分配的潜能点总和不能超过 " + limit);
            return;
        }

        double[] xfEffects = new double[5];

        // The fixed 1.7511 is used only with both flags set. Otherwise all five fields must be
        // present, numeric and within 0-175.11, and each is divided by 100, so 175.11 becomes
        // 1.7511.
        if (useMaxGrade && useDefaultXinfa) {
            // 满级且默认心法：固定 1.7511
            for (int i = 0; i < 5; i++) {
                xfEffects[i] = 1.7511;
            }
        } else {
            // 计算器输入 或 非满级计算：根据 EditText 自行校验并转化
            EditText[] xfEts = {xfPowerEt, xfAuraEt, xfStrengthEt, xfDetermEt, xfBodyEt};
            String[] names = {"力量", "灵气", "体力", "定力", "身法"};

            for (int i = 0; i < 5; i++) {
                // A null field reads as empty and stops the calculation with the missing-value
                // toast.
                String valStr = xfEts[i] == null ? "" : xfEts[i].getText().toString().trim();

                // 校验空
                if (valStr.isEmpty()) {
                    ToastUtil.show("请填写" + names[i] + "受心法和等级影响后效果");
                    return;
                }

                double val;
                try {
                    val = Double.parseDouble(valStr);
                } catch (NumberFormatException e) {
                    ToastUtil.show(names[i] + "心法效果格式错误");
                    return;
                }

                // 校验范围 0 - 175.11
                if (Double.isNaN(val) || Double.isInfinite(val) || val < 0.0 || val > 175.11) { // 与上方 TextWatcher 预设保持一致
                    // Repeats the watcher's bounds, because the watcher leaves partial or
                    // unparsable text in place.
                    ToastUtil.show(names[i] + "心法效果请输入 0-175.11 之间的数值");
                    return;
                }

                // 将 175.11 转化为 1.7511 的比例参与底层算法
                xfEffects[i] = val / 100.0;
            }
        }

        // 校验通过后开始执行计算
        if (isSameAttributes(source, target)) {
            // Identical rows stop the calculation before the calculator is called, and the
            // no-change hint replaces the placeholder.
            showNoChangeHint();
            return;
        }

        // Any exception from the calculator or from showResult becomes a toast with its message,
        // and the result area stays as it was.
        try {
            // 核心算法接入点，向底层传入合并好的 xfEffects 数组与血会员数值
            TianLongAttributeCalculator.CalculationResult result =  TianLongAttributeCalculator.calculate(schoolEnum, grade, xfEffects, bloodBonus, source, target);

            showResult(result);
        } catch (Exception e) {
            ToastUtil.show("计算失败：" + e.getMessage());
        }
    }

    /**
     * 添加一条非零的属性变化
     */
    public final void addStatLine(List<String> list, String name, long delta) {
        // Zero deltas add no line, so showResult shows only the values that change.
        if (delta == 0) return;
        list.add(name + "：" + formatSigned(delta));
    }

    /**
     * Long concatenation already adds the minus sign, so only a plus sign is prepended: 12 becomes
     * "+12", -7 becomes "-7", and 0 becomes "+0".
     */
    public final String formatSigned(long value) {
        return (value >= 0 ? "+" : "") + value;
    }

    /**
     * A true flag shows the up triangle. setCompoundDrawables draws nothing useful without bounds,
     * so the bounds are set from the dip_8 and dip_6 dimensions.
     */
    public final void updateArrowIcon(TextView tv, boolean down) {
        Drawable drawable = getResources().getDrawable(down ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
        tv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 门派选择弹窗
     */
    public final void showSchoolPicker() {
        // Opens the wheel at schoolIndex so the last choice is preselected. Confirm stores the
        // index and label, restores the arrow and clears the result; dismiss only forces the arrow
        // closed.
        WheelPickerBottomSheet dialog = WheelPickerBottomSheet.newInstance(schoolNames, schoolIndex);
        dialog.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                schoolIndex = index; // 记录最新选中的索引
                selectedSchool = value;
                equipmentSlotOpen = !equipmentSlotOpen;
                updateArrowIcon(equipmentSlotTv, equipmentSlotOpen);
                // "请选择" resets the trigger to the placeholder colour and text, and calculate later
                // rejects it.
                if ("请选择".equals(selectedSchool)) {
                    // 设置样式
                    equipmentSlotTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    // 设置数据
                    equipmentSlotTv.setText("请选择");
                } else {
                    // 设置样式
                    equipmentSlotTv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    // 设置数据
                    equipmentSlotTv.setText(selectedSchool);
                }
                clearResults();
            }

            // This resets the arrow whenever the picker reports a dismiss, not only when it is
            // cancelled.
            @Override
            public void dismiss() {
                equipmentSlotOpen = false;
                updateArrowIcon(equipmentSlotTv, equipmentSlotOpen);
            }
        });
        dialog.show(getFragmentManager(), "showEquipmentDialog");
    }

    /**
     * 当前加点方案选择弹窗
     */
    public final void showCurrentAttrPicker() {
        // 传入选中的位置
        WheelPickerBottomSheet dialog = WheelPickerBottomSheet.newInstance(attributeNames, currentAttrIndex);
        // Confirm stores the choice, refills the current row with the budget of the active mode,
        // and hides equipmentLayout only when both rows are on presets. The target side is read
        // from targetTv's text.
        dialog.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                currentAttrIndex = index; // 回调记录
                selectedCurrentAttr = value;
                addsomeOpen = !addsomeOpen;
                updateArrowIcon(addsomeTv, addsomeOpen);
                addsomeTv.setText(selectedCurrentAttr);

                // 根据满级/非满级填充当前加点
                if (useMaxGrade) {
                    fillCurrentAttributes(selectedCurrentAttr);
                } else {
                    fillCurrentAttributesCapped(selectedCurrentAttr);
                }

                clearResults();

                // For example, "全力量" here with the target still on "自定义" leaves the layout
                // visible.
                if (!"自定义".equals(value) && !targetTv.getText().toString().equals("自定义")) {
                    equipmentLayout.setVisibility(View.GONE);
                } else {
                    equipmentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void dismiss() {
                addsomeOpen = false;
                updateArrowIcon(addsomeTv, addsomeOpen);
            }
        });
        dialog.show(getFragmentManager(), "showAddsomeDialog");
    }

    /**
     * Normal weight sets this message apart from the bold "--" placeholder that clearResults
     * restores.
     */
    public final void showNoChangeHint() {
        noDataTv.setText("洗点前后属性无变化");
        noDataTv.setTypeface(null, Typeface.NORMAL);
        noDataTv.setVisibility(View.VISIBLE);
    }

    public final void showTargetAttrPicker() {
        // 传入选中的位置
        WheelPickerBottomSheet dialog = WheelPickerBottomSheet.newInstance(attributeNames, targetAttrIndex);
        // Mirror of the current-row picker for the target row; this one reads the current side
        // from selectedCurrentAttr.
        dialog.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                targetAttrIndex = index; // 回调记录
                selectedTargetAttr = value;
                targetOpen = !targetOpen;
                updateArrowIcon(targetTv, targetOpen);
                targetTv.setText(selectedTargetAttr);

                if (useMaxGrade) {
                    fillTargetAttributes(selectedTargetAttr);
                } else {
                    fillTargetAttributesCapped(selectedTargetAttr);
                }

                clearResults();

                // Hides equipmentLayout only when neither row is on "自定义".
                if ((!selectedCurrentAttr.equals("自定义"))
                        && (!targetTv.getText().toString().equals("自定义"))) {
                    equipmentLayout.setVisibility(View.GONE);
                } else {
                    equipmentLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void dismiss() {
                targetOpen = false;
                updateArrowIcon(targetTv, targetOpen);
            }
        });
        dialog.show(getFragmentManager(), "showTargetDialog");
    }

    /**
     * Compares the five attributes field by field; equal rows mean there is nothing to calculate.
     */
    public final boolean isSameAttributes(TianLongAttributeCalculator.Attributes source, TianLongAttributeCalculator.Attributes target) {
        return source.power == target.power && source.aura == target.aura && source.strength == target.strength
                && source.determination == target.determination && source.body == target.body;
    }

    /**
     * Builds signed lines in a fixed order, first the five attribute deltas and then the ten stat
     * deltas, skipping zeros. It then splits them between two columns and highlights each column.
     */
    public final void showResult(TianLongAttributeCalculator.CalculationResult result) {
        TianLongAttributeCalculator.AttributeDelta stats = result.attributeDelta;
        TianLongAttributeCalculator.StatDelta vitals = result.statDelta;
        List<String> lines = new ArrayList<>();

        addStatLine(lines, "力量", stats.power);
        addStatLine(lines, "灵气", stats.aura);
        addStatLine(lines, "体力", stats.strength);
        addStatLine(lines, "定力", stats.determination);
        addStatLine(lines, "身法", stats.body);

        addStatLine(lines, "血上限", vitals.maxHp);
        addStatLine(lines, "外功防御", vitals.physicalDefense);
        addStatLine(lines, "内功", vitals.magicAttack);
        addStatLine(lines, "外功", vitals.physicalAttack);

        addStatLine(lines, "命中", vitals.hit);
        addStatLine(lines, "闪避", vitals.dodge);
        addStatLine(lines, "会心", vitals.critical);
        addStatLine(lines, "会心防御", vitals.criticalDefense);
        addStatLine(lines, "气上限", vitals.maxMp);
        addStatLine(lines, "内防", vitals.magicDefense);

        // When every delta is zero, the screen returns to the same placeholder state as
        // clearResults.
        if (lines.isEmpty()) {
            resultOneTv.setText("");
            resultTwoTv.setText("");
            noDataTv.setText("--");
            noDataTv.setTypeface(noDataTv.getTypeface(), Typeface.BOLD);
            noDataTv.setVisibility(View.VISIBLE);
            return;
        }

        StringBuilder leftColumn = new StringBuilder();
        StringBuilder rightColumn = new StringBuilder();

        // 逐一成对添加：第 0 条给左，第 1 条给右
        for (int i = 0; i < lines.size(); i++) {
            if (i % 2 == 0) {
                if (leftColumn.length() > 0) leftColumn.append("\n");
                leftColumn.append(lines.get(i));
            } else {
                if (rightColumn.length() > 0) rightColumn.append("\n");
                rightColumn.append(lines.get(i));
            }
        }

        // 渲染到 UI
        resultOneTv.setText(highlightValues(leftColumn.toString()));
        // With a single line, the right column is empty and highlightValues returns it unstyled.
        resultTwoTv.setText(highlightValues(rightColumn.toString()));
        // The placeholder is hidden only after both columns have been filled.
        noDataTv.setVisibility(View.GONE);
    }
}
