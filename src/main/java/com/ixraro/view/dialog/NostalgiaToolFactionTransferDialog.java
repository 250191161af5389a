/*
 * Collects a character's level, current and target faction, stat-point plans, base attributes,
 * cultivation levels and equipment in a bottom-anchored dialog, validates them, and passes them to
 * BalanceTables.computeTransfer to show per-attribute results in two columns. Three heavy sections
 * live in ViewStubs that inflate as scrolling brings them near, or all at once when Calculate is
 * pressed, and each is bound exactly once through bindInflatedViews. Many public fields hold
 * picker state that onClick toggles, the WheelPickerBottomSheet callbacks update and resetForm
 * restores. Edits to most inputs and picker choices reset the result area to its placeholder text.
 * Potential-point totals come from the level field through BalanceTables and drive the
 * remaining-point labels and the fixed allocation plans.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BalanceTables;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;

public class NostalgiaToolFactionTransferDialog extends BaseDialogFragment implements View.OnClickListener {

    // --- Views ---
    public EditText synthesisLevelEt;
    /**
     * Label showing remaining potential points for the current plan; written by
     * updateRemainingPoints as the total minus the sum of currentEts.
     */
    public TextView currentPotentialTv;
    public TextView objectivePotentialTv;
    public EditText powerCurrentEt;
    public EditText auraCurrentEt;
    public EditText strengthCurrentEt;
    public EditText determCurrentEt;
    public EditText bodyCurrentEt;
    /**
     * Five current-allocation edits in the order power, aura, strength, determ, body; position i
     * is the slot that a fixed plan at attrModeOptions index i fills, and readEditValues returns
     * values in the same order.
     */
    public EditText[] currentEts;
    public EditText powerTargetEt;
    public EditText auraTargetEt;
    public EditText strengthTargetEt;
    public EditText determTargetEt;
    public EditText bodyTargetEt;
    /**
     * Target-allocation edits in the same five-slot order as currentEts, handled by the same
     * watchers and plan logic.
     */
    public EditText[] targetEts;

    /** Stubbed views — initialised lazily */
    public View xinfaView;
    /**
     * Root of the inflated cultivation stub, which also holds the artifact-HP field, the
     * soul-skill field and the soul-skill picker; null until inflated.
     */
    public View xiulianView;
    public RadioGroup xinfaFullGroup;
    public RadioGroup xiulianFullGroup;
    public TextView  soulSkillTv;

    /** Stubbed equipment layout */
    public View equipmentView;
    /**
     * Equipment-level picker labels; weaponLevelTv doubles as the "equipment section already
     * bound" marker checked in bindInflatedViews.
     */
    public TextView weaponLevelTv, weaponTypeTv, hatLevelTv, clothesLevelTv;
    public TextView shoulderLevelTv, gloveLevelTv, shoeLevelTv;

    public NestedScrollView bgScrollView;
    public TextView equipmentSlotTv, selectEquipmentTv, targetTv, addsomeTv;

    /**
     * Option list for both faction pickers; the picker returns the chosen entry's text, which is
     * stored directly in currentFaction or targetFaction.
     */
    public final String[] factionOptions =
            {"少林", "明教", "丐帮", "武当", "峨嵋", "星宿", "天龙", "天山", "逍遥", "曼陀山庄", "恶人谷", "慕容"};
    public final String[] attrModeOptions =
            {"全力量", "全灵气", "全体力", "全定力", "全身法", "自定义"};
    public final String[] weaponLevelOptions  = {"60套", "62神器", "72神器", "86神器", "96神器", "102神器", "60武器", "70武器", "80武器", "90武器", "100武器"};
    public final String[] weaponTypeOptions   = {"刀斧枪棒类", "扇环类", "单双短类", "琴类", "冷镰类"};
    public final String[] hatLevelOptions     = {"62", "72", "82", "92"};
    public final String[] clothesLevelOptions = {"68/60套", "78", "88", "98"};
    public final String[] shoulderLevelOptions = {"68/60套", "78", "88", "98"};
    public final String[] gloveLevelOptions   = {"66", "76", "86", "96"};
    public final String[] shoeLevelOptions    = {"64/60套", "74", "84", "94"};
    public final String[] soulSkillOptions    = {"当前神器类型内外功效果", "内外防"};

    /**
     * ViewStubs not yet inflated; entries are removed as they inflate or once they have lost their
     * parent, so an empty list means every section exists.
     */
    public final List<ViewStub> pendingStubs = new ArrayList<>(3);

    // --- Picker state ---
    public int factionIndex = 0;
    /**
     * Holds the chosen current faction text; empty (or the placeholder) counts as unselected in
     * isUnselected, which calculate checks before computing.
     */
    public String currentFaction = "";

    /**
     * Open/closed flags that only steer the arrow icon next to each picker label; onClick flips
     * them before a sheet opens and the sheet callbacks set them back.
     */
    public boolean equipmentExpanded = false;
    public boolean addsomeExpanded = false;
    public boolean targetExpanded = false;

    /**
     * Plan names must match entries of attrModeOptions exactly, since applyAttrMode switches on
     * the string; the default is the editable custom plan, which is index 5.
     */
    public String currentAttrMode = "自定义";
    public String targetAttrMode  = "自定义";
    /**
     * Starting wheel position handed to the plan pickers; 5 is the custom entry, kept in step with
     * the mode strings above.
     */
    public int targetAttrIndex = 5;
    public int currentAttrIndex = 5;

    public boolean targetFactionExpanded = false;
    public int targetFactionIndex = 0;
    public String targetFaction = "";

    // --- Form data ---
    public final List<EditText> attrEdits = new ArrayList<>();
    /**
     * Seven heart-method edit ids; position i pairs with xinfaLevelNames[i] for the validation
     * message.
     */
    public static final int[] xinfaEditIds = {
            R.id.xinfa_1_et, R.id.xinfa_2_et, R.id.xinfa_3_et,
            R.id.xinfa_4_et, R.id.xinfa_5_et, R.id.xinfa_6_et, R.id.xinfa_7_et
    };
    public static final String[] xinfaLevelNames = {
            "心法一等级", "心法二等级", "心法三等级", "心法四等级",
            "心法五等级", "心法六等级", "心法七等级"
    };

    /**
     * Eleven cultivation edit ids; position i pairs with xiulianNames[i] for the validation
     * message.
     */
    public static final int[] xiulianEditIds = {
            R.id.xl_power_et, R.id.xl_ext_attack_et, R.id.xl_aura_et, R.id.xl_int_attack_et,
            R.id.xl_strength_et, R.id.xl_ext_defense_et, R.id.xl_determ_et, R.id.xl_int_defense_et,
            R.id.xl_body_et, R.id.xl_hit_et, R.id.xl_dodge_et
    };
    public static final String[] xiulianNames = {
            "力量修炼", "外功修炼", "灵气修炼", "内功修炼",
            "体力修炼", "外防修炼", "定力修炼", "内防修炼",
            "身法修炼", "命中修炼", "闪避修炼"
    };
    /**
     * Filled by the stub binders; an empty list tells bindInflatedViews the matching section has
     * not been bound yet.
     */
    public final List<EditText> xinfaEdits = new ArrayList<>();
    public final List<EditText> xiulianEdits = new ArrayList<>();

    // 武魂
    public boolean soulSkillExpanded = false;
    public int     soulSkillIndex    = 0;
    /**
     * Defaults to the first option; calculate sets modeFlag to 1 only when this equals the second
     * option.
     */
    public String  soulSkillName     = soulSkillOptions[0];

    // 装备级别选择器展开状态
    public boolean weaponLevelExpanded = false;
    public boolean weaponTypeExpanded  = false;
    public boolean hatLevelExpanded       = false;
    public boolean clothesLevelExpanded   = false;
    public boolean shoulderLevelExpanded = false;
    public boolean gloveLevelExpanded = false;
    public boolean shoeLevelExpanded     = false;
    /**
     * Wheel positions remembered so each picker reopens on the last confirmed entry.
     */
    public int weaponLevelIndex  = 0;
    public int weaponTypeIndex   = 0;
    public int hatLevelIndex     = 0;
    public int clothesLevelIndex = 0;
    public int shoulderLevelIndex = 0;
    public int gloveLevelIndex = 0;
    public int shoeLevelIndex    = 0;

    /**
     * Selected equipment labels; calculate maps each to a position in a BalanceTables list with
     * indexOf, so an empty name yields -1.
     */
    public String weaponLevelName  = "";
    public String weaponTypeName   = "";
    public String hatLevelName     = "";
    public String clothesLevelName = "";
    public String shoulderLevelName = "";
    public String gloveLevelName = "";
    public String shoeLevelName    = "";

    /**
     * Three edits per slot in the order strengthen level, external aptitude, internal aptitude,
     * for weapon, hat, clothes, shoulder, glove and shoe; resetForm clears them and bindLevelViews
     * watches them.
     */
    public static final int[] equipmentEditIds = {
            R.id.weapon_strengthen_et, R.id.weapon_ext_atk_apt_et,  R.id.weapon_int_atk_apt_et,
            R.id.hat_strengthen_et,    R.id.hat_ext_def_apt_et,     R.id.hat_int_def_apt_et,
            R.id.clothes_strengthen_et, R.id.clothes_ext_def_apt_et, R.id.clothes_int_def_apt_et,
            R.id.shoulder_strengthen_et, R.id.shoulder_ext_def_apt_et, R.id.shoulder_int_def_apt_et,
            R.id.glove_strengthen_et, R.id.glove_ext_def_apt_et, R.id.glove_int_def_apt_et,
            R.id.shoe_strengthen_et,    R.id.shoe_ext_def_apt_et,    R.id.shoe_int_def_apt_et
    };
    /**
     * Fifteen base-attribute edit ids; attrNames, attrMaxValues, the baseAttrs array in calculate
     * and attrDisplayOrder all index by this order.
     */
    public static final int[] attrEditIds = {
            R.id.blood_upper_et, R.id.external_attack_et, R.id.qi_upper_et, R.id.internal_attack_et,
            R.id.power_et, R.id.external_defense_et, R.id.aura_et, R.id.internal_defense_et,
            R.id.strength_et, R.id.hit_et, R.id.determ_et, R.id.dodge_et,
            R.id.body_et, R.id.crit_et, R.id.crit_defense_et
    };
    /** 属性名称（和 attrEditIds 顺序对应，用于校验提示） */
    public static final String[] attrNames = {
            "血上限", "外功", "气上限", "内功",
            "力量", "外防", "灵气", "内防",
            "体力", "命中", "定力", "闪避",
            "身法", "会心", "会防"
    };
    /** 属性最大值（和 attrEditIds 顺序对应） */
    public static final int[] attrMaxValues = {
            9999999, 999999, 9999999, 999999,
            999999,  999999, 999999,  999999,
            999999,  999999, 999999,  999999,
            999999, 999999, 999999
    };

    /** 结果文本中属性的展示顺序（attrEditIds 下标） */
    public static final int[] attrDisplayOrder = {
            0, 2, 4, 6, 8, 10, 12, 1, 3, 5, 7, 9, 11, 13, 14
    };

    // ======================== Lifecycle ========================

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Builds the form, wires click targets and field references, then sets up lazy stubs and
        // watchers; currentEts and targetEts must be assigned before bindEditWatchers, which loops
        // over both arrays.
        View view = inflater.inflate(R.layout.nostalgia_tool_transfer_dialog, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Excludes the whole form and its children from autofill on API 26 and later, where
            // the method exists.
            view.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

        // Click listeners
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        // The root is clickable but matches no branch in onClick, so tapping blank space only
        // hides the keyboard and clears focus.
        rlRoot.setOnClickListener(this);

        TextView calculationTv = view.findViewById(R.id.calculation_tv);
        TextView resetTv = view.findViewById(R.id.reset_tv);
        TextView returnTv = view.findViewById(R.id.return_tv);
        calculationTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
        returnTv.setOnClickListener(this);


        // Initialize views
        synthesisLevelEt = view.findViewById(R.id.synthetic_grade_et);
        // Per onClick, this label opens the target-faction picker, while selectEquipmentTv below
        // opens the current-faction picker; the null check allows a layout without it.
        equipmentSlotTv = view.findViewById(R.id.sequipment_slot_tv);
        if (equipmentSlotTv != null) {
            equipmentSlotTv.setOnClickListener(this);
        }
        selectEquipmentTv = view.findViewById(R.id.select_equipment_slot_tv);
        selectEquipmentTv.setOnClickListener(this);
        targetTv = view.findViewById(R.id.select_target_tv);
        targetTv.setOnClickListener(this);
        addsomeTv = view.findViewById(R.id.select_addsome_tv);
        addsomeTv.setOnClickListener(this);
        currentPotentialTv = view.findViewById(R.id.current_tv);
        objectivePotentialTv = view.findViewById(R.id.objective_tv);

        // Bind all attribute edit texts
        bindAttributeViews(view);
        // Base attribute edits were gathered by bindAttributeViews just above; these five ids form
        // the current plan group read into currentEts.
        powerCurrentEt = view.findViewById(R.id.power_current_et);
        auraCurrentEt = view.findViewById(R.id.aura_current_et);
        strengthCurrentEt = view.findViewById(R.id.strength_current_et);
        determCurrentEt = view.findViewById(R.id.determ_current_et);
        bodyCurrentEt = view.findViewById(R.id.body_current_et);
        currentEts = new EditText[]{
            powerCurrentEt, auraCurrentEt, strengthCurrentEt, determCurrentEt, bodyCurrentEt
        };
        powerTargetEt = view.findViewById(R.id.power_target_et);
        auraTargetEt = view.findViewById(R.id.aura_target_et);
        strengthTargetEt = view.findViewById(R.id.strength_target_et);
        determTargetEt = view.findViewById(R.id.determ_target_et);
        bodyTargetEt = view.findViewById(R.id.body_target_et);
        targetEts = new EditText[]{
            powerTargetEt, auraTargetEt, strengthTargetEt, determTargetEt, bodyTargetEt
        };

        // Stub tracking must be set up before bindEditWatchers; the scroll listener and the posted
        // first check then inflate whichever sections start near the viewport.
        bindScrollAndStubs(view);
        // Attaches the point watchers, applies both plans with clearing, and syncs the
        // remaining-point labels from the level field's initial text.
        bindEditWatchers();
        showEmptyResults();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the scroll listener and every view reference so a recreated view is bound afresh:
        // the cleared lists and null weaponLevelTv make bindInflatedViews rebind, and pendingStubs
        // is refilled by the next onCreateView.
        super.onDestroyView();
        // Without this the listener would keep calling inflateVisibleStubs on a scroll view that
        // belongs to a torn-down layout.
        if (bgScrollView != null) {
            bgScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        }
        pendingStubs.clear();
        attrEdits.clear();
        xinfaEdits.clear();
        xiulianEdits.clear();
        currentEts  = null;
        targetEts   = null;
        xinfaView   = null;
        xiulianView = null;
        xinfaFullGroup   = null;
        xiulianFullGroup = null;
        bgScrollView     = null;
        soulSkillTv      = null;
        weaponLevelTv = null;
        weaponTypeTv = null;
        hatLevelTv = null;
        clothesLevelTv = null;
        shoulderLevelTv = null;
        gloveLevelTv = null;
        shoeLevelTv = null;
        equipmentView = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styles the dialog window each time it starts: transparent background, full screen width
        // from ScreenUtil, height wrapping content, pinned to the bottom with a bottom-to-top
        // animation; returns quietly when there is no dialog or window.
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width  = ScreenUtil.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.BottomToTopAnim;
        window.setAttributes(params);
    }

    // ======================== Click handling ========================

    @Override
    public void onClick(View v) {
        // Hides the keyboard first for every click, which also clears focus and so fires the
        // focus-loss range correction in addRangeValidation before a picker opens or Calculate
        // validates.
        int id = v.getId();
        hideKeyboard();


        // For the pickers, the flag is flipped to true here so the arrow points up while the sheet
        // is shown; the sheet's confirm or dismiss callback turns it back.
        if (id == R.id.select_equipment_slot_tv) {
            // 选择当前门派：使用底部轮转选择
            equipmentExpanded = !equipmentExpanded;
            setDropdownArrow(selectEquipmentTv, equipmentExpanded);
            showEquipmentPicker();

        } else if (id == R.id.sequipment_slot_tv) {
            // 目标门派
            targetFactionExpanded = !targetFactionExpanded;
            // Target faction: same toggle pattern, using equipmentSlotTv's arrow and
            // targetFactionExpanded.
            setDropdownArrow(equipmentSlotTv, targetFactionExpanded);
            showTargetFactionPicker();

        } else if (id == R.id.select_addsome_tv) {
            addsomeExpanded = !addsomeExpanded;
            setDropdownArrow(addsomeTv, addsomeExpanded);
            showAddsomePicker();

        } else if (id == R.id.select_target_tv) {
            targetExpanded = !targetExpanded;
            setDropdownArrow(targetTv, targetExpanded);
            showTargetAttrPicker();

        } else if (id == R.id.soul_skill_tv) {
            soulSkillExpanded = !soulSkillExpanded;
            setDropdownArrow(soulSkillTv, soulSkillExpanded);
            showSoulSkillPicker();

        } else if (id == R.id.weapon_level_tv) {
            weaponLevelExpanded = !weaponLevelExpanded;
            setDropdownArrow(weaponLevelTv, weaponLevelExpanded);
            showWeaponLevelPicker();

        } else if (id == R.id.weapon_type_tv) {
            weaponTypeExpanded = !weaponTypeExpanded;
            setDropdownArrow(weaponTypeTv, weaponTypeExpanded);
            showWeaponTypePicker();

        } else if (id == R.id.hat_level_tv) {
            hatLevelExpanded = !hatLevelExpanded;
            setDropdownArrow(hatLevelTv, hatLevelExpanded);
            showHatPicker();

        } else if (id == R.id.clothes_level_tv) {
            clothesLevelExpanded = !clothesLevelExpanded;
            setDropdownArrow(clothesLevelTv, clothesLevelExpanded);
            showClothesLevelPicker();

        } else if (id == R.id.shoulder_level_tv) {
            shoulderLevelExpanded = !shoulderLevelExpanded;
            setDropdownArrow(shoulderLevelTv, shoulderLevelExpanded);
            showShoulderPicker();

        } else if (id == R.id.glove_level_tv) {
            gloveLevelExpanded = !gloveLevelExpanded;
            setDropdownArrow(gloveLevelTv, gloveLevelExpanded);
            showGlovePicker();

        } else if (id == R.id.shoe_level_tv) {
            shoeLevelExpanded = !shoeLevelExpanded;
            setDropdownArrow(shoeLevelTv, shoeLevelExpanded);
            showShoePicker();

        } else if (id == R.id.reset_tv) {
            // Reset restores every section to defaults and clears results; it does not close the
            // dialog.
            resetForm();

        } else if (id == R.id.return_tv) {
            dismiss();

        } else if (id == R.id.calculation_tv) {
            // Calculate inflates any remaining stubs, validates every section in order and then
            // computes.
            calculate();
        }
    }

    // ======================== Helpers ========================

    /** 绑定已展开的 ViewStub 中的视图（每块只绑定一次） */
    public final void bindInflatedViews() {
        // Each section binds once: the xinfa and xiulian lists are empty only before binding (or
        // after onDestroyView clears them), and weaponLevelTv is null until bindLevelViews sets
        // it.
        if (xinfaView != null && xinfaEdits.isEmpty()) {
            bindXinfaViews(xinfaView);
        }
        if (xiulianView != null && xiulianEdits.isEmpty()) {
            bindXiulianViews(xiulianView);
        }
        // The equipment section is treated as unbound while its first label reference is still
        // null.
        if (equipmentView != null && weaponLevelTv == null) {
            bindLevelViews(equipmentView);
        }
    }

    /**
     * Records which of the three stubs exist in the layout so they can be inflated later; a
     * missing stub id is simply not tracked.
     */
    public final void bindScrollAndStubs(View root) {
        bgScrollView = root.findViewById(R.id.bg_scr);

        ViewStub stubXinfa = root.findViewById(R.id.stub_xinfa);
        ViewStub stubXiulian = root.findViewById(R.id.stub_xiulian);
        ViewStub stubEquip = root.findViewById(R.id.stub_equipment);
        if (stubXinfa != null) {
            pendingStubs.add(stubXinfa);
        }
        if (stubXiulian != null) {
            pendingStubs.add(stubXiulian);
        }
        if (stubEquip != null) {
            pendingStubs.add(stubEquip);
        }

        // Every scroll event re-checks the pending stubs, and the posted call does a first check
        // once the scroll view has been laid out and has a real height.
        if (bgScrollView != null) {
            bgScrollView.setOnScrollChangeListener(
                    (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                            inflateVisibleStubs());

            bgScrollView.post(this::inflateVisibleStubs);
        }
    }

    /** 仅展开滚动区域内即将可见的 ViewStub */
    public final void inflateVisibleStubs() {
        // Nothing to do once all stubs are inflated or after onDestroyView has cleared the scroll
        // view.
        if (pendingStubs.isEmpty() || bgScrollView == null) {
            return;
        }
        // The preload margin is 200dp in pixels, e.g. density 2.0 gives 400px, so a section
        // inflates a little before it scrolls into view.
        float density = getResources().getDisplayMetrics().density;
        int preloadPx = (int) (200 * density);
        boolean anyInflated = false;
        for (int i = 0; i < pendingStubs.size(); i++) {
            ViewStub stub = pendingStubs.get(i);
            // A stub with no parent has already been inflated or removed elsewhere; it is dropped
            // and i is stepped back so the next element, now shifted into slot i, is not skipped.
            if (stub.getParent() == null) {
                pendingStubs.remove(i);
                i--;
                continue;
            }
            if (!isVisibleWithin(stub, preloadPx)) {
                continue;
            }
            // The id is read before inflate because the stub leaves the hierarchy afterwards; the
            // inflated root is stored per stub id for binding.
            int stubId = stub.getId();
            // Removal with i-- keeps the forward loop on the element that moves into this slot.
            pendingStubs.remove(i);
            i--;
            View inflatedView = stub.inflate();
            anyInflated = true;
            if (stubId == R.id.stub_xinfa) {
                xinfaView = inflatedView;
            } else if (stubId == R.id.stub_xiulian) {
                xiulianView = inflatedView;
            } else if (stubId == R.id.stub_equipment) {
                equipmentView = inflatedView;
            }
        }
        // Binding and a second pass are posted rather than run inline, so they happen after the
        // new views are laid out; the second pass catches stubs that come within range once the
        // layout settles.
        if (anyInflated) {
            bgScrollView.post(() -> {
                // The view may have been destroyed between posting and running, in which case
                // onDestroyView nulled the scroll view.
                if (bgScrollView == null) return;
                bindInflatedViews();
                inflateVisibleStubs();
            });
        }
    }

    /** 判断 ViewStub 是否在滚动视口（含预加载范围）内 */
    public final boolean isVisibleWithin(View target, int preloadPx) {
        // Converts the target's window position into the scroll content's coordinates and compares
        // it to the bottom of the visible area plus the margin.
        int[] targetLoc = new int[2];
        int[] scrollLoc = new int[2];
        target.getLocationInWindow(targetLoc);
        bgScrollView.getLocationInWindow(scrollLoc);
        // Worked example: target window y 1500, scroll view window y 100, scrollY 300 gives
        // content top 1700; with height 1000 the viewport bottom is 1300, and with a 400px margin
        // 1700 <= 1700, so the stub counts as visible.
        int targetTop = targetLoc[1] - scrollLoc[1] + bgScrollView.getScrollY();
        int viewportBottom = bgScrollView.getScrollY() + bgScrollView.getHeight();
        // Only the top edge is tested, so a section that has already scrolled above the viewport
        // also counts as visible.
        return targetTop <= viewportBottom + preloadPx;
    }

    /** 立即展开所有未展开的 ViewStub，并绑定其中视图 */
    public final void inflatePendingStubs() {
        // Inflates every remaining stub at once regardless of position, so calculate can read and
        // validate all sections.
        if (bgScrollView == null) return;
        boolean anyInflated = false;
        // Walks backwards so removing index i never shifts an element that has not been visited
        // yet.
        for (int i = pendingStubs.size() - 1; i >= 0; i--) {
            ViewStub stub = pendingStubs.get(i);
            if (stub.getParent() == null) {
                pendingStubs.remove(i);
                continue;
            }
            int stubId = stub.getId();
            pendingStubs.remove(i);
            View inflatedView = stub.inflate();
            if (stubId == R.id.stub_xinfa) {
                xinfaView = inflatedView;
            } else if (stubId == R.id.stub_xiulian) {
                xiulianView = inflatedView;
            } else if (stubId == R.id.stub_equipment) {
                equipmentView = inflatedView;
            }
            anyInflated = true;
        }
        // Binding runs inline here, unlike the scroll path, because calculate reads the bound
        // fields and lists straight after this returns.
        if (anyInflated) {
            bindInflatedViews();
        }
    }

    /**
     * Collects the fifteen base-attribute edits present in the layout into attrEdits, with one
     * shared watcher that resets results on any change; missing ids are skipped.
     */
    public final void bindAttributeViews(View root) {
        attrEdits.clear();
        TextWatcher attributeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                showEmptyResults();
            }
        };
        // Only found edits are added, so attrEdits can be shorter than attrEditIds; resetForm
        // clears only what is listed here.
        for (int editId : attrEditIds) {
            EditText editText = root.findViewById(editId);
            if (editText != null) {
                attrEdits.add(editText);
                editText.addTextChangedListener(attributeWatcher);
            }
        }
    }

    /**
     * Attaches one shared watcher to all ten plan edits that refreshes the remaining-point labels
     * and resets results, then puts both plans in their initial state and syncs points from the
     * level.
     */
    public final void bindEditWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                updateRemainingPoints(getTotalPotential());
                showEmptyResults();
            }
        };
        // Requires currentEts and targetEts to be assigned already; null elements are skipped.
        for (EditText editText : currentEts) {
            if (editText != null) {
                editText.addTextChangedListener(watcher);
            }
        }
        for (EditText editText : targetEts) {
            if (editText != null) {
                editText.addTextChangedListener(watcher);
            }
        }
        // isInit true clears the edits first; the setText calls fire the watcher just attached, so
        // the point labels update as a side effect.
        applyCurrentAttrMode(currentAttrMode, true);
        applyTargetAttrMode(targetAttrMode, true);
        // The level watcher does not exist yet, so the labels are synced once by hand from
        // whatever text the level field starts with.
        updatePointsFromGrade(BalanceTables.parseIntOrNeg(synthesisLevelEt.getText().toString()));
        // A level change recomputes the point total, re-applies both plans (fixed plans get the
        // new total, custom plans only new hints) and resets results.
        synthesisLevelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                int grade = BalanceTables.parseIntOrNeg(s.toString());
                updatePointsFromGrade(grade);
                applyEditModes();
                showEmptyResults();
            }
        });
    }

    /** 综合体计算 */
    public final void calculate() {
        // Must run before validation so every section exists; the equipment and cultivation checks
        // are skipped for a section that is still null.
        inflatePendingStubs();

        // getSynthesisLevel returns 0 for text that is not a number or lies outside 60-119, so
        // that case fails the lower bound and this message is shown; empty text skips this check.
        if (!synthesisLevelEt.getText().toString().trim().isEmpty()
                && (getSynthesisLevel() < 60 || getSynthesisLevel() > 119)) {
            ToastUtil.show("角色等级请输入60-119的整数");
            return;
        }

        // Reached only for an empty level field, since a non-empty invalid one already returned
        // above.
        if (synthesisLevelEt.getText().toString().trim().isEmpty()) {
            ToastUtil.show("请填写角色等级");
            return;
        }
        // Both factions must be chosen; an empty string or the placeholder text counts as
        // unselected.
        if (isUnselected(currentFaction)) {
            ToastUtil.show("请选择当前门派");
            return;
        }

        if (isUnselected(targetFaction)) {
            ToastUtil.show("请选择目标门派");
            return;
        }

        // Each check shows its own message and stops at the first failure, in the order base
        // attributes, point totals, cultivation levels, then equipment and bonus fields.
        if (!validateAttributeInputs()) return;
        // Example: with a total of 500, current edits 200, 200, 150, 0, 0 sum to 550 and are
        // rejected; empty or non-numeric edits count as 0 in sumEditValues.
        int totalPotential = getTotalPotential();
        if (sumEditValues(currentEts) > totalPotential) {
            ToastUtil.show("当前加点分配的潜能点总和不能超过" + totalPotential);
            return;
        }
        if (sumEditValues(targetEts) > totalPotential) {
            ToastUtil.show("目标加点分配的潜能点总和不能超过" + totalPotential);
            return;
        }
        // Cultivation and heart-method levels are checked only when their "not full" radio is
        // selected.
        if (!validateFullLevelInputs()) return;
        if (!validateEquipmentInputs()) return;

        View dlg = getView();
        if (dlg == null) return;

        // Re-applies both plans without clearing so a fixed plan holds the current total before
        // its values are read; a custom plan only gets fresh hints and caps.
        applyCurrentAttrMode(currentAttrMode, false);
        applyTargetAttrMode(targetAttrMode, false);

        // Base attributes are read straight from the layout in attrEditIds order; validation has
        // already made sure each present edit holds an in-range number, and blank text would read
        // as 0.
        long[] baseAttrs = new long[attrEditIds.length];
        for (int i = 0; i < baseAttrs.length; i++) {
            EditText et = dlg.findViewById(attrEditIds[i]);
            baseAttrs[i] = parseLongOrZero(et.getText().toString());
        }

        // Both allocations come back as five ints in power, aura, strength, determ, body order.
        int[] currentAlloc = readEditValues(currentEts);
        int[] targetAlloc = readEditValues(targetEts);

        BalanceTables.Params p = new BalanceTables.Params();
        // 武器
        p.costIndex = Arrays.asList(BalanceTables.gearNames).indexOf(weaponLevelName);
        // Equipment fields go through findEditTextOrDefault, which falls back to a detached edit
        // when the section or id is missing, so each read parses to 0 instead of failing.
        p.levelA = (int) parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.weapon_strengthen_et)
                .getText().toString());
        // Aptitudes are typed as whole percentages and stored as fractions, e.g. "85" becomes
        // 0.85.
        p.rateUp = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.weapon_ext_atk_apt_et).getText().toString()) / 100.0;
        p.rateDown = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.weapon_int_atk_apt_et).getText().toString()) / 100.0;
        // Weapon type is the position of the chosen name in weaponTypeOptions, or -1 when none was
        // chosen.
        p.tierA = Arrays.asList(weaponTypeOptions).indexOf(weaponTypeName);
        RadioGroup rgWeaponInscription = equipmentView.findViewById(R.id.rg_weapon_inscription);
        // Each inscription flag is true only when its group exists and its "yes" button is
        // checked.
        p.boostFlag = rgWeaponInscription != null
                && rgWeaponInscription.getCheckedRadioButtonId() == R.id.rb_weapon_inscription_yes;

        // 衣服
        p.slot1Tier = Arrays.asList(BalanceTables.rankLabelsA).indexOf(clothesLevelName);
        // Each armour slot repeats the weapon pattern: tier is the chosen label's position in its
        // BalanceTables list (-1 if absent), then strengthen level, two aptitude fractions and an
        // inscription flag.
        p.slot1Level = (int) parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.clothes_strengthen_et)
                .getText().toString());
        p.slot1RateA = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.clothes_ext_def_apt_et).getText().toString()) / 100.0;
        p.slot1RateB = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.clothes_int_def_apt_et).getText().toString()) / 100.0;
        RadioGroup rgClothesInscription = equipmentView.findViewById(R.id.rg_clothes_inscription);
        p.slot1Flag = rgClothesInscription != null
                && rgClothesInscription.getCheckedRadioButtonId() == R.id.rb_clothes_inscription_yes;

        // 帽子
        p.slot2Tier = Arrays.asList(BalanceTables.rankValuesB).indexOf(hatLevelName);
        p.slot2Level = (int) parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.hat_strengthen_et)
                .getText().toString());
        p.slot2RateA = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.hat_ext_def_apt_et).getText().toString()) / 100.0;
        p.slot2RateB = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.hat_int_def_apt_et).getText().toString()) / 100.0;
        RadioGroup rgHatInscription = equipmentView.findViewById(R.id.rg_hat_inscription);
        p.slot2Flag = rgHatInscription != null
                && rgHatInscription.getCheckedRadioButtonId() == R.id.rb_hat_inscription_yes;

        // 护肩
        p.slot3Tier = Arrays.asList(BalanceTables.rankLabelsC).indexOf(shoulderLevelName);
        p.slot3Level = (int) parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.shoulder_strengthen_et)
                .getText().toString());
        p.slot3RateA = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.shoulder_ext_def_apt_et).getText().toString()) / 100.0;
        p.slot3RateB = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.shoulder_int_def_apt_et).getText().toString()) / 100.0;
        RadioGroup rgShoulderInscription = equipmentView.findViewById(R.id.rg_shoulder_inscription);
        p.slot3Flag = rgShoulderInscription != null
                && rgShoulderInscription.getCheckedRadioButtonId() == R.id.rb_shoulder_inscription_yes;

        // 手套
        p.slot4Tier = Arrays.asList(BalanceTables.rankValuesD).indexOf(gloveLevelName);
        p.slot4Level = (int) parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.glove_strengthen_et)
                .getText().toString());
        p.slot4RateA = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.glove_ext_def_apt_et).getText().toString()) / 100.0;
        p.slot4RateB = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.glove_int_def_apt_et).getText().toString()) / 100.0;
        RadioGroup rgGloveInscription = equipmentView.findViewById(R.id.rg_glove_inscription);
        p.slot4Flag = rgGloveInscription != null
                && rgGloveInscription.getCheckedRadioButtonId() == R.id.rb_glove_inscription_yes;

        // 鞋子
        p.slot5Tier = Arrays.asList(BalanceTables.rankLabelsE).indexOf(shoeLevelName);
        p.slot5Level = (int) parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.shoe_strengthen_et)
                .getText().toString());
        p.slot5RateA = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.shoe_ext_def_apt_et).getText().toString()) / 100.0;
        p.slot5RateB = parseLongOrZero(findEditTextOrDefault(equipmentView, R.id.shoe_int_def_apt_et).getText().toString()) / 100.0;
        RadioGroup rgShoeInscription = equipmentView.findViewById(R.id.rg_shoe_inscription);
        p.slot5Flag = rgShoeInscription != null
                && rgShoeInscription.getCheckedRadioButtonId() == R.id.rb_shoe_inscription_yes;

        // 附加 — 神器血上限 & 武魂
        EditText etArtifactHp = dlg.findViewById(R.id.artifact_hp_et);
        // Bonus fields are looked up from the whole dialog view; when absent the Params values are
        // left as they were at construction.
        if (etArtifactHp != null) {
            p.bonusLevel = (int) parseLongOrZero(etArtifactHp.getText().toString());
        }
        EditText etSoulSkill = dlg.findViewById(R.id.soul_skill_et);
        if (etSoulSkill != null) {
            p.extraRate = parseLongOrZero(etSoulSkill.getText().toString()) / 100.0;
        }
        // Soul-skill mode is 1 for the second option and 0 for anything else.
        p.modeFlag = "内外防".equals(soulSkillName) ? 1 : 0;

        // 心法等级和修炼等级
        // 心法全满时固定为119级，否则取无效(<1)除外后的最低值
        int xinfaGrade = 119;
        // When "full" is not checked, or the group is not bound, the grade is the lowest entry of
        // at least 1; e.g. entries 0, 50, blank, 80 give 50, and all blank or below 1 falls back
        // to 119.
        if (xinfaFullGroup == null || xinfaFullGroup.getCheckedRadioButtonId() != R.id.rb_xinfa_full_yes) {
            xinfaGrade = Integer.MAX_VALUE;
            for (EditText et : xinfaEdits) {
                int val = (int) parseLongOrZero(et.getText().toString());
                if (val >= 1) xinfaGrade = Math.min(xinfaGrade, val);
            }
            if (xinfaGrade == Integer.MAX_VALUE) xinfaGrade = 119;
        }
        // 修炼全满时也固定为105级，否则取无效(<1)除外后的最低值
        int xiulianGrade = 105;
        // Same rule for cultivation with 105 as both the full value and the fallback; e.g. entries
        // 30, 0, 90 give 30.
        if (xiulianFullGroup == null || xiulianFullGroup.getCheckedRadioButtonId() != R.id.rb_xiulian_full_yes) {
            xiulianGrade = Integer.MAX_VALUE;
            for (EditText et : xiulianEdits) {
                int val = (int) parseLongOrZero(et.getText().toString());
                if (val >= 1) xiulianGrade = Math.min(xiulianGrade, val);
            }
            if (xiulianGrade == Integer.MAX_VALUE) xiulianGrade = 105;
        }

        // getSynthesisLevel is in range here because the level check above has already passed.
        long[][] result = BalanceTables.computeTransfer(getSynthesisLevel(),
                currentFaction, targetFaction, baseAttrs,
                currentAlloc, targetAlloc, xinfaGrade, xiulianGrade, p);

        // 展示结果
        showCalculationResults(baseAttrs, result);
    }

    /**
     * Restores every section to defaults; sections in uninflated stubs are skipped, since they
     * will be bound with default state when they inflate.
     */
    public final void resetForm() {
        hideKeyboard();
        View dlg = getView();
        if (dlg == null) return;

        // 重置属性输入
        for (EditText et : attrEdits) {
            // Each cleared edit fires its result-reset watcher; the explicit showEmptyResults at
            // the end covers the case of no edits.
            et.setText("");
        }
        currentAttrMode = "自定义";
        targetAttrMode = "自定义";
        if (addsomeTv != null) addsomeTv.setText("自定义");
        if (targetTv != null) targetTv.setText(targetAttrMode);
        // Clearing with isInit true empties the plan edits and re-enables them as custom before
        // the level is set again below.
        applyCurrentAttrMode(currentAttrMode, true);
        applyTargetAttrMode(targetAttrMode, true);

        // 重置门派
        currentFaction = "";
        targetFaction = "";
        // The placeholder text and muted colour mark the faction labels as unselected, matching
        // what isUnselected checks.
        if (selectEquipmentTv != null) {
            selectEquipmentTv.setText("请选择");
            selectEquipmentTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
        }
        if (equipmentSlotTv != null) {
            equipmentSlotTv.setText("请选择");
            equipmentSlotTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
        }
        // Wheel positions go back to the first faction and to the custom plan at index 5 so the
        // pickers reopen there.
        factionIndex = 0;
        targetFactionIndex = 0;
        currentAttrIndex = 5;
        targetAttrIndex = 5;
        equipmentExpanded = false;
        setDropdownArrow(selectEquipmentTv, false);
        targetFactionExpanded = false;
        setDropdownArrow(equipmentSlotTv, false);
        addsomeExpanded = false;
        setDropdownArrow(addsomeTv, false);
        targetExpanded = false;
        setDropdownArrow(targetTv, false);

        // 武魂
        soulSkillName = soulSkillOptions[0];
        soulSkillIndex = 0;
        soulSkillExpanded = false;
        if (soulSkillTv != null) {
            setDropdownArrow(soulSkillTv, false);
            setLevelText(soulSkillTv, soulSkillName);
        }

        // 重置装备级别选择
        weaponLevelName = weaponTypeName = hatLevelName = clothesLevelName =
                shoulderLevelName = gloveLevelName = shoeLevelName = "";
        // Equipment names become empty, so setLevelText below shows the placeholder and
        // calculate's indexOf lookups would give -1 until new choices are made.
        weaponLevelIndex = weaponTypeIndex = hatLevelIndex = clothesLevelIndex =
                shoulderLevelIndex = gloveLevelIndex = shoeLevelIndex = 0;
        weaponLevelExpanded = weaponTypeExpanded = hatLevelExpanded = clothesLevelExpanded =
                shoulderLevelExpanded = gloveLevelExpanded = shoeLevelExpanded = false;
        setDropdownArrow(weaponLevelTv, false);
        setDropdownArrow(weaponTypeTv, false);
        setDropdownArrow(hatLevelTv, false);
        setDropdownArrow(clothesLevelTv, false);
        setDropdownArrow(shoulderLevelTv, false);
        setDropdownArrow(gloveLevelTv, false);
        setDropdownArrow(shoeLevelTv, false);
        setLevelText(weaponLevelTv, "");
        setLevelText(weaponTypeTv, "");
        setLevelText(hatLevelTv, "");
        setLevelText(clothesLevelTv, "");
        setLevelText(shoulderLevelTv, "");
        setLevelText(gloveLevelTv, "");
        setLevelText(shoeLevelTv, "");

        // 重置装备编辑框和铭文
        if (equipmentView != null) {
            // Equipment edits and inscription radios are only touched once the equipment section
            // has been inflated; every inscription group goes back to "no".
            for (int editId : equipmentEditIds) {
                EditText et = equipmentView.findViewById(editId);
                if (et != null) et.setText("");
            }
            // Each pair is a radio group id and the button to check in it.
            int[][] inscriptionIds = {
                    {R.id.rg_weapon_inscription,   R.id.rb_weapon_inscription_no},
                    {R.id.rg_hat_inscription,     R.id.rb_hat_inscription_no},
                    {R.id.rg_clothes_inscription,  R.id.rb_clothes_inscription_no},
                    {R.id.rg_shoulder_inscription, R.id.rb_shoulder_inscription_no},
                    {R.id.rg_glove_inscription,    R.id.rb_glove_inscription_no},
                    {R.id.rg_shoe_inscription,     R.id.rb_shoe_inscription_no},
            };
            for (int[] ids : inscriptionIds) {
                RadioGroup rg = equipmentView.findViewById(ids[0]);
                if (rg != null) rg.check(ids[1]);
            }
        }

        // 重置心法、修炼状态 — 仅在 stub 已展开时操作
        if (xinfaFullGroup != null) {
            // Both groups return to "full". apply is also called directly because check fires the
            // change listener only when the selection actually changes, and the edits must be
            // refilled either way.
            xinfaFullGroup.check(R.id.rb_xinfa_full_yes);
            applyXinfaFull(xinfaFullGroup.getCheckedRadioButtonId() == R.id.rb_xinfa_full_yes);
        }
        if (xiulianFullGroup != null) {
            xiulianFullGroup.check(R.id.rb_xiulian_full_yes);
            applyXiulianFull(xiulianFullGroup.getCheckedRadioButtonId() == R.id.rb_xiulian_full_yes);
        }

        // 重置附加区域输入框
        EditText etArtifactHp = dlg.findViewById(R.id.artifact_hp_et);
        // These bonus fields sit in the cultivation section and are looked up from the whole
        // dialog, so they are cleared only if that section exists.
        if (etArtifactHp != null) etArtifactHp.setText("");
        EditText etSoulSkill = dlg.findViewById(R.id.soul_skill_et);
        if (etSoulSkill != null) etSoulSkill.setText("");

        // 角色等级重置为 119 并同步潜能点，清空结果
        if (synthesisLevelEt != null) {
            // Setting 119 fires the level watcher, which recomputes points and re-applies plans;
            // the cursor is then moved to the end of the text.
            synthesisLevelEt.setText("119");
            synthesisLevelEt.setSelection(synthesisLevelEt.getText().length());
        }
        // Syncs the point labels explicitly as well, passing "119" through the same parser the
        // watcher uses.
        updatePointsFromGrade(BalanceTables.parseIntOrNeg("119"));
        showEmptyResults();
    }

    /** 隐藏软键盘 */
    public final void hideKeyboard() {
        // Hides the soft keyboard for whatever view has focus in the dialog window and then clears
        // that focus; requireContext and requireDialog throw when the fragment is detached or has
        // no dialog.
        InputMethodManager im = (InputMethodManager) requireContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Dialog dialog = requireDialog();
        View focusView = dialog.getCurrentFocus();
        if (focusView != null) {
            im.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            focusView.clearFocus();
        }
    }

    /**
     * 目标门派选择弹窗
     */
    public final void showTargetFactionPicker() {
        // Opens a wheel sheet on the last target-faction position; confirm stores both index and
        // text.
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(factionOptions, targetFactionIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                targetFactionIndex = index;
                targetFaction = text;
                // onClick already flipped this flag to true, so flipping it here turns it back to
                // false and the arrow points down again.
                targetFactionExpanded = !targetFactionExpanded;
                setDropdownArrow(equipmentSlotTv, targetFactionExpanded);
                // A confirmed placeholder entry is shown in the muted colour; any other faction
                // uses the highlight colour.
                if ("请选择".equals(targetFaction)) {
                    equipmentSlotTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    equipmentSlotTv.setText("请选择");
                } else {
                    equipmentSlotTv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    equipmentSlotTv.setText(targetFaction);
                }
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                // Dismissal without confirming also closes the arrow.
                targetFactionExpanded = false;
                setDropdownArrow(equipmentSlotTv, targetFactionExpanded);
            }
        });
        sheet.show(getFragmentManager(), "showTargetFactionDialog");
    }

    /**
     * 当前门派选择弹窗
     */
    public final void showEquipmentPicker() {
        // Current-faction picker: same pattern as the target one, writing factionIndex and
        // currentFaction and using selectEquipmentTv's label and arrow.
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(factionOptions, factionIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                factionIndex = index;
                currentFaction = text;
                // Turns the flag set by onClick back off, as in the target picker.
                equipmentExpanded = !equipmentExpanded;
                setDropdownArrow(selectEquipmentTv, equipmentExpanded);
                if ("请选择".equals(currentFaction)) {
                    selectEquipmentTv.setTextColor(getResources().getColor(R.color.color_c6ae93));
                    selectEquipmentTv.setText("请选择");
                } else {
                    selectEquipmentTv.setTextColor(getResources().getColor(R.color.color_be7c4d));
                    selectEquipmentTv.setText(currentFaction);
                }
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                equipmentExpanded = false;
                setDropdownArrow(selectEquipmentTv, equipmentExpanded);
            }
        });
        sheet.show(getFragmentManager(), "showEquipmentDialog");
    }

    /**
     * 加点方案（当前属性）选择弹窗
     *    全某属性：对应一项填入全部潜能点，其余为 0，均不可编辑；
     *    自定义：恢复可编辑。
     */
    public final void showAddsomePicker() {
        // The plan is applied with clearing only when the chosen mode differs from the previous
        // one, so re-confirming the same plan keeps the values already typed.
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(attrModeOptions, currentAttrIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                currentAttrIndex = index;
                // Compared before currentAttrMode is overwritten so the old and new plan can be
                // told apart.
                boolean modeChanged = !text.equals(currentAttrMode);
                currentAttrMode = text;
                addsomeExpanded = !addsomeExpanded;
                setDropdownArrow(addsomeTv, addsomeExpanded);
                addsomeTv.setText(currentAttrMode);
                if (modeChanged) {
                    applyCurrentAttrMode(currentAttrMode, true);
                }
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                addsomeExpanded = false;
                setDropdownArrow(addsomeTv, addsomeExpanded);
            }
        });
        sheet.show(getFragmentManager(), "showAddsomeDialog");
    }

    /**
     * 加点目标属性选择弹窗（逻辑与当前属性相同）
     */
    public final void showTargetAttrPicker() {
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(attrModeOptions, targetAttrIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                targetAttrIndex = index;
                boolean modeChanged = !text.equals(targetAttrMode);
                targetAttrMode = text;
                targetExpanded = !targetExpanded;
                setDropdownArrow(targetTv, targetExpanded);
                targetTv.setText(targetAttrMode);
                if (modeChanged) {
                    applyTargetAttrMode(targetAttrMode, true);
                }
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                targetExpanded = false;
                setDropdownArrow(targetTv, targetExpanded);
            }
        });
        sheet.show(getFragmentManager(), "showTargetDialog");
    }

    /**
     * 武魂技能选择弹窗
     */
    public final void showSoulSkillPicker() {
        // The remaining pickers close the arrow unconditionally on confirm and store the text
        // through setLevelText, which shows the placeholder for an empty choice.
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(soulSkillOptions, soulSkillIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                soulSkillIndex = index;
                soulSkillName = text;
                // Unlike the faction and plan pickers, the flag is set to false outright instead
                // of being flipped.
                soulSkillExpanded = false;
                setDropdownArrow(soulSkillTv, false);
                setLevelText(soulSkillTv, soulSkillName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                soulSkillExpanded = false;
                setDropdownArrow(soulSkillTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showSoulSkillDialog");
    }

    /**
     * 武器级别选择弹窗
     */
    public final void showWeaponLevelPicker() {
        // Weapon level names are later looked up in BalanceTables.gearNames, so entries here must
        // match that list's text to give a non-negative index.
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(weaponLevelOptions, weaponLevelIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                weaponLevelIndex = index;
                weaponLevelName = text;
                weaponLevelExpanded = false;
                setDropdownArrow(weaponLevelTv, false);
                setLevelText(weaponLevelTv, weaponLevelName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                weaponLevelExpanded = false;
                setDropdownArrow(weaponLevelTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showWeaponLevelDialog");
    }

    /**
     * 武器类型选择弹窗
     */
    public final void showWeaponTypePicker() {
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(weaponTypeOptions, weaponTypeIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                weaponTypeIndex = index;
                weaponTypeName = text;
                weaponTypeExpanded = false;
                setDropdownArrow(weaponTypeTv, false);
                setLevelText(weaponTypeTv, weaponTypeName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                weaponTypeExpanded = false;
                setDropdownArrow(weaponTypeTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showWeaponTypeDialog");
    }

    /**
     * 帽子级别选择弹窗
     */
    public final void showHatPicker() {
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(hatLevelOptions, hatLevelIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                hatLevelIndex = index;
                hatLevelName = text;
                hatLevelExpanded = false;
                setDropdownArrow(hatLevelTv, false);
                setLevelText(hatLevelTv, hatLevelName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                hatLevelExpanded = false;
                setDropdownArrow(hatLevelTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showHatLevelDialog");
    }

    /**
     * 衣服级别选择弹窗
     */
    public final void showClothesLevelPicker() {
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(clothesLevelOptions, clothesLevelIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                clothesLevelIndex = index;
                clothesLevelName = text;
                clothesLevelExpanded = false;
                setDropdownArrow(clothesLevelTv, false);
                setLevelText(clothesLevelTv, clothesLevelName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                clothesLevelExpanded = false;
                setDropdownArrow(clothesLevelTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showClothesLevelDialog");
    }

    /**
     * 护肩级别选择弹窗
     */
    public final void showShoulderPicker() {
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(shoulderLevelOptions, shoulderLevelIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                shoulderLevelIndex = index;
                shoulderLevelName = text;
                shoulderLevelExpanded = false;
                setDropdownArrow(shoulderLevelTv, false);
                setLevelText(shoulderLevelTv, shoulderLevelName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                shoulderLevelExpanded = false;
                setDropdownArrow(shoulderLevelTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showShoulderLevelDialog");
    }

    /**
     * 手套级别选择弹窗
     */
    public final void showGlovePicker() {
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(gloveLevelOptions, gloveLevelIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                gloveLevelIndex = index;
                gloveLevelName = text;
                gloveLevelExpanded = false;
                setDropdownArrow(gloveLevelTv, false);
                setLevelText(gloveLevelTv, gloveLevelName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                gloveLevelExpanded = false;
                setDropdownArrow(gloveLevelTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showGloveLevelDialog");
    }

    /**
     * Shoe picker; its chosen text is later looked up in BalanceTables.rankLabelsE.
     */
    public final void showShoePicker() {
        WheelPickerBottomSheet sheet = WheelPickerBottomSheet.newInstance(shoeLevelOptions, shoeLevelIndex);
        sheet.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String text) {
                shoeLevelIndex = index;
                shoeLevelName = text;
                shoeLevelExpanded = false;
                setDropdownArrow(shoeLevelTv, false);
                setLevelText(shoeLevelTv, shoeLevelName);
                showEmptyResults();
            }

            @Override
            public void dismiss() {
                shoeLevelExpanded = false;
                setDropdownArrow(shoeLevelTv, false);
            }
        });
        sheet.show(getFragmentManager(), "showShoeLevelDialog");
    }

    /** 设置级别文本颜色 */
    public final void setLevelText(TextView tv, String text) {
        // Tolerates labels from stubs that are not inflated yet; the stored name is applied again
        // when bindLevelViews runs.
        if (tv == null) return;
        // Null, empty and the placeholder text all display as the placeholder in the muted colour.
        if (text == null || text.isEmpty() || "请选择".equals(text)) {
            tv.setTextColor(getResources().getColor(R.color.color_c6ae93));
            tv.setText("请选择");
        } else {
            tv.setTextColor(getResources().getColor(R.color.color_be7c4d));
            tv.setText(text);
        }
    }

    // ======================== Inner classes ========================

    /** limit 最大值输入过滤器 */
    public static class MaxValueInputFilter implements InputFilter {
        /**
         * Inclusive upper bound; the whole resulting text must parse to a long no greater than
         * this.
         */
        public final long maxValue;

        public MaxValueInputFilter(long maxValue) {
            this.maxValue = maxValue;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // An empty source is a deletion, which is always allowed, so clearing text never gets
            // blocked.
            if (source.length() == 0) return null;
            // Builds the text as it would read after the edit: the part before the change, the
            // inserted text, then the rest after the replaced range.
            String current = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            // 允许空字符串（用户清空输入框时）
            if (current.isEmpty()) return null;
            // Example with maxValue 100: dest "12", insert "3" at the end gives "123", which is
            // over 100, so "" is returned and the keystroke is dropped; inserting "0" gives "120",
            // also dropped, while "10" then "0" building "100" is accepted.
            try {
                long val = Long.parseLong(current);
                if (val <= maxValue) return null;
            } catch (NumberFormatException e) {
                // parse 异常直接拦截
            }
            // Returning "" rejects the insertion; text that is not a whole number, such as one
            // ending in a sign or letter, is rejected the same way.
            return "";
        }
    }

    /** 解析长整数，为空或非法时返回 0 */
    public final long parseLongOrZero(String text) {
        // Blank or unparseable text gives 0, so callers cannot tell an empty field from a typed
        // zero.
        if (text == null || text.trim().isEmpty()) return 0L;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 应用编辑框模式，并同步更新剩余潜能点与显示 */
    public final void applyEditModes() {
        // Called after a level change: custom plans keep their values and only refresh hints and
        // the cap, fixed plans are rewritten with the new total, then both labels refresh.
        int totalPotential = getTotalPotential();
        if ("自定义".equals(currentAttrMode)) {
            setEditHints(currentEts, totalPotential);
        } else {
            applyCurrentAttrMode(currentAttrMode, false);
        }
        if ("自定义".equals(targetAttrMode)) {
            setEditHints(targetEts, totalPotential);
        } else {
            applyTargetAttrMode(targetAttrMode, false);
        }
        updateRemainingPoints(totalPotential);
    }

    /**
     * Total potential for the current level text as computed by BalanceTables.calcTier; -1 is
     * passed when the level field is not bound.
     */
    public final int getTotalPotential() {
        int grade = synthesisLevelEt != null
                ? BalanceTables.parseIntOrNeg(synthesisLevelEt.getText().toString())
                : -1;
        return BalanceTables.calcTier(grade);
    }

    /** 读取角色等级：为空返回 -1，超出 60-119 或非法时返回 0 */
    public final int getSynthesisLevel() {
        // Empty text gives -1; "100" gives 100; "59", "120" or "abc" give 0, so callers treat 0 as
        // out of range.
        String text = synthesisLevelEt.getText().toString().trim();
        if (text.isEmpty()) {
            return -1;
        }
        int level = 0;
        try {
            int parsed = Integer.parseInt(text);
            if (parsed >= 60 && parsed <= 119) {
                level = parsed;
            }
        } catch (NumberFormatException e) {
            // 非数字按 0 处理
        }
        return level;
    }

    /** 当前加点方案 */
    public final void applyCurrentAttrMode(String mode, boolean isInit) {
        // Both wrappers use the point total for the current level text at the moment of the call.
        applyAttrMode(currentEts, mode, getTotalPotential(), isInit);
    }

    /** 目标加点方案 */
    public final void applyTargetAttrMode(String mode, boolean isInit) {
        applyAttrMode(targetEts, mode, getTotalPotential(), isInit);
    }

    /** 刷新当前/目标剩余潜能点显示 */
    public final void updateRemainingPoints(int totalPotential) {
        // Remaining can go negative, e.g. total 500 with entries summing to 550 shows -50;
        // calculate rejects that case.
        if (currentPotentialTv != null) {
            int remaining = totalPotential - sumEditValues(currentEts);
            currentPotentialTv.setText("剩余潜能点：" + remaining);
        }
        if (objectivePotentialTv != null) {
            int remaining = totalPotential - sumEditValues(targetEts);
            objectivePotentialTv.setText("剩余潜能点：" + remaining);
        }
    }

    /** 根据角色等级同步剩余潜能点 */
    public final void updatePointsFromGrade(int grade) {
        // Uses 0 as the total unless BalanceTables.isLateLevel accepts the grade, so the labels
        // then show 0 minus what has been entered.
        int totalPotential = BalanceTables.isLateLevel(grade)
                ? BalanceTables.calcTier(grade)
                : 0;
        updateRemainingPoints(totalPotential);
    }

    /** 读取编辑框数值 */
    public final int[] readEditValues(EditText[] editTexts) {
        // Always five slots, matching the plan edit arrays; a null array or element leaves zeros.
        int[] values = new int[5];
        if (editTexts == null) {
            return values;
        }
        for (int i = 0; i < editTexts.length; i++) {
            if (editTexts[i] != null) {
                values[i] = (int) parseLongOrZero(editTexts[i].getText().toString());
            }
        }
        return values;
    }

    /** 设置编辑框是否可编辑 */
    public final void setEditEnabled(EditText editText, boolean enabled) {
        // Disables or enables the edit and swaps its border drawable to show the state.
        if (editText == null) {
            return;
        }
        editText.setEnabled(enabled);
        editText.setBackgroundResource(enabled
                ? R.drawable.bg_stroke_b8703e
                : R.drawable.bg_stroke_f9f1df);
    }

    /**
     * Sets a fresh hint with the current total and replaces any existing value cap with 9999999 on
     * each plan edit.
     */
    public final void setEditHints(EditText[] editTexts, int totalPotential) {
        if (editTexts == null) {
            return;
        }
        for (EditText editText : editTexts) {
            if (editText == null) {
                continue;
            }
            // 限制输入框最大数值为9999999
            addMaxValueFilter(editText, 9999999);
            editText.setHint("0-" + totalPotential);
        }
    }

    /**
     * 为EditText添加最大值输入限制
     *
     * @param editText 待添加限制的EditText
     * @param maxValue 允许输入的最大值
     */
    public final void addMaxValueFilter(EditText editText, long maxValue) {
        // Removes any earlier MaxValueInputFilter before adding the new one, so repeated calls
        // replace the cap instead of stacking filters; other filters are kept in their order.
        if (editText == null) {
            return;
        }
        // 获取原有过滤器，避免覆盖已有规则
        List<InputFilter> filters = new ArrayList<>();
        // getFilters returns the currently installed filters; only value caps from this class are
        // dropped.
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof MaxValueInputFilter)) {
                filters.add(filter);
            }
        }
        // 添加新的最大值过滤器
        filters.add(new MaxValueInputFilter(maxValue));
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * 为 EditText 添加最大长度输入过滤器
     *
     * @param editText  待过滤的编辑框
     * @param maxLength 允许输入的最大字符数
     */
    public final void addLengthLimit(EditText editText, int maxLength) {
        // Swaps in a new LengthFilter while keeping every other filter, including any value cap.
        if (editText == null) {
            return;
        }
        // 保留已有的其他过滤器，只替换/添加 LengthFilter
        List<InputFilter> filters = new ArrayList<>();
        for (InputFilter filter : editText.getFilters()) {
            if (!(filter instanceof InputFilter.LengthFilter)) {
                filters.add(filter);
            }
        }
        filters.add(new InputFilter.LengthFilter(maxLength));
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /**
     * Custom mode enables all edits with a 9999999 cap; a fixed mode disables them, caps them at
     * the total, and writes the total into one slot and 0 into the rest.
     */
    public final void applyAttrMode(EditText[] editTexts, String text, int totalPotential, boolean isInit) {
        if (editTexts == null) {
            return;
        }
        // Clearing runs before the mode check, so an init call empties the edits even for custom
        // mode.
        if (isInit) {
            for (EditText editText : editTexts) {
                if (editText != null) {
                    editText.setText("");
                }
            }
        }
        if ("自定义".equals(text)) {
            for (EditText editText : editTexts) {
                if (editText == null) {
                    continue;
                }
                setEditEnabled(editText, true);
                addMaxValueFilter(editText, 9999999);
                editText.setHint("0-" + totalPotential);
            }
            return;
        }
        // Each fixed plan name maps to a slot position in the power, aura, strength, determ, body
        // order.
        int setIndex;
        switch (text) {
            case "全力量":
                setIndex = 0;
                break;
            case "全灵气":
                setIndex = 1;
                break;
            case "全体力":
                setIndex = 2;
                break;
            case "全定力":
                setIndex = 3;
                break;
            case "全身法":
                setIndex = 4;
                break;
            // An unknown plan name leaves the edits untouched apart from the optional clearing
            // above.
            default:
                return;
        }
        // Example: "全体力" maps to slot 2 and with a total of 500 the edits become 0, 0, 500, 0, 0;
        // each setText fires the point watcher, so the labels end at remaining 0.
        for (int i = 0; i < editTexts.length; i++) {
            EditText editText = editTexts[i];
            if (editText == null) {
                continue;
            }
            setEditEnabled(editText, false);
            // The cap equals the total, e.g. 500, so the disabled edits cannot hold a larger
            // value.
            addMaxValueFilter(editText, totalPotential);
            editText.setHint("0-" + totalPotential);
            editText.setText(i == setIndex ? String.valueOf(totalPotential) : "0");
        }
    }

    /**
     * Binds the seven heart-method edits, limits them to three digits and 1-119, and hooks the
     * full/custom radio group; existing list entries are cleared first so a rebind does not
     * duplicate them.
     */
    public final void bindXinfaViews(View root) {
        xinfaEdits.clear();
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                showEmptyResults();
            }
        };
        for (int editId : xinfaEditIds) {
            EditText editText = root.findViewById(editId);
            if (editText != null) {
                xinfaEdits.add(editText);
                editText.addTextChangedListener(watcher);
            }
        }
        // Range checks must follow filling the list, since addRangeValidation iterates it.
        addRangeValidation(xinfaEdits, 1, 119);

        // 全满
        xinfaFullGroup = root.findViewById(R.id.rg_xinfa_full);
        // A change of the radio selection refills or clears the edits and resets results.
        if (xinfaFullGroup != null) {
            xinfaFullGroup.setOnCheckedChangeListener((group, checkedId) -> {
                applyXinfaFull(checkedId == R.id.rb_xinfa_full_yes);
                showEmptyResults();
            });
            // Applied once on bind to match the group's initial selection; with "full" checked
            // each edit shows 119 and is disabled.
            applyXinfaFull(xinfaFullGroup.getCheckedRadioButtonId() == R.id.rb_xinfa_full_yes);
        }
    }

    /** 应用心法全满/自定义状态 */
    public final void applyXinfaFull(boolean full) {
        // Full writes 119 and disables each edit; custom enables each edit and empties it,
        // discarding previously typed levels.
        for (EditText et : xinfaEdits) {
            setEditEnabled(et, !full);
            et.setText(full ? String.valueOf(119) : "");
        }
    }

    /** 绑定修炼、神器血上限与武魂区域的视图 */
    public final void bindXiulianViews(View root) {
        // Binds the eleven cultivation edits (1-105), the artifact HP and soul skill bonus fields,
        // the soul-skill picker label and the full/custom group.
        xiulianEdits.clear();
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                showEmptyResults();
            }
        };
        for (int editId : xiulianEditIds) {
            EditText editText = root.findViewById(editId);
            if (editText != null) {
                xiulianEdits.add(editText);
                editText.addTextChangedListener(watcher);
            }
        }
        // Cultivation levels use the same three-digit limit and correction as heart-method levels,
        // with 105 as the upper bound.
        addRangeValidation(xiulianEdits, 1, 105);

        // 神器血上限加成
        EditText etArtifactHp = root.findViewById(R.id.artifact_hp_et);
        // Artifact HP bonus is corrected down to 20 when exceeded and resets results on change.
        if (etArtifactHp != null) {
            addMaxIntLimit(etArtifactHp, 20);
            etArtifactHp.addTextChangedListener(watcher);
        }
        // 武魂第一个技能加成
        EditText etSoulSkill = root.findViewById(R.id.soul_skill_et);
        if (etSoulSkill != null) {
            addMaxIntLimit(etSoulSkill, 120);
            etSoulSkill.addTextChangedListener(watcher);
        }
        // 武魂技能下拉
        soulSkillTv = root.findViewById(R.id.soul_skill_tv);
        // The label is created here, so it shows the name kept in soulSkillName even if a choice
        // was made before inflation.
        if (soulSkillTv != null) {
            soulSkillTv.setOnClickListener(this);
            setLevelText(soulSkillTv, soulSkillName);
        }

        // 全满
        xiulianFullGroup = root.findViewById(R.id.rg_xiulian_full);
        // Same pattern as the heart-method group: listener for changes plus one immediate apply
        // for the initial state.
        if (xiulianFullGroup != null) {
            xiulianFullGroup.setOnCheckedChangeListener((group, checkedId) -> {
                applyXiulianFull(checkedId == R.id.rb_xiulian_full_yes);
                showEmptyResults();
            });
            applyXiulianFull(xiulianFullGroup.getCheckedRadioButtonId() == R.id.rb_xiulian_full_yes);
        }
    }

    /** 应用修炼全满/自定义状态 */
    public final void applyXiulianFull(boolean full) {
        for (EditText et : xiulianEdits) {
            setEditEnabled(et, !full);
            et.setText(full ? String.valueOf(105) : "");
        }
    }

    /** 为输入框列表添加长度限制和范围校验（失焦自动纠正） */
    public final void addRangeValidation(List<EditText> edits, int minVal, int maxVal) {
        // Per edit: at most three characters, an immediate correction down to maxVal while typing,
        // and a correction up to minVal when focus leaves.
        if (edits == null) return;
        for (EditText et : edits) {
            // With a three-character limit the typed value stays below 1000, so the int parse
            // below cannot overflow.
            addLengthLimit(et, 3);
            // 输入实时校验：超过最大值时纠正
            TextWatcher tw = new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
                // Example with max 119: typing "150" is replaced by "119"; that setText re-enters
                // this watcher, which then finds 119 in range and stops.
                @Override public void afterTextChanged(Editable s) {
                    if (s.length() == 0) return;
                    try {
                        int val = Integer.parseInt(s.toString());
                        if (val > maxVal) {
                            et.setText(String.valueOf(maxVal));
                            et.setSelection(et.getText().length());
                        }
                    } catch (NumberFormatException ignored) {}
                }
            };
            et.addTextChangedListener(tw);
            // 失焦校验：低于最小值时纠正
            et.setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    String text = et.getText().toString().trim();
                    if (text.isEmpty()) return;
                    try {
                        int val = Integer.parseInt(text);
                        if (val < minVal) {
                            et.setText(String.valueOf(minVal));
                            et.setSelection(et.getText().length());
                        }
                    } catch (NumberFormatException ignored) {}
                }
            });
        }
    }

    /** 为 EditText 添加整数最大值静态限制（超出时自动纠正为 maxValue） */
    public final void addMaxIntLimit(EditText et, int maxValue) {
        // Corrects a value above maxValue back to maxValue after each change, e.g. 25 becomes 20
        // with a cap of 20; the nested setText re-enters the watcher once and then stops. Text too
        // long for an int is left as it is.
        if (et == null) return;
        et.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                if (s.length() == 0) return;
                try {
                    int val = Integer.parseInt(s.toString());
                    if (val > maxValue) {
                        et.setText(String.valueOf(maxValue));
                        et.setSelection(et.getText().length());
                    }
                } catch (NumberFormatException ignored) {}
            }
        });
    }

    /** 绑定装备区的级别下拉、编辑框与铭文开关 */
    public final void bindLevelViews(View root) {
        // Binds the equipment section: picker labels get click handling and show already-chosen
        // names, and every edit and inscription group resets results on change.
        weaponLevelTv = root.findViewById(R.id.weapon_level_tv);
        weaponTypeTv = root.findViewById(R.id.weapon_type_tv);
        hatLevelTv = root.findViewById(R.id.hat_level_tv);
        clothesLevelTv = root.findViewById(R.id.clothes_level_tv);
        shoulderLevelTv = root.findViewById(R.id.shoulder_level_tv);
        gloveLevelTv = root.findViewById(R.id.glove_level_tv);
        shoeLevelTv = root.findViewById(R.id.shoe_level_tv);
        if (weaponLevelTv != null) weaponLevelTv.setOnClickListener(this);
        if (weaponTypeTv != null) weaponTypeTv.setOnClickListener(this);
        if (hatLevelTv != null) hatLevelTv.setOnClickListener(this);
        if (clothesLevelTv != null) clothesLevelTv.setOnClickListener(this);
        if (shoulderLevelTv != null) shoulderLevelTv.setOnClickListener(this);
        if (gloveLevelTv != null) gloveLevelTv.setOnClickListener(this);
        if (shoeLevelTv != null) shoeLevelTv.setOnClickListener(this);
        // 同步已选级别文本
        setLevelText(weaponLevelTv, weaponLevelName);
        setLevelText(weaponTypeTv, weaponTypeName);
        setLevelText(hatLevelTv, hatLevelName);
        setLevelText(clothesLevelTv, clothesLevelName);
        setLevelText(shoulderLevelTv, shoulderLevelName);
        setLevelText(gloveLevelTv, gloveLevelName);
        setLevelText(shoeLevelTv, shoeLevelName);

        // 编辑框变更时清空结果
        TextWatcher watcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                showEmptyResults();
            }
        };
        // All strengthen and aptitude edits share one watcher; missing ids are skipped.
        for (int editId : equipmentEditIds) {
            EditText et = root.findViewById(editId);
            if (et != null) et.addTextChangedListener(watcher);
        }
        // 铭文开关变更时清空结果
        int[] inscriptionGroupIds = {
                R.id.rg_weapon_inscription,
                R.id.rg_hat_inscription,
                R.id.rg_clothes_inscription,
                R.id.rg_shoulder_inscription,
                R.id.rg_glove_inscription,
                R.id.rg_shoe_inscription
        };
        // Inscription changes also reset results; these listeners replace any set before.
        for (int groupId : inscriptionGroupIds) {
            RadioGroup rg = root.findViewById(groupId);
            if (rg != null) {
                rg.setOnCheckedChangeListener((group, checkedId) -> showEmptyResults());
            }
        }
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so the icon is sized
     * explicitly from the dip_8 and dip_6 dimensions and placed on the right.
     */
    public final void setDropdownArrow(TextView tv, boolean expanded) {
        if (tv == null) return;
        int iconRes = expanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down;
        Drawable icon = getResources().getDrawable(iconRes);
        icon.setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.dip_8),
                getResources().getDimensionPixelSize(R.dimen.dip_6));
        tv.setCompoundDrawables(null, null, icon, null);
    }

    // ======================== Validation helpers ========================

    /**
     * 校验指定编辑框是否为空，为空时提示并返回 true
     *
     * @param container 父View
     * @param editId    编辑框ID
     * @param message   提示文案
     * @return true 表示为空（拦截），false 表示已填写或找不到编辑框
     */
    public final boolean requireFilled(View container, int editId, String message) {
        // Returns true when the field is empty, after showing the message and focusing it, so
        // callers stop; a missing container or id counts as filled.
        if (container == null) return false;
        EditText et = container.findViewById(editId);
        if (et == null) return false;
        if (et.getText().toString().trim().isEmpty()) {
            ToastUtil.show(message);
            et.requestFocus();
            return true;
        }
        return false;
    }

    /** 校验基础属性字段是否全部填写且在范围内 */
    public final boolean validateAttributeInputs() {
        // Walks the fifteen base fields in attrEditIds order and stops at the first problem:
        // empty, not a number, or outside 0..attrMaxValues[i]; fields absent from the layout are
        // skipped.
        View root = getView();
        if (root == null) return false;
        for (int i = 0; i < attrEditIds.length; i++) {
            EditText et = root.findViewById(attrEditIds[i]);
            if (et == null) continue;
            String text = et.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtil.show("请填写" + attrNames[i]);
                et.requestFocus();
                return false;
            }
            long val;
            try {
                val = Long.parseLong(text);
            } catch (NumberFormatException e) {
                ToastUtil.show("请填写正确的" + attrNames[i]);
                et.requestFocus();
                return false;
            }
            // Limits differ per field, e.g. the two upper-limit fields at positions 0 and 2 allow
            // 9999999 and the rest 999999; negative input also fails here.
            if (val < 0 || val > attrMaxValues[i]) {
                ToastUtil.show(attrNames[i] + "请输入0-" + attrMaxValues[i]);
                et.requestFocus();
                return false;
            }
        }
        return true;
    }

    /** 校验神器、武魂加成及装备字段是否全部填写 */
    public final boolean validateEquipmentInputs() {
        // Bonus fields are checked only if present; equipment checks run only once the equipment
        // section is inflated, which calculate ensures beforehand.
        View root = getView();
        if (root == null) return false;

        // 神器血上限加成
        EditText etArtifactHp = root.findViewById(R.id.artifact_hp_et);
        // A field that exists but is blank fails; a field missing from the layout does not.
        if (etArtifactHp != null && etArtifactHp.getText().toString().trim().isEmpty()) {
            ToastUtil.show("请填写神器/套装血上限加成");
            etArtifactHp.requestFocus();
            return false;
        }

        // 武魂第一个技能加成
        EditText etSoulSkill = root.findViewById(R.id.soul_skill_et);
        if (etSoulSkill != null && etSoulSkill.getText().toString().trim().isEmpty()) {
            ToastUtil.show("请填写武魂第一个技能加成");
            etSoulSkill.requestFocus();
            return false;
        }

        // Without the equipment section there is nothing more to check, so validation passes.
        if (equipmentView == null) return true;

        // 武器级别
        if (isUnselected(weaponLevelName)) {
            ToastUtil.show("请选择武器级别");
            return false;
        }
        // 武器类型
        if (isUnselected(weaponTypeName)) {
            ToastUtil.show("请选择武器类型");
            return false;
        }
        // For each slot the level is checked first, then strengthen, external and internal
        // aptitude, in the same slot order as the messages.
        if (requireFilled(equipmentView, R.id.weapon_strengthen_et,   "请填写武器强化等级")) return false;
        if (requireFilled(equipmentView, R.id.weapon_ext_atk_apt_et, "请填写武器外功资质")) return false;
        if (requireFilled(equipmentView, R.id.weapon_int_atk_apt_et, "请填写武器内功资质")) return false;

        // 帽子
        if (isUnselected(hatLevelName)) {
            ToastUtil.show("请选择帽子级别");
            return false;
        }
        if (requireFilled(equipmentView, R.id.hat_strengthen_et,      "请填写帽子强化等级")) return false;
        if (requireFilled(equipmentView, R.id.hat_ext_def_apt_et,     "请填写帽子外防资质")) return false;
        if (requireFilled(equipmentView, R.id.hat_int_def_apt_et,     "请填写帽子内防资质")) return false;

        // 衣服
        if (isUnselected(clothesLevelName)) {
            ToastUtil.show("请选择衣服级别");
            return false;
        }
        if (requireFilled(equipmentView, R.id.clothes_strengthen_et,    "请填写衣服强化等级")) return false;
        if (requireFilled(equipmentView, R.id.clothes_ext_def_apt_et,   "请填写衣服外防资质")) return false;
        if (requireFilled(equipmentView, R.id.clothes_int_def_apt_et,   "请填写衣服内防资质")) return false;

        // 护肩
        if (isUnselected(shoulderLevelName)) {
            ToastUtil.show("请选择护肩级别");
            return false;
        }
        if (requireFilled(equipmentView, R.id.shoulder_strengthen_et,    "请填写护肩强化等级")) return false;
        if (requireFilled(equipmentView, R.id.shoulder_ext_def_apt_et,   "请填写护肩外防资质")) return false;
        if (requireFilled(equipmentView, R.id.shoulder_int_def_apt_et,   "请填写护肩内防资质")) return false;

        // 手套
        if (isUnselected(gloveLevelName)) {
            ToastUtil.show("请选择手套级别");
            return false;
        }
        if (requireFilled(equipmentView, R.id.glove_strengthen_et,     "请填写手套强化等级")) return false;
        if (requireFilled(equipmentView, R.id.glove_ext_def_apt_et,   "请填写手套外防资质")) return false;
        if (requireFilled(equipmentView, R.id.glove_int_def_apt_et,   "请填写手套内防资质")) return false;

        // 鞋子
        if (isUnselected(shoeLevelName)) {
            ToastUtil.show("请选择鞋子级别");
            return false;
        }
        if (requireFilled(equipmentView, R.id.shoe_strengthen_et,    "请填写鞋子强化等级")) return false;
        if (requireFilled(equipmentView, R.id.shoe_ext_def_apt_et,   "请填写鞋子外防资质")) return false;
        if (requireFilled(equipmentView, R.id.shoe_int_def_apt_et,   "请填写鞋子内防资质")) return false;

        return true;
    }

    /** 校验心法等级、修炼等级是否填写 */
    public final boolean validateFullLevelInputs() {
        // 校验心法等级
        if (xinfaFullGroup != null && xinfaFullGroup.getCheckedRadioButtonId() == R.id.rb_xinfa_full_no) {
            // Every edit must parse to 1-119; blank or non-numeric text becomes -1 and fails, and
            // the message names the edit by position.
            for (int i = 0; i < xinfaEdits.size(); i++) {
                EditText et = xinfaEdits.get(i);
                int val = -1;
                try { val = Integer.parseInt(et.getText().toString().trim()); } catch (Exception ignored) {}
                if (val < 1 || val > 119) {
                    ToastUtil.show("请填写" + (i < xinfaLevelNames.length ? xinfaLevelNames[i] : "心法等级"));
                    et.requestFocus();
                    return false;
                }
            }
        }
        // 校验修炼等级
        if (xiulianFullGroup != null && xiulianFullGroup.getCheckedRadioButtonId() == R.id.rb_xiulian_full_no) {
            // Cultivation edits must each parse to 1-105, with the same blank and non-numeric
            // handling.
            for (int i = 0; i < xiulianEdits.size(); i++) {
                EditText et = xiulianEdits.get(i);
                int val = -1;
                try { val = Integer.parseInt(et.getText().toString().trim()); } catch (Exception ignored) {}
                if (val < 1 || val > 105) {
                    ToastUtil.show("请填写" + (i < xiulianNames.length ? xiulianNames[i] : "修炼等级") + "等级");
                    et.requestFocus();
                    return false;
                }
            }
        }
        return true;
    }

    // ======================== Calculation helpers ========================

    public final EditText findEditTextOrDefault(View root, int editId) {
        // Returns a detached, empty edit when there is no root, which parseLongOrZero reads as 0;
        // creating it needs a context.
        if (root == null) {
            return new EditText(getContext());
        }
        EditText editText = root.findViewById(editId);
        // A missing id yields a detached edit holding "0", so the caller's parse also gives 0.
        if (editText == null) {
            editText = new EditText(getContext());
            editText.setText("0");
        }
        return editText;
    }

    /**
     * 在结果区域展示各属性的当前值（左列）以及变化量和括号内数值（右列）
     */
    public final void showCalculationResults(long[] baseAttrs, long[][] result) {
        // Fills two columns with one line per attribute in attrDisplayOrder: the left shows the
        // typed base value, the right the first result row as a signed change followed by the
        // second row in brackets.
        View root = getView();
        if (root == null) return;

        TextView tvAttr1 = root.findViewById(R.id.result_one_tv);
        TextView tvAttr2 = root.findViewById(R.id.result_two_tv);
        View divider = root.findViewById(R.id.view);

        // result must have at least two rows, each indexed in attrEditIds order like baseAttrs.
        if (tvAttr1 == null || tvAttr2 == null || result == null) return;

        // Row 0 is shown as the signed change and row 1 inside the brackets.
        long[] targetDelta  = result[0];
        long[] currentDelta = result[1];

        // 拼接所有属性名称和数值，并对数值部分进行高亮处理
        android.text.SpannableStringBuilder sb = new android.text.SpannableStringBuilder();
        android.text.SpannableStringBuilder sb2 = new android.text.SpannableStringBuilder();

        int color1 = getResources().getColor(R.color.color_54281b);
        int color2 = android.graphics.Color.parseColor("#e05d45");

        // No newline follows the last attribute, so neither column ends with an empty line.
        for (int i = 0; i < attrDisplayOrder.length; i++) {
            int baseIdx = attrDisplayOrder[i];
            String name = attrNames[baseIdx];
            long baseVal = baseAttrs[baseIdx];
            long tDelta = targetDelta[baseIdx];
            long cDelta = currentDelta[baseIdx];

            // --- 左列：属性名称与输入值 ---
            String leftText = name + "：" + baseVal;
            sb.append(leftText);
            // The span starts where the number starts, e.g. for a value of 5200 it covers the last
            // four characters, so only the value is coloured.
            int start1 = sb.length() - String.valueOf(baseVal).length();
            sb.setSpan(new android.text.style.ForegroundColorSpan(color2), start1, sb.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i < attrDisplayOrder.length - 1) sb.append("\n");

            // --- 右列：变化量及括号内数值 ---
            String rightValue = (tDelta > 0 ? "+" : "") + tDelta + " (" + cDelta + ")";
            sb2.append(name + "：").append(rightValue);
            // Example: changes 120 and 30 give "+120 (30)"; -5 gives "-5 (…)" since the sign comes
            // from the number, and 0 gets no plus sign.
            int start2 = sb2.length() - rightValue.length();
            sb2.setSpan(new android.text.style.ForegroundColorSpan(color2), start2, sb2.length(), android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i < attrDisplayOrder.length - 1) sb2.append("\n");
        }

        // The base colour covers the names, while the spans colour the numbers.
        tvAttr1.setTextColor(color1);
        tvAttr2.setTextColor(color1);
        tvAttr1.setText(sb);
        tvAttr2.setText(sb2);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the placeholder text in both columns and hides the divider; called by nearly every
     * input watcher and picker so stale results never stay on screen after an edit.
     */
    public final void showEmptyResults() {
        View root = getView();
        if (root == null) return;

        TextView tvAttr1 = root.findViewById(R.id.result_one_tv);
        TextView tvAttr2 = root.findViewById(R.id.result_two_tv);
        View divider = root.findViewById(R.id.view);

        // Placeholder lines follow the same attribute order as attrDisplayOrder, so the layout
        // does not shift when results appear.
        String emptyText = "血上限：--\n气上限：--\n力量：--\n灵气：--\n"
                + "体力：--\n定力：--\n身法：--\n外功：--\n内功：--\n"
                + "外防：--\n内防：--\n命中：--\n闪避：--\n会心：--\n会防：--";

        if (tvAttr1 != null) {
            tvAttr1.setTextColor(getResources().getColor(R.color.color_54281b));
            tvAttr1.setText(emptyText);
        }
        if (tvAttr2 != null) {
            tvAttr2.setTextColor(getResources().getColor(R.color.color_54281b));
            tvAttr2.setText(emptyText);
        }
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    /**
     * Null, empty and the placeholder text all count as not chosen.
     */
    public final boolean isUnselected(String text) {
        return text == null || text.isEmpty() || "请选择".equals(text);
    }

    /**
     * 统计编辑框中数值之和，空值和非数字忽略
     */
    public final int sumEditValues(EditText[] editTexts) {
        // Sums the parseable entries; blank and non-numeric text, and null elements, add nothing.
        if (editTexts == null) {
            return 0;
        }
        int sum = 0;
        for (EditText editText : editTexts) {
            if (editText == null) {
                continue;
            }
            String text = editText.getText().toString().trim();
            if (text.isEmpty()) {
                continue;
            }
            try {
                // Entries are capped at 9999999 by the input filter, so five of them stay well
                // within int range.
                sum += Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // 非数字忽略
            }
        }
        return sum;
    }
}
