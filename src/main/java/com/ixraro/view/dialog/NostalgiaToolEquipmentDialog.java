/*
 * Shows a bottom-anchored dialog where the user picks an equipment slot and, for slots outside
 * accessorySlots, an equipment type from two drop-down lists, then looks up attribute values
 * through EquipIdentify.getAttrValues and lists them. onCreateView binds the views, wires the two
 * header toggles and builds the three RecyclerViews in that order. The two list click listeners
 * write selectedPart and selectedType, and calculate reads them and maps them to enum values
 * through slotPartMap and typeMap. A toggle opens its panel only when the other panel is closed,
 * and the buttons first close any open panel, so at most one panel is open at a time. Changing or
 * resetting a selection clears shown results back to the hint text.
 */
package com.ixraro.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.listadapter.EquipmentResultAdapter;
import com.ixraro.listadapter.NostalgiaToolSoulAdapter;
import com.ixraro.utils.EquipIdentify;
import com.ixraro.zzb.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.OnViewItemClickListener;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;

/**
 * Receives clicks from the calculate, reset and return buttons and from the root layout, and
 * onClick tells them apart by view id.
 */
public class NostalgiaToolEquipmentDialog
        extends BaseDialogFragment
        implements View.OnClickListener {

    private RecyclerView resultRecycler;
    private EquipmentResultAdapter resultAdapter;
    private TextView slotTextView, typeTextView;
    private RecyclerView slotRecycler, typeRecycler;
    /**
     * Both drop-downs use the same adapter class, each fed its own string array in
     * setupRecyclerViews.
     */
    private NostalgiaToolSoulAdapter slotAdapter, typeAdapter;
    /**
     * The visibility of these containers is the open or closed state that the collapse methods
     * test.
     */
    private RelativeLayout slotPanel, typePanel;
    /**
     * Hidden and shown together with typeTextView, because accessory slots take no type.
     */
    private TextView equipmentTypeTextView,characterBTextView;
    /* ---------- 数据 ---------- */
    private final String[] slotNames = {
            "请选择", "衣服", "帽子", "鞋子", "手套", "护腕",
            "戒指", "护符", "护肩", "腰带", "项链"
    };
    /**
     * As in slotNames, the first entry is the placeholder that the code treats as no selection.
     */
    private final String[] typeNames = {"请选择", "内功", "外功", "平衡"};
    /**
     * Slots that need no type: their type row is hidden, validation skips the type check and
     * calculate passes a null type.
     */
    private final List<String> accessorySlots = Arrays.asList("护腕", "护肩", "腰带", "项链");
    /**
     * Keys must match the slotNames strings exactly, since the string clicked in the list is the
     * lookup key; the placeholder has no entry, so looking it up gives null.
     */
    private final Map<String, EquipIdentify.EquipPart> slotPartMap = new HashMap<String, EquipIdentify.EquipPart>() {{
        put("衣服", EquipIdentify.EquipPart.CLOTHES);
        put("帽子", EquipIdentify.EquipPart.HAT);
        put("鞋子", EquipIdentify.EquipPart.SHOES);
        put("手套", EquipIdentify.EquipPart.GLOVES);
        put("护腕", EquipIdentify.EquipPart.BRACELET);
        put("戒指", EquipIdentify.EquipPart.RING);
        put("护符", EquipIdentify.EquipPart.AMULET);
        put("护肩", EquipIdentify.EquipPart.SHOULDER_BELT);
        put("腰带", EquipIdentify.EquipPart.SHOULDER_BELT);
        put("项链", EquipIdentify.EquipPart.NECKLACE);
    }};

    /**
     * Keyed by the typeNames strings except the placeholder, which gives null here.
     */
    private final Map<String, EquipIdentify.EquipType> typeMap = new HashMap<String, EquipIdentify.EquipType>() {{
        put("内功", EquipIdentify.EquipType.NEI_GONG);
        put("外功", EquipIdentify.EquipType.WAI_GONG);
        put("平衡", EquipIdentify.EquipType.BALANCE);
    }};

    /**
     * An empty string means nothing chosen; it is the start value and what resetSelection
     * restores, and isSelectionValid treats it like the placeholder.
     */
    private String selectedPart = "";
    private String selectedType = "";

    private TextView resultTextView;

    /**
     * Each flag picks the arrow icon on a toggle; the collapse methods test panel visibility
     * instead and expect the flag to be true whenever its panel is visible.
     */
    private boolean slotExpanded = false, typeExpanded = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindViews must run first, because bindToggleListeners and setupRecyclerViews use the
        // fields it sets.
        View view = inflater.inflate(R.layout.nostalgia_tool_equipment_dialog, container);
        bindViews(view);
        bindToggleListeners();
        setupRecyclerViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The transparent background lets the layout draw its own backdrop; the window takes
            // the full screen width and height, sits at the bottom and uses the slide-up animation
            // style.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtil.getScreenWidth();
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = android.view.Gravity.BOTTOM;
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    /**
     * If the type panel is open, this click only closes it; otherwise the slot panel flips, e.g.
     * closed goes to open with the up arrow and open goes to closed with the down arrow.
     */
    private void toggleSlotPanel() {
        if (collapseTypePanel()) return;
        slotExpanded = !slotExpanded;
        Drawable drawable = getResources().getDrawable(
                slotExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        // setCompoundDrawables draws a drawable at its own bounds, so the 8 by 6 size must be set
        // here or the arrow would not show.
        drawable.setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_6));
        slotTextView.setCompoundDrawables(null, null, drawable, null);
        slotPanel.setVisibility(slotExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Mirrors toggleSlotPanel with the roles swapped: an open slot panel is closed first and the
     * click ends there.
     */
    private void toggleTypePanel() {
        if (collapseSlotPanel()) return;
        typeExpanded = !typeExpanded;
        Drawable drawable = getResources().getDrawable(
                typeExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
        drawable.setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_6));
        typeTextView.setCompoundDrawables(null, null, drawable, null);
        typePanel.setVisibility(typeExpanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when it actually closed a visible panel, so callers can treat the click as
     * used. Flipping the flag gives false, because the flag is true while the panel is visible.
     */
    private boolean collapseSlotPanel() {
        if (slotPanel.getVisibility() == View.VISIBLE) {
            slotExpanded = !slotExpanded;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
            drawable.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dip_8),
                    getResources().getDimensionPixelSize(R.dimen.dip_6));
            slotTextView.setCompoundDrawables(null, null, drawable, null);
            slotPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Same contract as collapseSlotPanel, for the type panel.
     */
    private boolean collapseTypePanel() {
        if (typePanel.getVisibility() == View.VISIBLE) {
            typeExpanded = !typeExpanded;
            Drawable drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
            drawable.setBounds(0, 0,
                    getResources().getDimensionPixelSize(R.dimen.dip_8),
                    getResources().getDimensionPixelSize(R.dimen.dip_6));
            typeTextView.setCompoundDrawables(null, null, drawable, null);
            typePanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Accessory slots hide the type row and its labels, e.g. a necklace hides them and a ring
     * shows them. The null check skips the work if the views are not bound yet.
     */
    private void updateTypeVisibility(String part) {
        if (typeTextView != null) {
            if (accessorySlots.contains(part)) {
                typeTextView.setVisibility(View.GONE);
                equipmentTypeTextView.setVisibility(View.GONE);
                characterBTextView.setVisibility(View.GONE);
            } else {
                typeTextView.setVisibility(View.VISIBLE);
                equipmentTypeTextView.setVisibility(View.VISIBLE);
                characterBTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The part is checked first, so with neither chosen only the slot message is shown. The type
     * is checked only for non-accessory slots.
     */
    private boolean isSelectionValid() {
        if ("请选择".equals(selectedPart) || selectedPart.isEmpty()) {
            ToastUtil.show("请先选择装备部位");
            return false;
        }
        if (!accessorySlots.contains(selectedPart) &&
                ("请选择".equals(selectedType) || selectedType.isEmpty())) {
            ToastUtil.show("请先选择装备类型");
            return false;
        }
        return true;
    }

    /**
     * Validation rejects placeholder and empty strings, and the map lookups then reject any name
     * that has no enum value. For accessory slots type stays null and is passed as null to
     * getAttrValues.
     */
    private void calculate() {
        if (!isSelectionValid()) return;
        EquipIdentify.EquipPart part = slotPartMap.get(selectedPart);
        if (part == null) {
            ToastUtil.show("装备部位无效");
            return;
        }
        EquipIdentify.EquipType type = null;
        if (!accessorySlots.contains(selectedPart)) {
            type = typeMap.get(selectedType);
            if (type == null) {
                ToastUtil.show("装备类型无效");
                return;
            }
        }
        List<EquipIdentify.AttrValue> values = EquipIdentify.getAttrValues(part, type);
        showResults(values);
    }


    /**
     * For the three buttons, a click that closes an open panel does nothing else, so the user taps
     * again to act. Since at most one panel is open, at most one of the two collapse calls
     * succeeds.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            if (collapseSlotPanel()) return;
            if (collapseTypePanel()) return;
            calculate();
        } else if (id == R.id.reset_tv) {
            if (collapseSlotPanel()) return;
            if (collapseTypePanel()) return;
            resetSelection();
        } else if (id == R.id.return_tv) {
            if (collapseSlotPanel()) return;
            if (collapseTypePanel()) return;
            dismiss();
        }else if (id == R.id.rlRoot) {
            if (collapseSlotPanel()) return;
            collapseTypePanel();
        }
    }
    private void setupRecyclerViews(View rootView) {
        // 结果列表
        resultAdapter = new EquipmentResultAdapter();
        resultRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        resultRecycler.setAdapter(resultAdapter);

        // 装备部位选择
        slotRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Items are visible only while the slot panel is open, so flipping the flag here closes
        // the panel and turns the arrow back down.
        slotAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object data) {
                String selectedData = (String) data;
                selectedPart = selectedData;

                slotExpanded = !slotExpanded;
                Drawable drawable = getResources().getDrawable(
                        slotExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0,
                        getResources().getDimensionPixelSize(R.dimen.dip_8),
                        getResources().getDimensionPixelSize(R.dimen.dip_6));
                slotTextView.setCompoundDrawables(null, null, drawable, null);
                slotPanel.setVisibility(slotExpanded ? View.VISIBLE : View.GONE);

                slotAdapter.refresh();
                // Picking the placeholder restores the grey placeholder text and shows the type
                // row again, as for a non-accessory slot.
                if ("请选择".equals(selectedPart)) {
                    slotTextView.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    slotTextView.setText("请选择");
                    typeTextView.setVisibility(View.VISIBLE);
                    equipmentTypeTextView.setVisibility(View.VISIBLE);
                    characterBTextView.setVisibility(View.VISIBLE);
                } else {
                    // A real slot gets the highlight colour, and the type row is shown or hidden
                    // to match it.
                    slotTextView.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    slotTextView.setText(selectedPart);
                    updateTypeVisibility(selectedPart);
                }
                // Any new pick discards the shown result and restores the hint, so results on
                // screen always match the selection they were calculated for.
                resetResultView();
                showCalculateHint();
            }
        });
        slotAdapter.setItems(slotNames);
        slotRecycler.setAdapter(slotAdapter);

        // 装备类型选择
        typeRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Works like the slot listener, but a type choice never changes which rows are visible.
        typeAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object data) {
                String selectedData = (String) data;
                selectedType = selectedData;

                typeExpanded = !typeExpanded;
                Drawable drawable = getResources().getDrawable(
                        typeExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0,
                        getResources().getDimensionPixelSize(R.dimen.dip_8),
                        getResources().getDimensionPixelSize(R.dimen.dip_6));
                typeTextView.setCompoundDrawables(null, null, drawable, null);
                typePanel.setVisibility(typeExpanded ? View.VISIBLE : View.GONE);

                typeAdapter.refresh();
                if ("请选择".equals(selectedType)) {
                    typeTextView.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    typeTextView.setText("请选择");
                } else {
                    typeTextView.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    typeTextView.setText(selectedType);
                }
                resetResultView();
                showCalculateHint();

            }
        });
        typeAdapter.setItems(typeNames);
        typeRecycler.setAdapter(typeAdapter);
    }
    private void bindViews(View rootView) {
        RelativeLayout mainLayout = rootView.findViewById(R.id.rlRoot);
        // Routes background taps to onClick, where rlRoot only closes panels.
        mainLayout.setOnClickListener(this::onClick);
        equipmentTypeTextView = rootView.findViewById(R.id.equipment_type_tv);
        characterBTextView = rootView.findViewById(R.id.character_b_tv);

        slotTextView = rootView.findViewById(R.id.select_equipment_slot_tv);
        typeTextView = rootView.findViewById(R.id.select_equipment_type_tv);
        resultTextView = rootView.findViewById(R.id.mind_result_tv);
        resultRecycler = rootView.findViewById(R.id.result_recy);

        slotPanel = rootView.findViewById(R.id.pass_info_tv);
        slotRecycler = rootView.findViewById(R.id.mPassRecycler);
        typePanel = rootView.findViewById(R.id.pass_type_tv);
        typeRecycler = rootView.findViewById(R.id.mtypeRecycler);
        TextView calculateBtn = rootView.findViewById(R.id.calculation_tv);
        TextView resetBtn = rootView.findViewById(R.id.reset_tv);
        TextView returnBtn = rootView.findViewById(R.id.return_tv);
        calculateBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        returnBtn.setOnClickListener(this);
    }
    private void bindToggleListeners() {
        slotTextView.setOnClickListener(v -> toggleSlotPanel());
        typeTextView.setOnClickListener(v -> toggleTypePanel());
    }
    /**
     * Empty strings count as no selection, so calculate reports a missing slot until the user
     * picks again. Both headers return to the placeholder text and colour.
     */
    private void resetSelection() {
        selectedPart = "";
        selectedType = "";
        slotTextView.setText("请选择");
        slotTextView.setTextColor(getResources().getColor(R.color.color_c6ae93));
        typeTextView.setText("请选择");
        typeTextView.setTextColor(getResources().getColor(R.color.color_c6ae93));

        showCalculateHint();
        resetResultView();
    }

    /**
     * Empties the adapter and swaps the list for the hint text. The caller sets which text it
     * shows.
     */
    private void resetResultView() {
        resultAdapter.clearItems();
        resultRecycler.setVisibility(View.GONE);
        resultTextView.setVisibility(View.VISIBLE);
    }

    private void showCalculateHint() {
        resultTextView.setText("请选择装备部位和装备类型后计算");
    }

    /**
     * A null or empty lookup shows a no-data message instead of an empty list. Otherwise the list
     * replaces the hint text.
     */
    private void showResults(List<EquipIdentify.AttrValue> values) {
        if (values == null || values.isEmpty()) {
            resultTextView.setText("该部位暂无鉴定数据");
            resultTextView.setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.GONE);
            return;
        }
        resultAdapter.setItems(values);
        resultRecycler.setVisibility(View.VISIBLE);
        resultTextView.setVisibility(View.GONE);

    }
}
