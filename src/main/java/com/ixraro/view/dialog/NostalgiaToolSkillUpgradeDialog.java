/*
 * Shows a bottom-anchored dialog where the user picks a current and a target skill level from two
 * wheel pickers, then displays the pill count that SkillPillCalculator returns for that upgrade.
 * onCreateView binds the views and then attaches the picker listeners. Each level TextView opens a
 * WheelPickerBottomSheet whose confirm callback stores the chosen index and string in shared
 * fields and clears the result line. The calculate button checks those fields before calling the
 * calculator, and reset puts every selection back to the placeholder. The arrow icon beside each
 * level follows an open flag, which the picker's dismiss callback forces back to closed.
 */
package com.ixraro.view.dialog;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ScreenUtil;
import unnamed.SkillPillCalculator;
import unnamed.ToastUtil;

public class NostalgiaToolSkillUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Offset by one from targetLevels: currentLevels[i] names the level one step below
     * targetLevels[i]. So index 0 pairs the base level with the first super level, and equal
     * indexes mean a one-step upgrade.
     */
    public final String[] currentLevels = new String[]{"高级", "超级1级", "超级2级", "超级3级"};
    public final String[] targetLevels = new String[]{"超级1级", "超级2级", "超级3级", "超级4级"};
    public TextView currentLevelTv;
    public TextView targetLevelTv;
    public TextView resultTv;
    /**
     * Stays empty until a picker confirms a value, and reset empties it again; validateSelection
     * treats empty the same as the placeholder.
     */
    public String currentLevel = "";
    public String targetLevel = "";
    public TextView equipmentTypeTv, characterBTv;
    /**
     * Decides whether the arrow beside each level points up or down; each flag is flipped on open
     * and on confirm, and set to false on dismiss.
     */
    public boolean currentPickerOpen = false;
    public boolean targetPickerOpen = false;
    /**
     * Indexes into currentLevels and targetLevels respectively; they preselect the wheel when it
     * reopens and are compared in validateSelection.
     */
    public int currentLevelIndex = 0, targetLevelIndex = 0;

    /**
     * Shows a toast and returns false at the first failing check, so only one message appears per
     * tap. Example: current index 2 and target index 1 both hold the second super level, so the
     * equal-string check rejects the pair. Current index 0 with target index 0 is a valid one-step
     * upgrade.
     */
    public final boolean validateSelection() {
        if ("请选择".equals(currentLevel) || currentLevel.isEmpty()) {
            ToastUtil.show("请先选择当前技能等级");
            return false;
        }
        if ("请选择".equals(targetLevel) || targetLevel.isEmpty()) {
            ToastUtil.show("请先选择目标技能等级");
            return false;
        }
        if (currentLevel.equals(targetLevel)) {
            ToastUtil.show("目标等级必须高于当前等级");
            return false;
        }
        // The indexes point into two shifted arrays, so the target is higher exactly when its
        // index is not below the current one; only a strictly larger current index is rejected
        // here.
        if (currentLevelIndex > targetLevelIndex) {
            ToastUtil.show("目标等级必须高于当前等级");
            return false;
        }
        return true;
    }

    public final void calculate() {
        // Skipping validation would pass the empty string or the placeholder to the calculator.
        if (!validateSelection()) return;

        int result = SkillPillCalculator.calculatePillCount(currentLevel, targetLevel);
        String text = String.format("升级至目标珍兽技能等级需要灵兽丹（1级） %d 个", result);
        resultTv.setText(buildResultText(text));
    }

    public final SpannableStringBuilder buildResultText(String text) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // The colour lookup needs an attached activity; if the dialog is detached or the text has
        // no full-width closing parenthesis, the text is returned without a highlight.
        if (getActivity() != null && text.contains("）")) {
            // Highlight the count after the closing parenthesis, leaving out the last character
            int keyLength = text.indexOf("）") + 1;
            if (keyLength < text.length()) {
                span.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), keyLength, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * Clears both indexes and strings and restores the placeholder text and colour, so the next
     * calculate fails validation until both levels are picked again.
     */
    public final void reset() {
        currentLevelIndex = 0;
        targetLevelIndex = 0;
        currentLevel = "";
        targetLevel = "";
        currentLevelTv.setText("请选择");
        currentLevelTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
        targetLevelTv.setText("请选择");
        targetLevelTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
        resultTv.setText(buildResultText("升级至目标珍兽技能等级需要灵兽丹（1级） -- 个"));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The TextViews must be bound before setUpPickerListeners runs, because it calls methods
        // on currentLevelTv and targetLevelTv.
        View view = inflater.inflate(R.layout.nostalgia_tool_skill_upgrade_dialog, container);
        bindViews(view);
        setUpPickerListeners();
        return view;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            reset();
        } else if (id == R.id.return_tv) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window background and sizes the window to the full screen width and full
        // height, anchored to the bottom with a slide-up animation.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    public final void bindViews(View view) {
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        // Root clicks go through onClick, where the root's id matches none of the branches, so
        // they trigger nothing.
        rlRoot.setOnClickListener(this::onClick);
        equipmentTypeTv = view.findViewById(R.id.equipment_type_tv);
        characterBTv = view.findViewById(R.id.character_b_tv);
        currentLevelTv = view.findViewById(R.id.select_equipment_slot_tv);
        targetLevelTv = view.findViewById(R.id.select_equipment_type_tv);
        resultTv = view.findViewById(R.id.mind_result_tv);
        TextView calculation_tv = view.findViewById(R.id.calculation_tv);
        TextView reset_tv = view.findViewById(R.id.reset_tv);
        TextView return_tv = view.findViewById(R.id.return_tv);
        calculation_tv.setOnClickListener(this);
        reset_tv.setOnClickListener(this);
        return_tv.setOnClickListener(this);
        // Shows the result line with "--" in place of a count before any calculation.
        resultTv.setText(buildResultText("升级至目标珍兽技能等级需要灵兽丹（1级） -- 个"));
    }

    public final void setUpPickerListeners() {
        currentLevelTv.setOnClickListener(view -> toggleSlotPicker());
        targetLevelTv.setOnClickListener(view -> toggleTypePicker());
    }

    /**
     * Flips the open flag and swaps the arrow before showing the picker, sizing the drawable by
     * hand because setCompoundDrawables needs explicit bounds. The picker opens on the last
     * confirmed index.
     */
    public final void toggleSlotPicker() {
        currentPickerOpen = !currentPickerOpen;
        Drawable drawable = getResources().getDrawable(currentPickerOpen ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
        currentLevelTv.setCompoundDrawables(null, null, drawable, null);

        WheelPickerBottomSheet dialog = WheelPickerBottomSheet.newInstance(currentLevels, currentLevelIndex);
        dialog.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                currentLevelIndex = index;
                currentLevel = value;
                // Flipping here rather than setting false relies on the flag having been set to
                // true when the picker opened.
                currentPickerOpen = !currentPickerOpen;
                // If the picker returns the placeholder, the text goes back to the muted colour
                // and the target and label views are made visible; any other value is shown in the
                // highlight colour.
                if ("请选择".equals(currentLevel)) {
                    currentLevelTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    currentLevelTv.setText("请选择");
                    targetLevelTv.setVisibility(View.VISIBLE);
                    equipmentTypeTv.setVisibility(View.VISIBLE);
                    characterBTv.setVisibility(View.VISIBLE);
                } else {
                    currentLevelTv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    currentLevelTv.setText(currentLevel);
                }
                // Any change of selection resets the result to "--", so a shown count always
                // matches the levels that were calculated.
                resultTv.setText(buildResultText("升级至目标珍兽技能等级需要灵兽丹（1级） -- 个"));
            }

            @Override
            public void dismiss() {
                // Sets the flag to false unconditionally and restores the down arrow, however the
                // picker was closed.
                currentPickerOpen = false;
                Drawable down = getResources().getDrawable(R.drawable.ic_triangle_down);
                down.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                currentLevelTv.setCompoundDrawables(null, null, down, null);
            }
        });
        dialog.show(getFragmentManager(), "selectEquipmentSlotTv");
    }

    /**
     * Mirrors toggleSlotPicker for the target level, using targetLevels and its own flag, index
     * and fragment tag.
     */
    public final void toggleTypePicker() {
        targetPickerOpen = !targetPickerOpen;
        Drawable drawable = getResources().getDrawable(targetPickerOpen ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
        targetLevelTv.setCompoundDrawables(null, null, drawable, null);

        WheelPickerBottomSheet dialog = WheelPickerBottomSheet.newInstance(targetLevels, targetLevelIndex);
        dialog.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String value) {
                targetLevelIndex = index;
                targetLevel = value;
                targetPickerOpen = !targetPickerOpen;
                // Unlike the current-level callback, choosing the placeholder here changes only
                // this TextView's text and colour.
                if ("请选择".equals(targetLevel)) {
                    targetLevelTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    targetLevelTv.setText("请选择");
                } else {
                    targetLevelTv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    targetLevelTv.setText(targetLevel);
                }
                resultTv.setText(buildResultText("升级至目标珍兽技能等级需要灵兽丹（1级） -- 个"));
            }

            @Override
            public void dismiss() {
                targetPickerOpen = false;
                Drawable down = getResources().getDrawable(R.drawable.ic_triangle_down);
                down.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                targetLevelTv.setCompoundDrawables(null, null, down, null);
            }
        });
        dialog.show(getFragmentManager(), "selectEquipmentTypeTv");
    }
}
