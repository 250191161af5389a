/*
 * Shows a full-width dialog, anchored to the bottom of the screen, that works out how many 升魂丹 are
 * needed to raise a beast soul from a current level to a target level, each between 1 and 100, for
 * one of three soul types. onCreateView binds the views, builds the type list and attaches the
 * click handler, and onStart then sizes the window. The type selector and the list's item handler
 * share isPassInfoShow, the arrow icon and the list's visibility, and they toggle all three
 * together. The result line is always drawn by showUpgradeHint, which falls back to a "--"
 * placeholder whenever the inputs or the type change.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.listadapter.NostalgiaToolSoulAdapter;
import com.ixraro.utils.BeastSoulCalc;
import com.ixraro.zzb.R;

import unnamed.OnViewItemClickListener;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;

/**
 * @Description 怀旧工具兽魂
 */
public class NostalgiaToolBeastSoulDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * These view references are assigned in initViews and stay null until onCreateView has run.
     */
    public RelativeLayout rootLayout;
    public TextView selectEquipmentSlotTv;
    public EditText syntheticGradeEt;
    public EditText expandEt;
    public TextView extensionResultTv;
    public TextView calculationTv;
    public TextView resetTv;
    public TextView returnTv;
    public RelativeLayout passInfoLayout;
    public RecyclerView passRecycler;

    /* 兽魂类型 */
    public BeastSoulCalc.BeastType mBeastType = BeastSoulCalc.BeastType.BEAST_SPIRIT;
    /* 兽魂数据 */
    public NostalgiaToolSoulAdapter mSoulAdapter;
    /* 兽魂名称 */
    public final String[] mBeastTypeName = new String[]{"灵兽魂", "荒兽魂", "神兽魂"};
    /* 是否展开兽魂列表 */
    public boolean isPassInfoShow = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_beast_soul_dialog, container);
        initViews(view);
        setClickListeners();
        showUpgradeHint("-- 升魂丹");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog may return null, so window setup is skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (null != window) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams wlp = window.getAttributes();
                // Height -1 is MATCH_PARENT, so the window covers the screen while the BOTTOM
                // gravity and the animation style slide the content in from below.
                wlp.width = ScreenUtil.getScreenWidth();
                wlp.height = -1;
                wlp.gravity = Gravity.BOTTOM;
                wlp.windowAnimations = R.style.BottomToTopAnim;
                window.setAttributes(wlp);
            }
        }
    }

    /**
     * This must run before setClickListeners, which dereferences the fields it assigns.
     */
    public final void initViews(View view) {
        rootLayout = view.findViewById(R.id.rlRoot);
        TextView tvTitle = view.findViewById(R.id.title_tv);
        selectEquipmentSlotTv = view.findViewById(R.id.select_equipment_slot_tv);
        syntheticGradeEt = view.findViewById(R.id.synthetic_grade_et);
        expandEt = view.findViewById(R.id.expand_et);
        extensionResultTv = view.findViewById(R.id.extension_result_tv);
        calculationTv = view.findViewById(R.id.calculation_tv);
        resetTv = view.findViewById(R.id.reset_tv);
        returnTv = view.findViewById(R.id.return_tv);

        // Index 0 matches the default mBeastType, BEAST_SPIRIT, so the label and the calculation
        // type start out in agreement.
        selectEquipmentSlotTv.setText(mBeastTypeName[0]);

        passInfoLayout = view.findViewById(R.id.pass_info_tv);
        passRecycler = view.findViewById(R.id.mPassRecycler);
        passRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // An item can only be tapped while the list is open, so flipping isPassInfoShow here
        // closes it. The chosen name then becomes the label and the calculation type.
        mSoulAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object obj) {
                // The cast holds because the adapter's items are the mBeastTypeName strings set
                // below.
                String str = (String) obj;
                selectEquipmentSlotTv.setText(str);
                isPassInfoShow = !isPassInfoShow;

                Drawable icon = getResources().getDrawable(isPassInfoShow ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the arrow
                // is given an explicit 8x6 dp size first.
                icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectEquipmentSlotTv.setCompoundDrawables(null, null, icon, null);

                passInfoLayout.setVisibility(isPassInfoShow ? View.VISIBLE : View.GONE);

                mSoulAdapter.refresh();
                
                // 设置兽魂类型
                mBeastType = parseBeastType(str);
                // Any result already shown was computed for the previous type, so it is cleared
                // back to the placeholder.
                showUpgradeHint("-- 升魂丹");
            }
        });
        mSoulAdapter.setItems(mBeastTypeName);
        passRecycler.setAdapter(mSoulAdapter);
    }

    public final void setClickListeners() {
        rootLayout.setOnClickListener(this);
        selectEquipmentSlotTv.setOnClickListener(this);
        calculationTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        returnTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click first closes the keyboard and drops focus, so a half-typed field never stays
        // open behind the list or the result.
        hideSoftInput();
        switch (v.getId()) {
            case R.id.select_equipment_slot_tv:
                // The selector is the only control that opens the list, and a second tap on it
                // closes the list again.
                isPassInfoShow = !isPassInfoShow;

                Drawable icon = getResources().getDrawable(isPassInfoShow ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectEquipmentSlotTv.setCompoundDrawables(null, null, icon, null);

                passInfoLayout.setVisibility(isPassInfoShow ? View.VISIBLE : View.GONE);
                break;
            case R.id.calculation_tv:
                // While the list is open, the first tap on an action only collapses it and the
                // action itself does not run. Pressing 计算 with the list open therefore needs a
                // second tap.
                if (collapseSlotList()) return;
                onCalculate();
                break;
            case R.id.reset_tv:
                if (collapseSlotList()) return;
                resetInputs();
                break;
            case R.id.return_tv:
                if (collapseSlotList()) return;
                dismiss();
                break;
            // A tap on the background has no action of its own beyond closing an open list.
            case R.id.rlRoot:
                if (collapseSlotList()) return;
                break;
        }
    }

    /**
     * @Description: 计算方法
     */
    public final void onCalculate() {
        // Both inputs are trimmed, so " 12 " parses as 12, while spaces alone count as empty.
        String currentLevelStr = syntheticGradeEt.getText().toString().trim();
        String targetLevelStr = expandEt.getText().toString().trim();

        // 1. 检查输入框非空 - 当前兽魂等级
        if (TextUtils.isEmpty(currentLevelStr)) {
            ToastUtil.show("当前兽魂等级请输入1-100");
            return;
        }

        // The outer catch covers a current level that is not an int, such as "abc", or one that
        // overflows int, such as "99999999999".
        try {
            int beastLevel = Integer.parseInt(currentLevelStr);
            // 2. 检查当前兽魂等级范围
            if (beastLevel < 1 || beastLevel > 100) {
                ToastUtil.show("当前兽魂等级请输入1-100");
                return;
            }

            // 3. 检查目标兽魂等级非空
            if (TextUtils.isEmpty(targetLevelStr)) {
                ToastUtil.show("目标兽魂等级请输入1-100");
                return;
            }

            try {
                int targetLevel = Integer.parseInt(targetLevelStr);
                // 4. 检查目标兽魂等级范围
                if (targetLevel < 1 || targetLevel > 100) {
                    ToastUtil.show("目标兽魂等级请输入1-100");
                    return;
                }

                // 5. 检查目标兽魂等级不能小于当前兽魂等级
                if (targetLevel < beastLevel) {
                    ToastUtil.show("目标兽魂等级不能小于当前兽魂等级");
                    return;
                }

                // 6. 所有条件满足，计算结果并显示数字结果
                int result = BeastSoulCalc.totalExp(mBeastType, beastLevel, targetLevel);
                showUpgradeHint(result + " 升魂丹");

            } catch (NumberFormatException e) {
                ToastUtil.show("请输入有效的数字！");
            } catch (IllegalArgumentException e) {
                // NumberFormatException is a subclass of IllegalArgumentException and is caught
                // first, so this branch only receives exceptions thrown by totalExp. Their message
                // is shown as it is.
                ToastUtil.show(e.getMessage());
            }
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字！");
        }
    }

    /**
     * Restores the state the dialog opens with: empty fields showing a "1-100" hint, the first
     * soul type and the placeholder result.
     */
    public final void resetInputs() {
        syntheticGradeEt.setText("");
        expandEt.setText("");
        syntheticGradeEt.setHint("1-100");
        expandEt.setHint("1-100");
        
        // 重置装备栏显示和兽魂类型
        selectEquipmentSlotTv.setText(mBeastTypeName[0]);
        mBeastType = BeastSoulCalc.BeastType.BEAST_SPIRIT;
        
        // Focus is cleared so the keyboard does not reopen on a field that was just emptied.
        syntheticGradeEt.clearFocus();
        expandEt.clearFocus();
        
        showUpgradeHint("-- 升魂丹");
        // This is the only place the watchers are registered, so edits start clearing the result
        // only after the first reset.
        addTextWatchers();
    }

    /**
     * Returns true only when it actually closed the list, which tells onClick to swallow that tap.
     */
    public final boolean collapseSlotList() {
        if (passInfoLayout.getVisibility() == View.VISIBLE) {
            // The flag is flipped together with the list being hidden below, which keeps it
            // matched to the list's visibility.
            isPassInfoShow = !isPassInfoShow;
            
            // The list is closing here, so the arrow is always set to point down.
            Drawable icon = getResources().getDrawable(R.drawable.ic_triangle_down);
            icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), 
                         getResources().getDimensionPixelSize(R.dimen.dip_6));
            selectEquipmentSlotTv.setCompoundDrawables(null, null, icon, null);
            
            passInfoLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Each watcher redraws the placeholder after any change to its field, so a result is never
     * left showing next to inputs it was not computed from.
     */
    public final void addTextWatchers() {
        syntheticGradeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { showUpgradeHint("-- 升魂丹"); }
        });
        expandEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) { showUpgradeHint("-- 升魂丹"); }
        });
    }

    /**
     * The keyboard is hidden only when some view in the dialog holds focus. Without a focused view
     * there is no window token to pass.
     */
    public final void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getDialog() != null ? getDialog().getCurrentFocus() : null;
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
    }

    /**
     * 将字符串转换为BeastType枚举
     * @param beastTypeStr 兽魂类型字符串
     * @return 对应的BeastType枚举值
     */
    public final BeastSoulCalc.BeastType parseBeastType(String beastTypeStr) {
        // Matches the exact names in mBeastTypeName, and any other string falls back to
        // BEAST_SPIRIT.
        switch (beastTypeStr) {
            case "灵兽魂":
                return BeastSoulCalc.BeastType.BEAST_SPIRIT;
            case "荒兽魂":
                return BeastSoulCalc.BeastType.WILD_SPIRIT;
            case "神兽魂":
                return BeastSoulCalc.BeastType.DIVINE_SPIRIT;
            default:
                return BeastSoulCalc.BeastType.BEAST_SPIRIT;
        }
    }

    /**
     * 显示升级提示文本（统一处理样式）
     * @param hint 提示文本内容
     */
    public final void showUpgradeHint(String hint) {
        // This returns without drawing while the result view has not been bound.
        if (extensionResultTv == null) return;
        
        // A null or empty hint is replaced by the placeholder, so finalHint is never empty.
        String finalHint = TextUtils.isEmpty(hint) ? "-- 升魂丹" : hint;
        String baseText = "提升至目标兽魂等级还需： " + finalHint;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(baseText);
        // Only the part after the fixed prefix is coloured. In "提升至目标兽魂等级还需： 120 升魂丹", the span
        // covers "120 升魂丹".
        int hintStartIndex = "提升至目标兽魂等级还需： ".length();
        
        // Since finalHint is never empty, the span range always has at least one character.
        if (hintStartIndex < baseText.length()) {
            try {
                // The colour comes from the resource first. If that lookup throws, for example
                // because getResources fails once the fragment is detached, the catch applies the
                // same hex colour parsed directly.
                spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.color_e05d45)),
                    hintStartIndex,
                    baseText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                spannableStringBuilder.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#E05D45")),
                    hintStartIndex,
                    baseText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The text is replaced in full on every call, so no earlier span or value carries over.
        extensionResultTv.setText(spannableStringBuilder);
    }
}
