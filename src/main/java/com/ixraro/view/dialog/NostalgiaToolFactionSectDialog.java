/*
 * Shows a bottom-anchored form dialog with three drop-down lists, two radio groups that reveal
 * extra inputs, and a two-column result area. onCreateView must call bindViews before
 * setupAdapters and updateResult, because both read the view fields that bindViews fills. Each
 * drop-down is a RelativeLayout holding a RecyclerView. Its open state lives in a boolean flag and
 * in that layout's visibility, and the collapse, toggle and item-click code each flip both
 * together along with the arrow icon. onClick closes any open list before a button acts, and the
 * result texts go through buildHighlightedText, which colors each value after a full-width colon.
 */
package com.ixraro.view.dialog;

import android.graphics.Color;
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
import android.widget.EditText;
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

import unnamed.Logger;
import unnamed.OnViewItemClickListener;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;
import unnamed.DensityUtil2;

public class NostalgiaToolFactionSectDialog extends BaseDialogFragment implements View.OnClickListener {

    public RelativeLayout passInfoLayout;
    public RecyclerView passRecycler;
    public RelativeLayout equipmentLayout;
    public RelativeLayout xfEquipmentLayout;
    public RelativeLayout repeatBgLayout;
    public TextView factionTv;
    public RelativeLayout typeLayout;
    public RecyclerView typeRecycler;
    public RelativeLayout targetTypeLayout;
    public RecyclerView targetRecycler;
    public TextView resultOneTv;
    public TextView resultTwoTv;
    public TextView tipText;
    public TextView addSomeTv;
    public TextView targetTv;
    public RadioGroup xinfaGroup;
    public RadioGroup feedbackGroup;
    public EditText gradeEdit;

    /**
     * Items for the first drop-down; index 0 is the placeholder "请选择", which the item-click
     * handler and checkFactionSelected treat as no choice.
     */
    public final String[] factionNames = {"请选择", "少林", "明教", "丐帮", "武当", "峨嵋", "星宿", "天龙", "天山", "逍遥", "曼陀山庄", "恶人谷", "慕容"};
    /**
     * Shared item list for both the type and target drop-downs; resetForm writes element 0 back
     * into both labels.
     */
    public final String[] attributeNames = {"全体力", "全身法", "全力量", "全灵气", "全定力", "自定义"};

    public NostalgiaToolSoulAdapter factionAdapter;
    public NostalgiaToolSoulAdapter typeAdapter;
    public NostalgiaToolSoulAdapter targetAdapter;
    /**
     * Empty until a faction item is clicked and again after resetForm; checkFactionSelected
     * rejects both this empty value and the placeholder.
     */
    public String selectedFaction = "";
    public String selectedType = "";
    public String selectedTarget = "";
    /**
     * Each expanded flag is meant to match whether its list layout is VISIBLE; the collapse,
     * toggle and item-click code flip it instead of setting it, so it stays in step only if every
     * visibility change goes through those methods.
     */
    public boolean factionExpanded = false;
    public boolean typeExpanded = false;
    public boolean targetExpanded = false;
    /**
     * These two flags track whether each radio group sits on its default button; the background
     * height returns to WRAP_CONTENT only when both are true.
     */
    public boolean isFeedbackDefault = true;
    public boolean isXinfaDefault = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates into the container; the field setup below assumes the layout has every id that
        // bindViews looks up.
        View view = inflater.inflate(R.layout.nostalgia_tool_switch_dialog, container);
        bindViews(view);
        setupAdapters(view);

