/*
 * Shows a bottom-sheet feedback form that switches between an exception report and a suggestion
 * through a radio group, with a drop-down list of calculator names for picking the affected
 * module. The radio listener, the text watcher and the submit checks all read or write
 * feedbackMode. The single body field gradeEditText keeps separate saved text per mode in
 * exceptionDescription and suggestionTopic, so switching mode restores what was typed before.
 * Drop-down state lives in panelExpanded together with passInfoLayout's visibility. A tap on the
 * root, back or submit view first hides the keyboard and, while the panel is open, only closes it.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.listadapter.NostalgiaToolSoulAdapter;
import com.ixraro.zzb.R;

import unnamed.OnViewItemClickListener;
import unnamed.ToastUtil;
import unnamed.DensityUtil;

/**
 * 描述：怀旧工具的反馈弹窗（异常 / 建议）
 **/
public class NostalgiaToolSuggestionDialog extends BaseDialogFragment implements
        View.OnClickListener {


    // ================================
    //          控件定义
    // ================================
    public ImageView backButton;

    /**
     * Shared body input: in mode 0 its text is saved to exceptionDescription, in mode 1 to
     * suggestionTopic.
     */
    public EditText gradeEditText;    // 异常描述 / 建议详情
    /**
     * Visible only in suggestion mode, where submission requires it to be filled.
     */
    public EditText suggestionEditText;    // 建议主题
    public TextView soulGrowthTv;    // 标签：异常的功能模块、主题
    /**
     * Drop-down trigger shown only in exception mode; the submit check treats the text "请选择" as no
     * module chosen.
     */
    public TextView selectEquipmentSlotTv;     // 功能模块选择（请选择）
    public RecyclerView passRecycler;      // 下拉选择列表
    public RelativeLayout passInfoLayout;      // 下拉面板容器
    public NostalgiaToolSoulAdapter soulAdapter;

    // ================================
    //          数据变量
    // ================================

    public final String[] calculationTypes = {
            "等级心法提升计算", "队伍等级计算器", "装备鉴定概率", "武魂属性计算",
            "武魂材料计算", "幻魂等级计算", "雕纹相关计算", "雕纹精绘提升计算",
            "七情刃计算", "暗器系数计算", "盟会升级计算", "武境心络属性计算",
            "珍兽资质计算", "兽魂等级提升计算", "兽魂升阶计算", "融魂比例查询",
            "珍兽技能升级计算", "珍兽成长率计算"
    };
    /**
     * Last item picked from the list, assigned by the adapter callback.
     */
    public String selectedOption = "";

    /**
     * Kept in step with passInfoLayout's visibility: togglePassInfoPanel and collapsePassInfo flip
     * it together with showing or hiding the panel.
     */
    public boolean panelExpanded = false; // 标记面板展开状态

    /**
     * Per-mode saved text of gradeEditText, written back into the field when the radio group
     * switches to that mode.
     */
    public String exceptionDescription;
    public String suggestionTopic;

    /**
     * Read by the text watcher and the submit checks; the radio listener sets it before restoring
     * text.
     */
    public int feedbackMode = 0;                 // 标记反馈模式，0=异常，1=建议

    // ================================
    //          生命周期方法
    // ================================

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_suggestion_dialog, container);

        // bindViews assigns selectEquipmentSlotTv and passRecycler, so it must come before
        // bindSelectorClick and initAdapter, which use them.
        bindViews(view);
        bindSelectorClick();

        // 初始化 RecyclerView Adapter
        initAdapter(view);

        return view;

    }

    // ================================
    //          点击的部分
    // ================================

    @Override
    public void onClick(View view) {

        // 任意点击先隐藏键盘
        hideKeyboard();
        final int id = view.getId();
        if (id == R.id.calculation_tv) {

            // While the panel is open, the first tap only closes it and the checks wait for
            // another tap.
            if (collapsePassInfo()) return;

            // 先按 feedbackMode 检查非空
            if (feedbackMode == 0) {
                // Exception mode needs a chosen module and a description; suggestion mode needs a
                // topic and details.
                if (selectEquipmentSlotTv.getText().toString().equals("请选择")) {
                    ToastUtil.show("请先选择异常的功能模块");
                    return;
                }
                if (gradeEditText.getText().toString().isEmpty()) {
                    ToastUtil.show("请输入异常描述");
                    return;
                }
            } else {
                if (suggestionEditText.getText().toString().isEmpty()) {
                    ToastUtil.show("请输入建议主题");
                    return;
                }
                if (gradeEditText.getText().toString().isEmpty()) {
                    ToastUtil.show("请输入建议详情");
                    return;
                }
            }

        } else if (id == R.id.bt_backbtn) {
            // The back button first closes an open panel and dismisses only when none is open.
            if (collapsePassInfo()) return;
            dismiss();
        } else if (id == R.id.rlRoot) {
            // A root tap does nothing beyond hiding the keyboard and closing the panel.
            if (collapsePassInfo()) return;
        }

    }

    /**
     * 如果 passInfoLayout 可见，则收起并切换状态，返回 true；否则返回 false。
     */
    public final boolean collapsePassInfo() {
        // Flips rather than clears panelExpanded: while the flag and visibility start in step the
        // panel is visible only when the flag is true, so the flip sets it false and a later
        // toggle opens it again.
        if (passInfoLayout.getVisibility() == View.VISIBLE) {
            panelExpanded = !panelExpanded;
            Drawable icon = getResources().getDrawable(R.drawable.ic_triangle_down);
            // setCompoundDrawables draws nothing without explicit bounds, hence the 8 by 6 dip
            // sizing, matching togglePassInfoPanel.
            icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
            selectEquipmentSlotTv.setCompoundDrawables(null, null, icon, null);
            passInfoLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }


    // ================================
    //          控件绑定
    // ================================

    /**
     * 绑定所有控件
     */
    public final void bindViews(View view) {
        // Root taps go through onClick so they hide the keyboard and close the panel.
        view.findViewById(R.id.rlRoot).setOnClickListener(this::onClick);

        selectEquipmentSlotTv = view.findViewById(R.id.select_equipment_slot_tv);
        passInfoLayout = view.findViewById(R.id.pass_info_tv);
        passRecycler = view.findViewById(R.id.mPassRecycler);

        gradeEditText = view.findViewById(R.id.synthetic_grade_et);
        soulGrowthTv = view.findViewById(R.id.soul_growth_tv);

        suggestionEditText = view.findViewById(R.id.suggestion_et);

        backButton = view.findViewById(R.id.bt_backbtn);
        backButton.setOnClickListener(this::onClick);
        view.findViewById(R.id.calculation_tv).setOnClickListener(this);

        RadioGroup radioGroup = view.findViewById(R.id.rg_feedback_type);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            if (checkedId == R.id.check_box) {  // 异常的功能模块

                soulGrowthTv.setText("异常的功能模块：");
                selectEquipmentSlotTv.setVisibility(View.VISIBLE);
                suggestionEditText.setVisibility(View.GONE);
                // feedbackMode is set before setText because setText fires the afterTextChanged
                // watcher; this order makes the watcher store the restored text into this mode's
                // field and leaves the other mode's saved text untouched.
                feedbackMode = 0;
                gradeEditText.setText(exceptionDescription);
                // Moves the cursor to the end of the restored text.
                gradeEditText.setSelection(gradeEditText.getText().length());

            } else if (checkedId == R.id.suggestion_cb) {   // 建议

                soulGrowthTv.setText("主题：");
                selectEquipmentSlotTv.setVisibility(View.GONE);
                suggestionEditText.setVisibility(View.VISIBLE);
                // Same ordering as the exception branch: mode first, then the saved suggestion
                // text.
                feedbackMode = 1;
                gradeEditText.setText(suggestionTopic);
                gradeEditText.setSelection(gradeEditText.getText().length());

            }

        });

        gradeEditText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Saves on every edit, including the setText calls made by the radio listener.
                if (feedbackMode == 0) {
                    exceptionDescription = editable.toString();
                } else {
                    suggestionTopic = editable.toString();
                }
            }
        });

    }

    /**
     * 绑定下拉选择点击
     */
    public final void bindSelectorClick() {
        // This click bypasses onClick, so opening the list does not hide the keyboard.
        selectEquipmentSlotTv.setOnClickListener(v -> togglePassInfoPanel());
    }

    /**
     * 初始化 RecyclerView 适配器
     */
    public final void initAdapter(View view) {
        passRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        soulAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object bean) {
                // Items come from calculationTypes, so the bean is a String.
                selectedOption = (String) bean;

                // 切换面板并更新图标
                togglePassInfoPanel();

                // 刷新适配器并更新选择文本
                soulAdapter.refresh();
                // Picking "请选择" restores the placeholder colour and text, which the submit check
                // reads as no module chosen; any other item shows its name in the other colour.
                if ("请选择".equals(selectedOption)) {
                    selectEquipmentSlotTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    selectEquipmentSlotTv.setText("请选择");
                } else {
                    selectEquipmentSlotTv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    selectEquipmentSlotTv.setText(selectedOption);
                }
            }
        });
        // Items are set before the adapter is attached to the list.
        soulAdapter.setItems(calculationTypes);
        passRecycler.setAdapter(soulAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Same sheet styling as the level dialog: full width and height, bottom gravity and
            // slide-up animation.
            params.width = DensityUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }


    // ================================
    //          辅助方法
    // ================================

    /**
     * 切换下拉面板的显示/隐藏，并更新右侧箭头图标
     */
    public final void togglePassInfoPanel() {
        // The new flag value alone decides the arrow direction and the panel visibility below.
        panelExpanded = !panelExpanded; // 切换状态
        Drawable icon = getResources().getDrawable(panelExpanded ?
                R.drawable.ic_triangle_up :
                R.drawable.ic_triangle_down);
        icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
        selectEquipmentSlotTv.setCompoundDrawables(null, null, icon, null);
        passInfoLayout.setVisibility(panelExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏软键盘
     * <p>
     * 该方法用于关闭输入法键盘，并清除当前焦点
     */
    public final void hideKeyboard() {
        // 获取系统的输入法管理器
        InputMethodManager imm = (InputMethodManager)
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 获取当前焦点 View
        View currentFocus = requireDialog().getCurrentFocus();
        // 如果存在焦点 View，则隐藏输入法并清除焦点
        if (currentFocus != null) {
            // Acts only when a view holds focus; clearing it also takes the cursor out of the
            // edited field.
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
    }


}
