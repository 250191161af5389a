/*
 * Bottom-anchored dialog that works out how many upgrade items are needed to go from a current
 * level to a target level on three tracks, each with its own pair of inputs and a result line.
 * selectedTab picks the track: 0 is 注情 with mindResultText, 2 is 通法 with mindResultText, and 3 is
 * 妙诀 with xfMindResultText. savedTab remembers the last skill sub-tab so the skill page can
 * restore it. onClick handles every button: it hides the keyboard first, then switches tabs or
 * runs the calculation for the selected track. Each calculation checks both levels, asks
 * ZhuoQingCalc for a total and writes a highlighted sentence; any edit to an input resets both
 * result lines to a '--' placeholder.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.utils.ZhuoQingCalc;
import com.ixraro.zzb.R;

import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * 怀旧服七情计算器弹窗
 */
public class NostalgiaToolSevenEmotionsDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Current and goal level inputs for the three tracks. Each pair is read only by its matching
     * calculate method, and all six are emptied by clearInputs.
     */
    public EditText currentZqEdit;
    public EditText goalZqEdit;
    public EditText currentQtEdit;
    public EditText goalQtEdit;
    public EditText currentQmEdit;
    public EditText goalQmEdit;
    /**
     * Input containers that tab switches show and hide. The 注情 block is swapped with
     * currentQLayout, and the 通法 and 妙诀 blocks are swapped by the sub-tab buttons.
     */
    public LinearLayout currentZqLayout;
    public LinearLayout currentQtLayout;
    public LinearLayout currentQmLayout;


    public Button characterStallButton;
    public Button rareBeastRecordButton;
    public Button qitabTab1Button;
    public Button qitabTab2Button;
    public TextView calculationText;
    public TextView resetText;
    public TextView returnText;
    public TextView titleText;
    /**
     * mindResultText carries the result for tabs 0 and 2 and xfMindResultText for tab 3, so tab
     * switches swap their visibility.
     */
    public TextView mindResultText;
    public TextView xfMindResultText;
    public RelativeLayout currentQLayout;

    /**
     * 当前选中的标签页：0=注情，1/2=通法，3=妙诀
     */
    public int selectedTab = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_senven_emotion_dialog, container);

        // bindViews must run before bindClickListeners, because the listeners are attached to the
        // fields it assigns.
        bindViews(view);

        bindClickListeners();


        return view;
    }

    public final void bindViews(View view) {
        RelativeLayout rlroot = view.findViewById(R.id.rlRoot);
        // Taps on the root background go through onClick. Its id matches no branch, so the only
        // effect is hiding the keyboard and clearing focus.
        rlroot.setOnClickListener(this::onClick);
        titleText = view.findViewById(R.id.title_tv);

        currentZqEdit = view.findViewById(R.id.current_zq_et);
        goalZqEdit = view.findViewById(R.id.goal_zq_et);
        currentZqLayout = view.findViewById(R.id.current_zq_Linea);


        currentQtEdit = view.findViewById(R.id.current_qt_et);
        goalQtEdit = view.findViewById(R.id.goal_qt_et);

        currentQmEdit = view.findViewById(R.id.current_qm_et);
        goalQmEdit = view.findViewById(R.id.goal_qm_et);


        currentQLayout = view.findViewById(R.id.current_q_Linea);
        currentQtLayout = view.findViewById(R.id.currentx_qt_line);
        currentQmLayout = view.findViewById(R.id.currentx_qm_line);

        characterStallButton = view.findViewById(R.id.character_stall);
        rareBeastRecordButton = view.findViewById(R.id.rare_beast_record);

        qitabTab1Button = view.findViewById(R.id.qitab_bt1);
        qitabTab2Button = view.findViewById(R.id.qitab_bt2);

        mindResultText = view.findViewById(R.id.mind_result_tv);
        xfMindResultText = view.findViewById(R.id.xf_mind_result_tv);
        calculationText = view.findViewById(R.id.calculation_tv);
        resetText = view.findViewById(R.id.reset_tv);
        returnText = view.findViewById(R.id.return_tv);


        // The placeholder text needs mindResultText and xfMindResultText to be already found
        // above. The watchers are attached only after the first text is set.
        refreshHintTexts();
        bindTextWatchers();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to full screen width and full height, anchors it at the
        // bottom with a transparent background, and applies the bottom-to-top animation.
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

    /**
     * 绑定点击事件
     */
    public final void bindClickListeners() {
        calculationText.setOnClickListener(this);
        resetText.setOnClickListener(this);
        returnText.setOnClickListener(this);

        characterStallButton.setOnClickListener(this);
        rareBeastRecordButton.setOnClickListener(this);

        qitabTab1Button.setOnClickListener(this);
        qitabTab2Button.setOnClickListener(this);
    }

    /**
     * 输入变化时实时更新提示文案并重置为默认样式
     */
    public final void refreshHintTexts() {
        // The wording depends on selectedTab, so callers must set selectedTab first. The colour
        // span starts just after the full-width colon. For tab 0 the string has 15 characters and
        // the span covers indices 12 to 15, which is ' --'. The 通法 wording is two characters
        // longer, so its span starts at 14.
        String baseText = selectedTab == 0 ? "提升至目标注情等级还需： --" : "提升七情通法至目标等级还需： --";
        SpannableStringBuilder baseBuilder = new SpannableStringBuilder(baseText);
        // With no attached activity the colour cannot be looked up, so the text is set without a
        // span.
        if (getActivity() != null) {
            baseBuilder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    selectedTab == 0 ? 12 : 14,
                    baseText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mindResultText.setText(baseBuilder);

        // The 妙诀 line is rebuilt on every call whatever the tab, so both result views return to
        // '--' together.
        String qmText = "提升七情妙诀至目标等级还需： --";
        SpannableStringBuilder qmBuilder = new SpannableStringBuilder(qmText);
        if (getActivity() != null) {
            qmBuilder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    14,
                    qmText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        xfMindResultText.setText(qmBuilder);
    }

    /**
     * 根据当前Tab刷新提示文案的高亮范围
     */
    public final void refreshHintSpans() {
        // Builds the same placeholder texts and spans as refreshHintTexts. Tab switches call it
        // after updating selectedTab, so the wording and span start follow the new tab.
        String baseText = selectedTab == 0 ? "提升至目标注情等级还需： --" : "提升七情通法至目标等级还需： --";
        SpannableStringBuilder baseBuilder = new SpannableStringBuilder(baseText);
        if (getActivity() != null) {
            baseBuilder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    selectedTab == 0 ? 12 : 14,
                    baseText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mindResultText.setText(baseBuilder);

        String qmText = "提升七情妙诀至目标等级还需： --";
        SpannableStringBuilder qmBuilder = new SpannableStringBuilder(qmText);
        if (getActivity() != null) {
            qmBuilder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    14,
                    qmText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        xfMindResultText.setText(qmBuilder);
    }

    /**
     * 绑定输入框变化监听
     */
    public final void bindTextWatchers() {
        // One watcher is shared by all six inputs. Every change resets both result lines, so a
        // computed result is not left showing after its inputs have been edited.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshHintTexts();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        currentZqEdit.addTextChangedListener(watcher);
        goalZqEdit.addTextChangedListener(watcher);
        currentQmEdit.addTextChangedListener(watcher);
        goalQmEdit.addTextChangedListener(watcher);
        currentQtEdit.addTextChangedListener(watcher);
        goalQtEdit.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        // Runs for every click, including taps on the root, so the keyboard is hidden and focus is
        // dropped before any tab switch or calculation.
        hideKeyboard();
        //标题切换
        if (v.getId() == R.id.character_stall) {   // 注情
            // selectedTab is set before refreshHintTexts so that the placeholder uses the 注情
            // wording and a span start of 12.
            selectedTab = 0;
            characterStallButton.setBackgroundResource(R.drawable.bg_stroke_f4996a);
            rareBeastRecordButton.setBackgroundResource(R.drawable.cursor_fbd47f);
            currentZqLayout.setVisibility(View.VISIBLE);
            currentQLayout.setVisibility(View.GONE);
            refreshHintTexts();
            refreshHintSpans();
            titleText.setText("七情刃等级提升");
            mindResultText.setVisibility(View.VISIBLE);
            xfMindResultText.setVisibility(View.GONE);

        } else if (v.getId() == R.id.rare_beast_record) {   // 七情技能
            // Restores the last chosen sub-tab rather than a fixed one. That value is 2 or 3,
            // starting at 2.
            selectedTab = savedTab;
            characterStallButton.setBackgroundResource(R.drawable.cursor_fbd47f);
            rareBeastRecordButton.setBackgroundResource(R.drawable.bg_stroke_f4996a);
            currentQLayout.setVisibility(View.VISIBLE);
            currentZqLayout.setVisibility(View.GONE);
            refreshHintTexts();
            // Tab 2 shows the 通法 result in mindResultText, and any other value shows
            // xfMindResultText.
            if (selectedTab == 2) {
                mindResultText.setVisibility(View.VISIBLE);
                xfMindResultText.setVisibility(View.GONE);
            } else {
                mindResultText.setVisibility(View.GONE);
                xfMindResultText.setVisibility(View.VISIBLE);
            }
            titleText.setText("七情技能等级提升");
        }

        //标签切换
        else if (v.getId() == R.id.qitab_bt1 || v.getId() == R.id.qitab_bt2) {
            // qitab_bt1 maps to 2 (通法) and qitab_bt2 to 3 (妙诀). savedTab keeps this choice so a
            // later return to the skill page restores it.
            selectedTab = v.getId() == R.id.qitab_bt1 ? 2 : 3;
            savedTab = selectedTab;


            if (v.getId() == R.id.qitab_bt1) { // 通法
                qitabTab1Button.setBackgroundResource(R.drawable.select_tool_qit);
                qitabTab1Button.setTextColor(getResources().getColor(R.color.color_fbf492));
                qitabTab2Button.setBackgroundResource(R.drawable.unselect_tool_qit);
                qitabTab2Button.setTextColor(getResources().getColor(R.color.color_9d6b42));
                currentQtLayout.setVisibility(View.VISIBLE);
                currentQmLayout.setVisibility(View.GONE);

                // Runs after selectedTab is updated, so the placeholder switches to the 通法 wording
                // with a span start of 14.
                refreshHintSpans();
                mindResultText.setVisibility(View.VISIBLE);
                xfMindResultText.setVisibility(View.GONE);


            } else { // 妙诀
                qitabTab2Button.setBackgroundResource(R.drawable.select_tool_qit);
                qitabTab2Button.setTextColor(getResources().getColor(R.color.color_fbf492));
                qitabTab1Button.setBackgroundResource(R.drawable.unselect_tool_qit);
                qitabTab1Button.setTextColor(getResources().getColor(R.color.color_9d6b42));
                currentQmLayout.setVisibility(View.VISIBLE);
                currentQtLayout.setVisibility(View.GONE);
                mindResultText.setVisibility(View.GONE);
                xfMindResultText.setVisibility(View.VISIBLE);
                refreshHintSpans();
            }
        } //   标签结束

        //计算点击
        else if (v.getId() == R.id.calculation_tv) {
            // Dispatch by selectedTab: 1 and 2 both run the 通法 calculation, and any other value
            // does nothing.
            if (selectedTab == 0) {
                calculateZhuQing();
            } else if (selectedTab == 1 || selectedTab == 2) {

                calculateTongFa();
            } else if (selectedTab == 3) {
                calculateMiaoJue();
            }
        } else if (v.getId() == R.id.reset_tv) {
            clearInputs();
        } else if (v.getId() == R.id.return_tv) {
            dismiss();
        }
    }

    /**
     * 清空输入与结果
     */
    public final void clearInputs() {
        // Each setText also fires the shared watcher, which resets both result lines; the refresh
        // below repeats that reset once more.
        currentZqEdit.setText("");
        goalZqEdit.setText("");
        currentQtEdit.setText("");
        goalQtEdit.setText("");
        currentQmEdit.setText("");
        goalQmEdit.setText("");
        refreshHintTexts();
        // Focus is cleared on every field so no input stays active after a reset.
        currentZqEdit.clearFocus();
        goalZqEdit.clearFocus();
        currentQtEdit.clearFocus();
        goalQtEdit.clearFocus();
        currentQmEdit.clearFocus();
        goalQmEdit.clearFocus();
    }

    /*
     * 计算注情结果
     */
    public final void calculateZhuQing() {
        // Trimming lets stray spaces around a number still parse.
        String currentStr = currentZqEdit.getText().toString().trim();
        String goalStr = goalZqEdit.getText().toString().trim();


        // Checks stop at the first failure, each with its own toast, in this order: empty current,
        // current outside 1-50, empty goal, goal outside 1-50, goal below current. Equal levels
        // pass. Non-numeric or int-overflowing text makes parseInt throw NumberFormatException,
        // which the catch below turns into a toast.
        try {
            if (TextUtils.isEmpty(currentStr)) {
                ToastUtil.show("当前注情等级请输入1-50");
                return;
            }
            int current = Integer.parseInt(currentStr);
            if (current < 1 || current > 50) {
                ToastUtil.show("前注情等级请输入1-50");
                return;
            }
            if (TextUtils.isEmpty(goalStr)) {
                ToastUtil.show("目标注情等级请输入1-50");
                return;
            }
            int goal = Integer.parseInt(goalStr);
            if (goal < 1 || goal > 50) {
                ToastUtil.show("目标注情等级请输入1-50");
                return;
            }
            if (goal < current) {
                ToastUtil.show("目标等级不能低于当前等级");
                return;
            }

            // Example: current 10 and goal 20 pass every check, and sumBonusRange(10, 20).total is
            // shown. The span from index 12 colours the space, the number and '个破级石'.
            int breakStoneNumber = ZhuoQingCalc.sumBonusRange(current, goal).total;
            String fullText = "提升至目标注情等级还需： " + breakStoneNumber + "个破级石";
            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            if (getActivity() != null) {
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 12, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mindResultText.setText(builder);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        }
    }

    /**
     * Uses the same check order as calculateZhuQing but with a range of 1-10. It asks ZhuoQingCalc
     * for the TONG_FA total and writes it to mindResultText, which is the line visible on tab 2.
     */
    public final void calculateTongFa() {

        String currentStr = currentQtEdit.getText().toString().trim();
        String goalStr = goalQtEdit.getText().toString().trim();

        try {
            if (TextUtils.isEmpty(currentStr)) {
                ToastUtil.show("当前七情通法等级请输入1-10");
                return;
            }
            int current = Integer.parseInt(currentStr);
            if (current < 1 || current > 10) {
                ToastUtil.show("当前七情通法等级请输入1-10");
                return;
            }
            if (TextUtils.isEmpty(goalStr)) {
                ToastUtil.show("目标七情通法等级请输入1-10");
                return;
            }
            int goal = Integer.parseInt(goalStr);
            if (goal < 1 || goal > 10) {
                ToastUtil.show("目标七情通法等级请输入1-10");
                return;
            }
            if (goal < current) {
                ToastUtil.show("目标等级不能低于当前等级");
                return;
            }

            // The span starts at 14, matching the longer 通法 prefix, so only the space, the number
            // and the unit are coloured.
            int number = ZhuoQingCalc.sumQiQingRange(ZhuoQingCalc.QiQingType.TONG_FA, current, goal).total;
            String fullText = "提升七情通法至目标等级还需： " + number + "本七情通法技能书";

            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            if (getActivity() != null) {
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 14, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mindResultText.setText(builder);


        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        }
    }

    /**
     * Uses the same checks as calculateTongFa with the MIAO_JUE type. The result goes to
     * xfMindResultText, the only result line visible on tab 3.
     */
    public final void calculateMiaoJue() {

        String currentStr = currentQmEdit.getText().toString().trim();
        String goalStr = goalQmEdit.getText().toString().trim();

        try {
            if (TextUtils.isEmpty(currentStr)) {
                ToastUtil.show("当前七情妙诀等级请输入1-10");
                return;
            }
            int current = Integer.parseInt(currentStr);
            if (current < 1 || current > 10) {
                ToastUtil.show("当前七情妙诀等级请输入1-10");
                return;
            }
            if (TextUtils.isEmpty(goalStr)) {
                ToastUtil.show("目标七情妙诀等级请输入1-10");
                return;
            }
            int goal = Integer.parseInt(goalStr);
            if (goal < 1 || goal > 10) {
                ToastUtil.show("目标七情妙诀等级请输入1-10");
                return;
            }
            if (goal < current) {
                ToastUtil.show("目标等级不能低于当前等级");
                return;
            }


            // Example: current 3 and goal 3 reach this call, because only a goal below the current
            // level is rejected.
            int number = ZhuoQingCalc.sumQiQingRange(ZhuoQingCalc.QiQingType.MIAO_JUE, current, goal).total;
            String fullText = "提升七情妙诀至目标等级还需： " + number + "本七情妙诀技能书";

            SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
            if (getActivity() != null) {
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 14, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            xfMindResultText.setText(builder);


        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        }
    }


    /**
     * 隐藏虚拟键盘
     */
    public final void hideKeyboard() {
        // requireContext and requireDialog throw if the fragment has no context or no dialog. If
        // nothing in the dialog has focus there is no window token to pass, so the keyboard is
        // left as it is.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View decorview = requireDialog().getCurrentFocus();
        if (decorview != null) {
            imm.hideSoftInputFromWindow(decorview.getWindowToken(), 0);
            decorview.clearFocus();
        }


    }

    /**
     * 记录上一个有效标签页的值
     */
    public int savedTab = 2;
}
