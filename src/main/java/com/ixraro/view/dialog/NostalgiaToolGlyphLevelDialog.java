/*
 * A bottom-sheet dialog that works out glyph-painting costs in two modes, selected by the mode
 * field: an upgrade mode that turns current and target level/grade pairs into silk amounts, and a
 * revive mode that turns one level/grade pair into an ingot cost and a silk refund. Text watchers
 * keep the result lines at placeholder text while the user types, and keep the equipment-points
 * hint showing the allowed range. The calculate button runs full validation and then writes
 * highlighted results into the two shared result TextViews. All arithmetic is delegated to
 * SilkCostCalculator.
 */
package com.ixraro.view.dialog;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;
import unnamed.SilkCostCalculator;

/**
 * Acts as its own click listener for every button, so onClick dispatches on view id and reads the
 * mode field to decide which calculation to run.
 */
public class NostalgiaToolGlyphLevelDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The first five fields are upgrade-mode inputs: the current level and grade, the target level
     * and grade, and the points already held on the equipment.
     */
    private EditText exquisiteJiEt;
    private EditText exquisiteDEt;
    private EditText goalJiEt;
    private EditText goalDEt;
    private EditText equipmentEt;
    /**
     * The level and grade inputs for revive mode; only the reset-only watcher listens to them.
     */
    private EditText exqFjEt;
    private EditText exqFjDEt;
    /**
     * Both result lines are shared by the two modes and are rewritten by updateResultText,
     * calculatePlan's showPlanResult and calculateReviveCost.
     */
    private TextView extensionResultTv;
    private TextView antiResultTv;
    /**
     * The containers for the upgrade inputs and the revive inputs; onClick shows one and hides the
     * other when the mode changes.
     */
    private RelativeLayout characterTitleRela;
    private RelativeLayout characterFuRela;
    private Button rareBeastRecordBtn;
    private Button characterStallBtn;
    private TextView titleTv;
    // 0：提升模式，1：复旧模式
    private int mode = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_glyph_level_dialog, container);
        // bindViews must run first, because bindWatchers and updateResultText dereference the
        // fields it assigns and would throw NullPointerException otherwise.
        bindViews(view);

        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        rlRoot.setOnClickListener(this);

        TextView calculationTv = view.findViewById(R.id.calculation_tv);
        calculationTv.setOnClickListener(this);

        TextView resetTv = view.findViewById(R.id.reset_tv);
        resetTv.setOnClickListener(this);

        TextView returnTv = view.findViewById(R.id.return_tv);
        returnTv.setOnClickListener(this);
        bindWatchers();
        // Fills the result lines with the upgrade-mode placeholders, since mode starts at 0.
        updateResultText();
        return view;
    }

    private void bindWatchers() {
        TextWatcher goalWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including one to the equipment field, wipes a shown result back to
                // placeholders, so a result never stays next to inputs it no longer matches.
                updateResultText();   // 输入变化时重置结果文案
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is recomputed from all four level fields whichever one changed; if any
                // is empty or non-numeric, parseInt throws and the catch sets the invalid-level
                // hint.
                String curJi = exquisiteJiEt.getText().toString().trim();
                String curD  = exquisiteDEt.getText().toString().trim();
                String gJi   = goalJiEt.getText().toString().trim();
                String gD    = goalDEt.getText().toString().trim();

                int curJiInt, curDInt, goalJiInt, goalDInt;
                try {
                    curJiInt = Integer.parseInt(curJi);
                    curDInt  = Integer.parseInt(curD);
                    goalJiInt= Integer.parseInt(gJi);
                    goalDInt = Integer.parseInt(gD);

                    // This only checks upper bounds. The following branch requires the target to
                    // be at least the current level, comparing level first and then grade. For
                    // example, current 3/2 with target 3/2 or 4/0 passes, but target 3/1 falls to
                    // the else branch.
                    if (curJiInt > 10 ||curDInt > 4 || goalJiInt > 10  || goalDInt > 4) {
                        equipmentEt.setHint("请先输入合法等级");
                    }else if (goalJiInt >= curJiInt && (goalJiInt > curJiInt || goalDInt >= curDInt)) {
                        // 只有合法等级才计算
                        if ((curJiInt == 10 && curDInt > 0) || (goalJiInt == 10 && goalDInt > 0)) {
                            equipmentEt.setHint("请先输入合法等级");
                        } else {
                            SilkCostCalculator.SilkPlan plan =
                                    SilkCostCalculator.planUpgrade(curJiInt, curDInt, goalJiInt, goalDInt);
                            int total = plan.getTotalSilk();
                            // The hint shows the largest accepted equipment-point value, total
                            // minus one; a total of 12 gives "0 - 11", and a total of 0 gives "0 -
                            // 0" instead of "0 - -1".
                            equipmentEt.setHint("0 - " + (total == 0 ? 0 : total-1));
                        }
                    } else {
                        equipmentEt.setHint("请先输入合法等级");
                    }
                } catch (NumberFormatException e) {
                    equipmentEt.setHint("请先输入合法等级");
                }
            }
        };

        exquisiteJiEt.addTextChangedListener(goalWatcher);
        exquisiteDEt.addTextChangedListener(goalWatcher);
        goalJiEt.addTextChangedListener(goalWatcher);
        goalDEt.addTextChangedListener(goalWatcher);
        // The watcher is also attached to the equipment field, so typing there recomputes the same
        // hint from the level fields.
        equipmentEt.addTextChangedListener(goalWatcher);

        // 监听器
        TextWatcher reviveWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateResultText();   // 输入变化时重置结果文案，不校验
            }
        };

        exqFjEt.addTextChangedListener(reviveWatcher);    // 复旧 - 级数
        exqFjDEt.addTextChangedListener(reviveWatcher);   // 复旧 - 等
    }
    /**
     * 根据 mode 刷新两行文案（颜色已高亮）
     */
    private void updateResultText() {
        if (mode == 0) {   // 提升模式
            extensionResultTv.setText(highlightAfterColon("提升至目标等级还需： --灵蚕丝+--金蚕丝"));
            antiResultTv.setText(highlightAfterColon("若全部用金蚕丝还需： --金蚕丝"));
        } else {           // 复旧模式
            extensionResultTv.setText(highlightAfterColon("复旧此雕纹精绘将花费： --元宝"));
            antiResultTv.setText(highlightAfterColon("复旧返还： --灵蚕丝"));
        }
    }


    /**
     * 把文本里“：”后面的部分设为 #e05d45
     */
    private SpannableStringBuilder highlightAfterColon(String full) {
        SpannableStringBuilder span = new SpannableStringBuilder(full);
        // Without an attached activity there are no resources to load the colour from, so the text
        // is returned unstyled; text without the full-width colon is also returned unstyled.
        if (getActivity() == null || !full.contains("：")) return span;
        // The span starts just after the full-width colon. In "复旧返还： --灵蚕丝" the colon is at index
        // 4, so indices 5 to the end are coloured. If the colon is the last character, start
        // equals the length and nothing is coloured.
        int start = full.indexOf("：") + 1;
        if (start < full.length()) {
            span.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    start, full.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // onStart can run when no dialog exists, for example when the fragment is embedded, and
        // then there is no window to style.
        if (dialog == null) {
            return;
        }

        // 设置阴影透明及宽高
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout draw its own shape. The
            // window spans the screen width and full height, is anchored to the bottom, and uses
            // the bottom-to-top animation style.
            Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(drawable);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.getScreenWidth();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(layoutParams);
        }
    }
    private int getEquipmentPoints() {
        String txt = equipmentEt.getText().toString().trim();
        // Empty or non-numeric text counts as 0 points, and negative values are clamped, so "-3"
        // also gives 0. A 0 result makes showPlanResult pick the four-argument planUpgrade.
        if (TextUtils.isEmpty(txt)) return 0;
        try {
            return Math.max(0, Integer.parseInt(txt));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    // 收起软键盘并清除焦点
    private void hideKeyboard() {
        // requireContext and requireDialog throw IllegalStateException if the fragment is detached
        // or has no dialog. The keyboard is hidden only when some view in the dialog holds focus.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = requireDialog().getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }
    private void calculatePlan() {
        String cullni = exquisiteJiEt.getText().toString().trim();
        String cden = exquisiteDEt.getText().toString().trim();
        String ticulni = goalJiEt.getText().toString().trim();
        String tiden = goalDEt.getText().toString().trim();
        // The empty checks run in field order and report only the first problem found. When both
        // current fields are empty, one combined message is shown instead.
        if (TextUtils.isEmpty(cullni) && TextUtils.isEmpty(cden)) {
            ToastUtil.show("请先填写当前和目标雕纹精绘等级");
            return;
        }
        if (TextUtils.isEmpty(cullni)) {
            ToastUtil.show("当前雕纹精绘等级请输入0-10级");
            return;
        }
        if (TextUtils.isEmpty(cden)) {
            ToastUtil.show("当前雕纹精绘等级请输入0-4等");
            return;
        }
        if (TextUtils.isEmpty(ticulni)) {
            ToastUtil.show("目标雕纹精绘等级请输入0-10级");
            return;
        }
        if (TextUtils.isEmpty(tiden)) {
            ToastUtil.show("目标雕纹精绘等级请输入0-4等");
            return;
        }
        int curJi, curD, tarJi, tarD;
        try {
            curJi = Integer.parseInt(cullni);
            curD = Integer.parseInt(cden);
            tarJi = Integer.parseInt(ticulni);
            tarD = Integer.parseInt(tiden);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
            return;
        }

        // Each failed check shows a toast and breaks out of the labelled block, which acts as an
        // early return. Only input that passes every check reaches showPlanResult.
        _checkAndShow1:
        {
            if (curJi < 0 || curJi > 10) {
                ToastUtil.show(String.format("当前雕纹精绘级数请输入%d-%d级", 0, 10));
                break _checkAndShow1;
            }
            if (curD < 0 || curD > 4) {
                ToastUtil.show(String.format("当前雕纹精绘等数请输入%d-%d等", 0, 4));
                break _checkAndShow1;
            }
            if (tarJi < 0 || tarJi > 10) {
                ToastUtil.show(String.format("目标雕纹精绘级数请输入%d-%d级", 0, 10));
                break _checkAndShow1;
            }
            if (tarD < 0 || tarD > 4) {
                ToastUtil.show(String.format("目标雕纹精绘等数请输入%d-%d等", 0, 4));
                break _checkAndShow1;
            }
            // The target must be strictly higher, level first and then grade. For example, current
            // 5/3 to target 5/3 is rejected, and 5/3 to 6/0 is accepted.
            if (tarJi < curJi || (tarJi == curJi && tarD <= curD)) {
                ToastUtil.show("目标等级必须高于当前等级");
                break _checkAndShow1;
            }

            /* 满级不能选 1-4 等 */
            if ((curJi == 10 && curD > 0) || (tarJi == 10 && tarD > 0)) {
                ToastUtil.show("10级只能填写0等");
                break _checkAndShow1;
            }

            SilkCostCalculator.SilkPlan plan = SilkCostCalculator.planUpgrade(curJi, curD, tarJi, tarD);


            int equipPoints = getEquipmentPoints();

            // This uses the same bound as the hint. If the total is 10, then 9 equipment points
            // pass and 10 are rejected; if the total is 0, any points above 0 are rejected.
            if (equipPoints > (plan.getTotalSilk() == 0 ? 0 : plan.getTotalSilk() - 1)) {
                ToastUtil.show("装备中目前已有升级点数需小于升至目标所需升级点数");
                break _checkAndShow1;
            }

            // showPlanResult computes the plan again, this time with the equipment points, rather
            // than reusing the plan built above for the bound check.
            showPlanResult(curJi, curD, tarJi, tarD, equipPoints);
        }
    }

    private void resetInputs() {
        // Each setText fires the attached watchers, so the equipment hint falls back to the
        // invalid-level message once the level fields are empty. The final call redraws the
        // placeholders for the current mode.
        exquisiteJiEt.setText("");
        exquisiteDEt.setText("");
        goalJiEt.setText("");
        goalDEt.setText("");
        equipmentEt.setText("");
        exqFjEt.setText("");
        exqFjDEt.setText("");
        updateResultText();
    }

    @Override
    public void onClick(View view) {
        // Runs before the switch for every click, including taps on the root layout, so tapping
        // outside the inputs dismisses the keyboard.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.calculation_tv:
                if (mode == 0) {
                    calculatePlan(); // 提升模式
                } else {
                    calculateReviveCost();      // 复旧模式
                }
                break;
            case R.id.reset_tv:
                resetInputs();
                break;
            case R.id.return_tv:
                dismiss();
                break;
            case R.id.character_stall:
                // Switching mode keeps whatever was typed in both groups; it changes the
                // highlighted button, the visible input group and the title, and resets the result
                // lines to this mode's placeholders.
                mode = 0;
                characterStallBtn.setBackgroundResource(R.drawable.bg_stroke_f4996a);
                rareBeastRecordBtn.setBackgroundResource(R.drawable.cursor_fbd47f);
                characterTitleRela.setVisibility(View.VISIBLE);
                characterFuRela.setVisibility(View.GONE);
                titleTv.setText("雕纹精绘升级材料计算");
                updateResultText();
                break;
            case R.id.rare_beast_record:
                mode = 1;
                rareBeastRecordBtn.setBackgroundResource(R.drawable.bg_stroke_f4996a);
                characterStallBtn.setBackgroundResource(R.drawable.cursor_fbd47f);
                characterTitleRela.setVisibility(View.GONE);
                characterFuRela.setVisibility(View.VISIBLE);
                titleTv.setText("雕纹精绘复旧材料计算");
                updateResultText();
                break;
            case R.id.rlRoot:
            default:
                break;
        }
    }
    private void calculateReviveCost() {
        // A non-numeric level or grade makes parseInt throw, and the shared catch shows the
        // invalid-number toast. Because the level is parsed before the grade is checked for
        // emptiness, "x" in the level field is reported as invalid even when the grade is empty.
        try {
            String levelStr = exqFjEt.getText().toString().trim();
            String dengStr = exqFjDEt.getText().toString().trim();
            if (TextUtils.isEmpty(levelStr) && TextUtils.isEmpty(dengStr)) {
                ToastUtil.show("请先填写复旧雕纹精绘等级");
                return;
            }
            if (TextUtils.isEmpty(levelStr)) {
                ToastUtil.show("复旧雕纹精绘等级请输入1-10级");
                return;
            }
            int lvl = Integer.parseInt(levelStr);
            // Unlike upgrade mode, revive mode accepts levels starting at 1, so level 0 is
            // rejected here.
            if (lvl < 1 || lvl > 10) {
                ToastUtil.show("复旧雕纹精绘等级请输入1-10级");
                return;
            }
            if (TextUtils.isEmpty(dengStr)) {
                ToastUtil.show("复旧雕纹精绘等级请输入0-4等");
                return;
            }
            int deng = Integer.parseInt(dengStr);
            if (deng < 0 || deng > 4) {
                ToastUtil.show("复旧雕纹精绘等级请输入0-4等");
                return;
            }
            if (lvl == 10 && deng > 0) {
                ToastUtil.show("10级只能填写0等");
                return;
            }

            // The computed values overwrite the placeholders in both shared result lines; the
            // calculator decides the cost and the refund.
            SilkCostCalculator.ReviveCost cost = SilkCostCalculator.getReviveCost(lvl, deng);

            String expense = String.format("复旧此雕纹精绘将花费： %d元宝", cost.getCostYuanbao());
            String refund  = String.format("复旧返还： %d灵蚕丝", cost.getReturnedSilk());

            extensionResultTv.setText(highlightAfterColon(expense));
            antiResultTv.setText(highlightAfterColon(refund));

        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        }
    }
    private void bindViews(View view) {
        exquisiteJiEt = view.findViewById(R.id.exquisite_ji_et);
        exquisiteDEt = view.findViewById(R.id.exquisite_d_et);
        goalJiEt = view.findViewById(R.id.goal_ji_et);
        goalDEt = view.findViewById(R.id.goal_d_et);
        equipmentEt = view.findViewById(R.id.equipment_et);
        exqFjEt = view.findViewById(R.id.exq_fj_et);
        exqFjDEt = view.findViewById(R.id.exq_fj_d_et);

        extensionResultTv = view.findViewById(R.id.extension_result_tv);
        antiResultTv = view.findViewById(R.id.anti_result_tv);
        characterTitleRela = view.findViewById(R.id.character_title_rela);
        characterFuRela = view.findViewById(R.id.character_fu_rela);

        // The mode buttons get their click listener here, while the calculate, reset, return and
        // root views are wired in onCreateView.
        characterStallBtn = view.findViewById(R.id.character_stall);
        rareBeastRecordBtn = view.findViewById(R.id.rare_beast_record);

        characterStallBtn.setOnClickListener(this);
        rareBeastRecordBtn.setOnClickListener(this);

        titleTv = view.findViewById(R.id.title_tv);
    }
    /**
     * 把计算结果写进两行文本，冒号后的部分用 #e05d45 高亮
     */
    private void showPlanResult(int curJi, int curD, int tarJi, int tarD, int equipPoints) {
        try {
            // Zero equipment points use the four-argument overload; any positive count uses the
            // overload that also takes the points.
            SilkCostCalculator.SilkPlan plan = (equipPoints == 0)
                    ? SilkCostCalculator.planUpgrade(curJi, curD, tarJi, tarD)
                    : SilkCostCalculator.planUpgrade(curJi, curD, tarJi, tarD, equipPoints);
            // 提升模式
            String first  = String.format("提升至目标等级还需： %d灵蚕丝+%d金蚕丝",
                    plan.getSpiritSilk(), plan.getGoldSilk());

// 若全部用金蚕丝还需：按总点数直接算
            int allGold = plan.getTotalSilk();
            // The all-gold line reuses the plan's total silk as the gold-silk count, so it
            // reflects the equipment points passed in.
            String second = String.format("若全部用金蚕丝还需： %d金蚕丝", allGold);
            extensionResultTv.setText(highlightAfterColon(first));
            antiResultTv.setText(highlightAfterColon(second));
        } catch (Exception e) {
          // On any exception the result lines keep their previous text and only a log entry is
          // written.
          Logger.log("NostalgiaToolGlyphLevelDialog" + " Exception:" + e.getMessage());
           e.printStackTrace();
        }
    }

}
