/*
 * Runs a bottom-sheet calculator dialog that estimates how many soul jades a chosen beast-soul
 * type needs to climb from a current stage to a target stage. The type picker, three numeric
 * inputs, two highlighted result lines and a list that shows or hides all act on the shared
 * fields. The expanded flag mirrors whether the type list is showing, and every path that opens or
 * closes the list updates both. Any edit to an input, and any type change, clears the results back
 * to placeholders. A new result appears only when calculate passes all of its checks and
 * BeastStageCalc returns a cost.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.listadapter.NostalgiaToolSoulAdapter;
import com.ixraro.utils.BeastStageCalc;
import com.ixraro.zzb.R;

import unnamed.OnViewItemClickListener;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;

public class NostalgiaToolBeastSoulUpDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Labels for the type picker, in list order. Index 0 is the default label, and parseBeastType
     * maps each label back to a BeastStageCalc.BeastType.
     */
    public final String[] beastSoulNames = new String[]{"灵兽魂", "荒兽魂", "神兽魂"};

    public TextView selectEquipmentSlotTv;
    public TextView antiResultTv;
    public TextView lowerResultTv;
    public EditText syntheticGradeEt;
    public EditText expandEt;
    public EditText expandYhEt;
    public TextView extensionResultTv;
    public RelativeLayout passInfoLayout;
    public RecyclerView passRecycler;
    public NostalgiaToolSoulAdapter passAdapter;

    /**
     * True while the type list is open; toggled together with the arrow icon and the visibility of
     * passInfoLayout.
     */
    public boolean expanded = false;
    /**
     * Type used for all BeastStageCalc lookups; the default matches the label beastSoulNames[0].
     */
    public BeastStageCalc.BeastType beastType = BeastStageCalc.BeastType.BEAST;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_beast_soul_up_dialog, container);
        view.<RelativeLayout>findViewById(R.id.rlRoot).setOnClickListener(this::onClick);
        view.<TextView>findViewById(R.id.calculation_tv).setOnClickListener(this::onClick);
        view.<TextView>findViewById(R.id.reset_tv).setOnClickListener(this::onClick);
        view.<TextView>findViewById(R.id.return_tv).setOnClickListener(this::onClick);

        selectEquipmentSlotTv = view.findViewById(R.id.select_equipment_slot_tv);
        selectEquipmentSlotTv.setOnClickListener(this::onClick);
        selectEquipmentSlotTv.setText(beastSoulNames[0]);

        antiResultTv = view.findViewById(R.id.anti_result_tv);
        lowerResultTv = view.findViewById(R.id.lower_result_tv);
        syntheticGradeEt = view.findViewById(R.id.synthetic_grade_et);
        expandEt = view.findViewById(R.id.expand_et);
        expandYhEt = view.findViewById(R.id.expand_yh_et);
        extensionResultTv = view.findViewById(R.id.extension_result_tv);
        passInfoLayout = view.findViewById(R.id.pass_info_tv);
        passRecycler = view.findViewById(R.id.mPassRecycler);
        passRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Picking a type closes the list, since the list is open when an item can be tapped. It
        // sets beastType before updateExpandHint, because the hint range is looked up for the new
        // type, and then drops any result computed for the old type.
        passAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int i, Object o) {
                String name = (String) o;
                selectEquipmentSlotTv.setText(name);
                expanded = !expanded;
                Drawable drawable = getResources().getDrawable(expanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectEquipmentSlotTv.setCompoundDrawables(null, null, drawable, null);
                passInfoLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                passAdapter.refresh();
                beastType = parseBeastType(name);
                updateExpandHint();
                resetResultViews();
            }
        });
        passAdapter.setItems(beastSoulNames);
        passRecycler.setAdapter(passAdapter);
        // Watchers are attached before the first reset, so every later edit clears any result that
        // is no longer current.
        bindTextWatchers();
        resetResultViews();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own background show. Full screen
        // width, full height and bottom gravity make the dialog cover the screen, and the style
        // animates it in from the bottom.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            layoutParams.width = ScreenUtil.getScreenWidth();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomToTopAnim;
            dialogWindow.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, before the click is handled.
        hideKeyboard();
        switch (v.getId()) {
            // A tap on the root only closes an open type list. When the list is closed it does
            // nothing.
            case R.id.rlRoot:
                if (collapsePassInfoIfNeeded()) {
                    return;
                }
                break;
            // When the list is open, the first tap on return only closes it. A second tap
            // dismisses the dialog.
            case R.id.return_tv:
                if (collapsePassInfoIfNeeded()) {
                    return;
                }
                dismiss();
                break;
            case R.id.select_equipment_slot_tv:
                // The picker toggles the list open or closed, and the arrow points up while it is
                // open.
                expanded = !expanded;
                Drawable drawable = getResources().getDrawable(expanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectEquipmentSlotTv.setCompoundDrawables(null, null, drawable, null);
                passInfoLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
                break;
            case R.id.calculation_tv:
                if (collapsePassInfoIfNeeded()) {
                    return;
                }
                // Any exception from calculate is printed and swallowed, so a bad lookup leaves
                // the dialog open with whatever it showed before.
                try {
                    calculate();
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
                break;
            case R.id.reset_tv:
                if (collapsePassInfoIfNeeded()) {
                    return;
                }
                reset();
                break;
            default:
        }
    }

    /**
     * Checks the inputs in order and stops at the first failure with a toast. The current stage
     * must be 1–5, the target 1–6, and the target must not be below the current stage, so equal
     * stages are allowed. An empty soul-intent field counts as 0. Example: current 3, target 5,
     * intent left empty. Then currentYh is 0, and if the stage-3 cost has a minStage above 0, a
     * toast shows the allowed range instead of a result.
     */
    public final void calculate() {
        String currentStr = syntheticGradeEt.getText().toString().trim();
        String targetStr = expandEt.getText().toString().trim();
        String yhStr = expandYhEt.getText().toString().trim();
        try {
            if (currentStr.isEmpty()) {
                ToastUtil.showToast("当前兽魂阶级请输入1-5");
                return;
            }
            int currentStage = Integer.parseInt(currentStr);
            if (currentStage < 1 || currentStage > 5) {
                ToastUtil.showToast("当前兽魂阶级请输入1-5");
                return;
            }
            if (targetStr.isEmpty()) {
                ToastUtil.showToast("目标兽魂阶级请输入1-6");
                return;
            }
            int targetStage = Integer.parseInt(targetStr);
            if (targetStage < 1 || targetStage > 6) {
                ToastUtil.showToast("目标兽魂阶级请输入1-6");
                return;
            }
            if (currentStage > targetStage) {
                ToastUtil.showToast("目标兽魂阶级不能小于当前兽魂阶级");
                return;
            }
            // If no StageCost exists for this type and stage, the intent range check is skipped
            // and the value goes to getRangeCost unchecked.
            BeastStageCalc.StageCost stageCost = BeastStageCalc.getStageCost(beastType, currentStage);
            int currentYh = yhStr.isEmpty() ? 0 : Integer.parseInt(yhStr);
            if (stageCost != null && (currentYh < stageCost.minStage || currentYh > stageCost.cost)) {
                ToastUtil.showToast("当前魂意值请输入 " + stageCost.minStage + "-" + stageCost.cost);
                return;
            }
            BeastStageCalc.RangeCost result = BeastStageCalc.getRangeCost(beastType, currentStage, targetStage, currentYh);
            // When getRangeCost returns null nothing is written. The result lines keep the
            // placeholders set by the last edit.
            if (result != null) {
                extensionResultTv.setText("提升至目标魂境阶段还需");
                String anti = "使用和当前同种类魂玉： " + result.primary + "魂玉";
                setColoredResult(antiResultTv, anti, "使用和当前同种类魂玉： ");
                String lower = "使用和当前不同种类魂玉： " + result.secondary + "魂玉";
                setColoredResult(lowerResultTv, lower, "使用和当前不同种类魂玉： ");
            }
        } catch (NumberFormatException e) {
            resetResultViews();
        }
    }

    // Highlights the part of the content that follows the prefix.
    public final void setColoredResult(TextView text, String content, String prefix) {
        // Example: prefix "…： " and content "…： 120魂玉". The span starts at prefix.length(), so
        // only "120魂玉" is coloured. With no attached activity the text is set without colour.
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        if (getActivity() != null) {
            int start = prefix.length();
            int end = content.length();
            if (start < end) {
                builder.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        text.setText(builder);
    }

    /**
     * Clearing syntheticGradeEt fires its watcher, which sets the hint for an empty stage. The
     * explicit setHint afterwards must stay after the clears, or that watcher hint would replace
     * it. The type list is not closed here, but onClick closes it before calling reset.
     */
    public final void reset() {
        syntheticGradeEt.setText("");
        expandEt.setText("");
        expandYhEt.setText("");
        selectEquipmentSlotTv.setText(beastSoulNames[0]);
        expandYhEt.setHint("0-299");
        beastType = BeastStageCalc.BeastType.BEAST;
        resetResultViews();
    }

    /**
     * Restores both result lines to a "--" placeholder. In the first line, indices 12 to 16 colour
     * exactly the trailing placeholder and unit, so the coloured part sits where a computed value
     * later appears.
     */
    public final void resetResultViews() {
        SpannableStringBuilder anti = new SpannableStringBuilder("使用和当前同种类魂玉： --魂玉");
        if (getActivity() != null) {
            anti.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        antiResultTv.setText(anti);

        SpannableStringBuilder lower = new SpannableStringBuilder("使用和当前不同种类魂玉： --魂玉");
        if (getActivity() != null) {
            lower.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), 12, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        lowerResultTv.setText(lower);
    }

    // Closes the open type list; returns true when the click was used for that.
    public final boolean collapsePassInfoIfNeeded() {
        // Only the visible state is handled, so flipping expanded here always leaves it false.
        if (passInfoLayout.getVisibility() == View.VISIBLE) {
            expanded = !expanded;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
            selectEquipmentSlotTv.setCompoundDrawables(null, null, drawable, null);
            passInfoLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * All three watchers react in afterTextChanged, once per edit, including edits made by setText
     * in reset.
     */
    public final void bindTextWatchers() {
        syntheticGradeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Only the current-stage field changes the hint, because the allowed intent range
            // depends on the current stage and beastType.
            @Override
            public void afterTextChanged(Editable s) {
                updateExpandHint();
                resetResultViews();
            }
        });

        expandEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetResultViews();
            }
        });

        expandYhEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                resetResultViews();
            }
        });
    }

    /**
     * The hint shows the intent range minStage–cost for the current type and stage. A generic
     * prompt appears whenever the stage is empty, not a number, outside 1–5, or has no StageCost.
     */
    public final void updateExpandHint() {
        String currentStr = syntheticGradeEt.getText().toString().trim();
        if (currentStr.isEmpty()) {
            expandYhEt.setHint("请先输入1-5阶级");
            return;
        }
        try {
            int currentStage = Integer.parseInt(currentStr);
            if (currentStage < 1 || currentStage > 5) {
                expandYhEt.setHint("请先输入1-5阶级");
                return;
            }
            BeastStageCalc.StageCost stageCost = BeastStageCalc.getStageCost(beastType, currentStage);
            if (stageCost != null) {
                expandYhEt.setHint(stageCost.minStage + "-" + stageCost.cost);
            } else {
                expandYhEt.setHint("请先输入1-5阶级");
            }
        } catch (NumberFormatException e) {
            expandYhEt.setHint("请先输入1-5阶级");
        }
    }

    /**
     * Unknown labels fall back to the default type rather than failing.
     */
    public final BeastStageCalc.BeastType parseBeastType(String name) {
        switch (name) {
            case "灵兽魂":
                return BeastStageCalc.BeastType.BEAST;
            case "荒兽魂":
                return BeastStageCalc.BeastType.WILD;
            case "神兽魂":
                return BeastStageCalc.BeastType.DIVINE;
            default:
                return BeastStageCalc.BeastType.BEAST;
        }
    }

    /**
     * Keyboard hiding needs a focused view for its window token. With no dialog or no focus,
     * nothing happens, and clearFocus stops the field from reopening the keyboard.
     */
    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = null;
        if (getDialog() != null) {
            focusView = getDialog().getCurrentFocus();
        }
        if (focusView != null) {
            inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            focusView.clearFocus();
        }
    }
}