        // The tip has two lines. The span from 23 to 30 covers indices 23–29, which is "游戏内实际变化"
        // on the second line (the newline is index 19), and shows it in the accent color.
        SpannableStringBuilder builder = new SpannableStringBuilder("计算结果在一些特殊情况下会存在少许误差\n具体以游戏内实际变化为准");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_e05d45));
        builder.setSpan(foregroundColorSpan, 23, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(builder);
        // Fills the result views with their initial text; resultOneTv and resultTwoTv are already
        // bound by this point.
        updateResult();
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {

            // 设置窗口背景为透明，消除系统默认的背景颜色
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Widens the dialog to the full screen width and full height and anchors it to the
            // bottom, so the slide-up animation runs from the bottom edge.
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUtil.getScreenWidth();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch first tries to close an open list in the order faction, type, target. A
        // click that closes a list is used up by that close, so the user must click again to
        // calculate, reset or return.
        if (id == R.id.calculation_tv) {
            if (collapseFactionMenu()) return;
            if (collapseTypeMenu()) return;
            if (collapseTargetMenu()) return;
            calculate();
        } else if (id == R.id.reset_tv) {
            if (collapseFactionMenu()) return;
            if (collapseTypeMenu()) return;
            if (collapseTargetMenu()) return;
            resetForm();
        } else if (id == R.id.return_tv) {
            if (collapseFactionMenu()) return;
            if (collapseTypeMenu()) return;
            if (collapseTargetMenu()) return;

            dismiss();
        } else if (id == R.id.rlRoot) {
            if (collapseFactionMenu()) return;
            if (collapseTypeMenu()) return;
            if (collapseTargetMenu()) return;
        } else if (id == R.id.character_title_tv) {
            if (collapseFactionMenu()) return;
            if (collapseTypeMenu()) return;
            if (collapseTargetMenu()) return;
        } else if (id == R.id.select_equipment_slot_tv) {
            if (collapseTypeMenu()) return;
            if (collapseTargetMenu()) return;
            toggleFactionMenu();
        } else if (id == R.id.select_addsome_tv) {
            if (collapseFactionMenu()) return;
            if (collapseTargetMenu()) return;
            toggleTypeMenu();
        } else if (id == R.id.select_target_tv) {
            if (collapseFactionMenu()) return;
            if (collapseTypeMenu()) return;
            toggleTargetMenu();
        }
    }

    public final void onSelectionChanged(String value) {
        // 根据需要处理选择变化
    }


    /**
     * Writes fixed "--" placeholders whatever the current selections are, with each value
     * highlighted by buildHighlightedText.
     */
    public final void updateResult() {

        String resultTextOne = "体力：--\n血上限：--\n会心：--";
        String resultTextTwo = "身法：--\n外功防御：--\n会心防御：--";
        resultOneTv.setText(buildHighlightedText(resultTextOne));
        resultTwoTv.setText(buildHighlightedText(resultTextTwo));
    }

    public final void resetForm() {
        // The flags go back to true before the check calls, so when a radio listener fires it sees
        // both defaults and can restore the WRAP_CONTENT height.
        isFeedbackDefault = true;
        isXinfaDefault = true;
        selectedFaction = "";
        selectedType = "";
        selectedTarget = "";
        feedbackGroup.check(R.id.check_box);
        xinfaGroup.check(R.id.xinfa_ycb);
        // Puts back the placeholder text and its grey-brown color, matching how the faction item
        // handler shows the placeholder.
        factionTv.setText("请选择");
        factionTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
        addSomeTv.setText(attributeNames[0]);
        targetTv.setText(attributeNames[0]);
        updateResult();


    }


    public final boolean checkFactionSelected() {
        // Treats both the initial empty string and the placeholder item as not selected; on false,
        // a toast has already been shown.
        if ("请选择".equals(selectedFaction) || selectedFaction.isEmpty()) {
            ToastUtil.show("请先选择装备部位");
            return false;
        }
        return true;
    }

    public final void calculate() {
        // Stops early when no faction has been chosen; checkFactionSelected already told the user
        // why.
        if (!checkFactionSelected()) {
            return;
        }
    }


    public final SpannableStringBuilder buildHighlightedText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Gives the whole text the base color first; each value span added in the loop is laid
        // over it.
        ForegroundColorSpan defaultColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_5a3323));
        builder.setSpan(defaultColorSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = 0;
        int range;
        int valueStart;
        int valueEnd = 0;
        // Example with "体力：--\n血上限：--\n会心：--". The colon at 2 gives span 3–5, the colon at 9 gives
        // 10–12, and the colon at 15 has no newline after it, so its span runs to the length 18.
        // The next search from 18 returns -1. Only the full-width colon "：" is matched, not ASCII
        // ":".
        while (true) {
            // 找到冒号位置
            range = text.indexOf("：", start);
            if (range == -1) break;

            // 值的开始位置
            valueStart = range + 1;

            // 找到下一个换行符或字符串的末尾
            valueEnd = text.indexOf("\n", valueStart);
            // The last line has no trailing newline, so its value runs to the end of the text.
            if (valueEnd == -1) valueEnd = text.length(); // 如果没找到换行符，就处理到字符串末尾

            // 输出调试信息
            Logger.debug("=====valueStart：" + valueStart + "====valueEnd：" + valueEnd);

            // 创建并应用前景色
            ForegroundColorSpan orangeColorSpan = new ForegroundColorSpan(Color.parseColor("#e05d45"));
            builder.setSpan(orangeColorSpan, valueStart, valueEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 更新起始点，继续查找下一个冒号
            start = valueEnd;
        }
        return builder;
    }

    /**
     * Returns true only when the faction list was visible and has now been hidden; onClick uses
     * that to swallow the click. The flag is flipped, which sets it back to false when it was true
     * while open.
     */
    public final boolean collapseFactionMenu() {
        if (passInfoLayout.getVisibility() == View.VISIBLE) {
            factionExpanded = !factionExpanded;
            Drawable arrowDown = getResources().getDrawable(R.drawable.ic_triangle_down);
            arrowDown.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
            factionTv.setCompoundDrawables(null, null, arrowDown, null);
            passInfoLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public final boolean collapseTypeMenu() {
        if (typeLayout.getVisibility() == View.VISIBLE) {
            typeExpanded = !typeExpanded;
            Drawable arrowDown = getResources().getDrawable(R.drawable.ic_triangle_down);
            arrowDown.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
            addSomeTv.setCompoundDrawables(null, null, arrowDown, null);
            typeLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public final boolean collapseTargetMenu() {
        if (targetTypeLayout.getVisibility() == View.VISIBLE) {
            targetExpanded = !targetExpanded;
            Drawable arrowDown = getResources().getDrawable(R.drawable.ic_triangle_down);
            arrowDown.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
            targetTv.setCompoundDrawables(null, null, arrowDown, null);
            targetTypeLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Opens or closes the faction list. The arrow points up while it is open; its bounds are set
     * explicitly because setCompoundDrawables does not size the drawable.
     */
    public final void toggleFactionMenu() {
        factionExpanded = !factionExpanded;
        Drawable arrow = getResources().getDrawable(factionExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        arrow.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
        factionTv.setCompoundDrawables(null, null, arrow, null);
        passInfoLayout.setVisibility(factionExpanded ? View.VISIBLE : View.GONE);
    }

    public final void toggleTypeMenu() {
        typeExpanded = !typeExpanded;
        Drawable arrow = getResources().getDrawable(typeExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        arrow.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
        addSomeTv.setCompoundDrawables(null, null, arrow, null);
        typeLayout.setVisibility(typeExpanded ? View.VISIBLE : View.GONE);
    }

    public final void toggleTargetMenu() {
        targetExpanded = !targetExpanded;
        Drawable arrow = getResources().getDrawable(targetExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        arrow.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
        targetTv.setCompoundDrawables(null, null, arrow, null);
        targetTypeLayout.setVisibility(targetExpanded ? View.VISIBLE : View.GONE);
    }


    /**
     * 设置背景布局的高度
     */
    public final void setRepeatBgHeight(int height) {
        // Silently does nothing before bindViews has set repeatBgLayout. height may be a pixel
        // size or a LayoutParams constant such as WRAP_CONTENT.
        if (repeatBgLayout != null) {
            ViewGroup.LayoutParams params = repeatBgLayout.getLayoutParams();
            params.height = height;
            repeatBgLayout.setLayoutParams(params);
        }
    }

    public final void bindViews(View view) {
        ((RelativeLayout) view.findViewById(R.id.rlRoot)).setOnClickListener(this::onClick);
        ((RelativeLayout) view.findViewById(R.id.character_title_tv)).setOnClickListener(this::onClick);

        // Fills the public view fields; setupAdapters, updateResult and the collapse and toggle
        // methods all depend on them being set here first.
        equipmentLayout = view.findViewById(R.id.equipment_rela);
        xfEquipmentLayout = view.findViewById(R.id.xf_equipment_rela);
        repeatBgLayout = view.findViewById(R.id.tool_dialog_repeatbg);
        factionTv = view.findViewById(R.id.select_equipment_slot_tv);
        addSomeTv = view.findViewById(R.id.select_addsome_tv);
        targetTv = view.findViewById(R.id.select_target_tv);

        factionTv.setOnClickListener(this::onClick);
        addSomeTv.setOnClickListener(this::onClick);
        targetTv.setOnClickListener(this::onClick);
        feedbackGroup = view.findViewById(R.id.rg_feedback_type);
        gradeEdit = view.findViewById(R.id.synthetic_grade_et);
        xinfaGroup = view.findViewById(R.id.rg_xinfa);

        resultOneTv = view.findViewById(R.id.result_one_tv);
        resultTwoTv = view.findViewById(R.id.result_two_tv);

        passInfoLayout = view.findViewById(R.id.pass_info_tv);
        passRecycler = view.findViewById(R.id.mPassRecycler);
        targetTypeLayout = view.findViewById(R.id.target_type_tv);
        targetRecycler = view.findViewById(R.id.targetRecycler);
        typeLayout = view.findViewById(R.id.pass_type_tv);
        typeRecycler = view.findViewById(R.id.mtypeRecycler);
        tipText = view.findViewById(R.id.tip_tv);

        TextView btnCalculate = view.findViewById(R.id.calculation_tv);
        TextView btnReset = view.findViewById(R.id.reset_tv);
        TextView btnReturn = view.findViewById(R.id.return_tv);

        btnCalculate.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        btnReturn.setOnClickListener(this);
        // Choosing the non-default feedback option shows the grade input and equipment area and
        // fixes the background at 350dp. Returning to the default hides them, but only restores
        // WRAP_CONTENT if the xinfa group is also on its default.
        feedbackGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.check_box) {
                isFeedbackDefault = true;
                gradeEdit.setVisibility(View.GONE);
                equipmentLayout.setVisibility(View.GONE);
                //  设置高度
                if (isXinfaDefault && isFeedbackDefault) {

                    setRepeatBgHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            } else if (checkedId == R.id.suggestion_cb) {
                isFeedbackDefault = false;
                gradeEdit.setVisibility(View.VISIBLE);
                equipmentLayout.setVisibility(View.VISIBLE);
                setRepeatBgHeight(DensityUtil2.dp2px(getContext(), 350.0F));
            }
        });
        // Mirrors the feedback listener. For example, if feedback is non-default and xinfa
        // switches back to its default, isFeedbackDefault is false, so the height stays at 350dp.
        xinfaGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.xinfa_ycb) {
                isXinfaDefault = true;
                xfEquipmentLayout.setVisibility(View.GONE);
                //  设置高度
                if (isXinfaDefault && isFeedbackDefault) {
                    setRepeatBgHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                }

            } else if (checkedId == R.id.xinfa_ncb) {
                isXinfaDefault = false;
                xfEquipmentLayout.setVisibility(View.VISIBLE);
                setRepeatBgHeight(DensityUtil2.dp2px(getContext(), 350.0F));
            }
        });
    }

    public final void setupAdapters(View view) {
        // Uses requireContext, so this must run while the fragment is attached, as it is from
        // onCreateView.
        passRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        factionAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object item) {
                // An item can only be clicked while the list is open, so the flip below normally
                // turns factionExpanded from true to false and hides the list.
                selectedFaction = (String) item;
                factionExpanded = !factionExpanded;

                Drawable arrow = getResources().getDrawable(factionExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                arrow.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                factionTv.setCompoundDrawables(null, null, arrow, null);
                passInfoLayout.setVisibility(factionExpanded ? View.VISIBLE : View.GONE);
                factionAdapter.refresh();
                // Picking the placeholder restores the grey-brown color and skips
                // onSelectionChanged. Any real faction gets the highlight color and is shown on
                // the selector.
                if ("请选择".equals(selectedFaction)) {

                    factionTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    factionTv.setText("请选择");
                } else {
                    factionTv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    factionTv.setText(selectedFaction);
                    onSelectionChanged(selectedFaction);
                }
                updateResult();
            }
        });
        //设置数据
        factionAdapter.setItems(factionNames);
        passRecycler.setAdapter(factionAdapter);

        //添加属性初始化数据用的
        typeRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        typeAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object item) {
                // Same close-on-pick flow as the faction list, but any item, including element 0,
                // is written straight onto addSomeTv.
                selectedType = (String) item;
                typeExpanded = !typeExpanded;

                Drawable arrow = getResources().getDrawable(typeExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                arrow.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                addSomeTv.setCompoundDrawables(null, null, arrow, null);
                typeLayout.setVisibility(typeExpanded ? View.VISIBLE : View.GONE);
                typeAdapter.refresh();
                addSomeTv.setText(selectedType);
                updateResult();
            }
        });
        //设置数据
        typeAdapter.setItems(attributeNames);
        typeRecycler.setAdapter(typeAdapter);
        //添加属性的数据
        targetRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Uses the same attributeNames list as the type adapter, but keeps its own selection in
        // selectedTarget and shows it on targetTv.
        targetAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object item) {
                selectedTarget = (String) item;
                targetExpanded = !targetExpanded;

                Drawable arrow = getResources().getDrawable(targetExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                arrow.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                targetTv.setCompoundDrawables(null, null, arrow, null);
                targetTypeLayout.setVisibility(targetExpanded ? View.VISIBLE : View.GONE);

                targetAdapter.refresh();
                targetTv.setText(selectedTarget);
                updateResult();
            }
        });
        targetAdapter.setItems(attributeNames);
        targetRecycler.setAdapter(targetAdapter);

    }

}
