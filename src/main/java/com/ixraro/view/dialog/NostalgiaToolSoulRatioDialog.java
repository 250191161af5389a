/*
 * Collects a beast soul choice, a level and five aptitude values, checks each against its allowed
 * range and passes them to BeastSoulStatCalc.calcStats, then shows the results as two five-row
 * lists. onCreateView runs bindViews, initRecyclers, bindClickListeners, resetSlotText and
 * addTextWatchers in that order, and each later step uses fields set by the earlier ones. Whether
 * the beast soul list is open is kept in both isDropdownOpen and the visibility of passInfoLayout.
 * The click handler, the list item callback and collapseDropdown each change both of them together
 * with the arrow icon. onStart makes the window a full-width, full-height sheet anchored to the
 * bottom.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.ixraro.listadapter.ToolSoulRatioAdapter;
import com.ixraro.utils.BeastSoulStatCalc;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.QualificationData;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnViewItemClickListener;
import unnamed.ToastUtil;
import unnamed.ScreenUtil;

/**
 * One onClick method serves every clickable view registered below, and it tells them apart by view
 * id.
 */
public class NostalgiaToolSoulRatioDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView slotView; 
    public EditText gradeEdit; 
    public EditText powerEdit; 
    public EditText auraEdit; 
    public EditText staminaEdit; 
    public EditText determinationEdit; 
    public EditText footworkEdit; 
    public RecyclerView qualificationRecycler; 
    public RecyclerView bonusRecycler; 
    public TextView returnView; 
    public TextView calculateView; 
    public TextView resetView; 
    public ToolSoulRatioAdapter qualificationAdapter; 
    public ToolSoulRatioAdapter bonusAdapter; 

    
    public RelativeLayout passInfoLayout;
    public RecyclerView passRecycler;
    public NostalgiaToolSoulAdapter passAdapter;

    
    /**
     * There are sixteen names. Their order sets the order of the dropdown list, and index 0 is the
     * default selection used by resetSlotText and resetFields. Each name must also match a case in
     * parseBeastSoul, or the calculation falls back to the first beast soul.
     */
    public final String[] beastSoulNames = {
        "穷奇", "青龙", "玄武", "白虎", "朱雀", "九尾", "锦鳞", "幻蝶", 
        "霜鹤", "金乌", "鹿蜀", "赤熊", "白驹", "灵蝉", "苍狼", "飞羚"
    };
    /**
     * The value is flipped rather than set at each toggle, so it stays correct only while every
     * change of passInfoLayout visibility is paired with one flip.
     */
    public boolean isDropdownOpen = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_soul_ratio_dialog, container);

        
        // This must come first, because every later step dereferences the view fields it assigns.
        bindViews(view);

        
        initRecyclers();

        
        bindClickListeners();

        
        resetSlotText();

        
        // The watchers need the adapters built by initRecyclers. Their null checks also cover any
        // text change fired before that.
        addTextWatchers();

        return view;
    }

    
    public final void bindViews(View view) {
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        // A tap on the root layout reaches the rlRoot case in onClick, which only closes an open
        // dropdown. Tapping outside the list therefore dismisses it.
        rlRoot.setOnClickListener(this);
        slotView = view.findViewById(R.id.select_equipment_slot_tv);
        gradeEdit = view.findViewById(R.id.synthetic_grade_et);
        powerEdit = view.findViewById(R.id.power_et);
        auraEdit = view.findViewById(R.id.aura_et);
        staminaEdit = view.findViewById(R.id.stamina_et);
        determinationEdit = view.findViewById(R.id.determination_et);
        footworkEdit = view.findViewById(R.id.footwork_et);
        qualificationRecycler = view.findViewById(R.id.qualification_recy);
        bonusRecycler = view.findViewById(R.id.bonus_recy);
        returnView = view.findViewById(R.id.return_tv);
        calculateView = view.findViewById(R.id.calculation_tv);
        resetView = view.findViewById(R.id.reset_tv);

        
        // This layout is the panel that holds the beast soul list. Showing or hiding it is what
        // opens or closes the dropdown.
        passInfoLayout = view.findViewById(R.id.pass_info_tv);
        passRecycler = view.findViewById(R.id.mPassRecycler);
    }

    
    public final void initRecyclers() {
        
        qualificationRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        qualificationAdapter = new ToolSoulRatioAdapter();
        qualificationRecycler.setAdapter(qualificationAdapter);

        
        bonusRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        bonusAdapter = new ToolSoulRatioAdapter();
        bonusRecycler.setAdapter(bonusAdapter);

        
        passRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Picking a name writes it into slotView, where calculate later reads it back. The state
        // is then flipped. Since the list can only be tapped while it is open, this normally
        // closes it and puts the down arrow back.
        passAdapter = new NostalgiaToolSoulAdapter(getActivity(), new OnViewItemClickListener() {
            @Override
            public void onItemClick2(View view, int position, Object data) {
                String selectedName = (String) data;
                
                slotView.setText(selectedName);

                
                isDropdownOpen = !isDropdownOpen;

                
                Drawable drawable;
                if (isDropdownOpen) {
                    drawable = getResources().getDrawable(R.drawable.ic_triangle_up);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
                }
                // setCompoundDrawables draws the drawable using its existing bounds. Without
                // setBounds the arrow would have no size and would not show.
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                slotView.setCompoundDrawables(null, null, drawable, null);

                
                // The panel visibility is set from the flag just flipped, which keeps the two in
                // step.
                passInfoLayout.setVisibility(isDropdownOpen ? View.VISIBLE : View.GONE);

                
                passAdapter.refresh();

                
                qualificationAdapter.refresh();
                bonusAdapter.refresh();
            }
        });
        
        // The names are loaded before the adapter is attached, so the list has its items on first
        // layout.
        passAdapter.setItems(beastSoulNames);
        passRecycler.setAdapter(passAdapter);
    }

    
    public final void resetSlotText() {
        // Index 0 is the default, so the slot never starts out empty.
        slotView.setText(beastSoulNames[0]);
    }

    
    public final void bindClickListeners() {
        calculateView.setOnClickListener(this);
        resetView.setOnClickListener(this);
        returnView.setOnClickListener(this);
        slotView.setOnClickListener(this);
    }

    
    public final void addTextWatchers() {
        // A single watcher is shared by all six inputs. Each keystroke in any of them refreshes
        // both result lists. Values are parsed only in calculate.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
                if (qualificationAdapter != null) {
                    qualificationAdapter.refresh();
                }
                if (bonusAdapter != null) {
                    bonusAdapter.refresh();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        gradeEdit.addTextChangedListener(textWatcher);
        powerEdit.addTextChangedListener(textWatcher);
        auraEdit.addTextChangedListener(textWatcher);
        staminaEdit.addTextChangedListener(textWatcher);
        determinationEdit.addTextChangedListener(textWatcher);
        footworkEdit.addTextChangedListener(textWatcher);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is dereferenced without a check here, so the window setup assumes the dialog
        // has already been created by onStart.
        Window window = getDialog().getWindow();
        if (window != null) {
            // A transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The width is the full screen width, the height matches the parent and the gravity is
            // bottom. Combined with the animation style, the dialog appears as a full-screen
            // bottom sheet.
            layoutParams.width = ScreenUtil.getScreenWidth(); 
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT; 
            layoutParams.gravity = Gravity.BOTTOM; 
            layoutParams.windowAnimations = R.style.BottomToTopAnim; 
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any click is handled, including taps that only toggle the
        // list.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.calculation_tv:
                // If the list is open, the first tap only closes it and returns without
                // calculating. The user must tap again to run the action. The reset and return
                // cases follow the same rule.
                if (collapseDropdown()) return;
                
                calculate();
                break;
            case R.id.reset_tv:
                if (collapseDropdown()) return;
                
                resetFields();
                break;
            case R.id.return_tv:
                if (collapseDropdown()) return;
                
                dismiss();
                break;
            case R.id.select_equipment_slot_tv:
                
                // The slot label is the only control that opens the list, and it also closes it
                // when tapped again.
                isDropdownOpen = !isDropdownOpen;

                
                Drawable drawable;
                if (isDropdownOpen) {
                    drawable = getResources().getDrawable(R.drawable.ic_triangle_up);
                } else {
                    drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
                }
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                slotView.setCompoundDrawables(null, null, drawable, null);

                
                passInfoLayout.setVisibility(isDropdownOpen ? View.VISIBLE : View.GONE);
                break;
            case R.id.rlRoot:
                // The root only collapses the list, and a tap here with the list closed does
                // nothing.
                if (collapseDropdown()) return;
                break;
        }
    }

    // Closes the beast soul list if it is showing; returns true when it was open.
    public final boolean collapseDropdown() {
        // The check uses the panel visibility rather than isDropdownOpen, and then flips the flag
        // on the assumption that it was true while the panel was showing.
        if (passInfoLayout.getVisibility() == View.VISIBLE) {
            isDropdownOpen = !isDropdownOpen;

            
            // The list is always closed here, so the arrow is set to down with no branch.
            Drawable drawable = getResources().getDrawable(R.drawable.ic_triangle_down);
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
            slotView.setCompoundDrawables(null, null, drawable, null);

            
            passInfoLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If no view in the dialog has focus, there is no window token to pass, and nothing is
        // hidden or cleared.
        View focusView = getDialog() != null ? getDialog().getCurrentFocus() : null;
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            
            // Clearing focus removes the cursor, so the field does not look active after the
            // keyboard closes.
            focusView.clearFocus();
        }
    }

    public final void resetFields() {
        
        // The selection returns to the first name without touching the dropdown state.
        slotView.setText(beastSoulNames[0]);

        
        // Each setText fires the shared watcher, so the lists refresh once per field before the
        // explicit refresh below.
        gradeEdit.setText("");
        powerEdit.setText("");
        auraEdit.setText("");
        staminaEdit.setText("");
        determinationEdit.setText("");
        footworkEdit.setText("");

        
        qualificationAdapter.refresh();
        bonusAdapter.refresh();

        
        gradeEdit.clearFocus();
        powerEdit.clearFocus();
        auraEdit.clearFocus();
        staminaEdit.clearFocus();
        determinationEdit.clearFocus();
        footworkEdit.clearFocus();
    }

    
    /**
     * The fields are checked in a fixed order: level, then the five aptitudes. The first failure
     * shows a toast naming that field and its range and returns, so later fields are not checked.
     * For example, a level of "0" parses to 0, fails the lower bound and stops there.
     */
    public final void calculate() {
        try {
            
            String gradeStr = gradeEdit.getText().toString().trim();
            if (gradeStr.isEmpty()) {
                ToastUtil.show("兽魂等级请输入1-100");
                return;
            }
            // Text such as "12a", or a number too large for an int, throws NumberFormatException,
            // which the generic catch below handles. A value that fits in an int but is out of
            // range is caught by the bounds check next.
            int grade = Integer.parseInt(gradeStr);
            if (grade < 1 || grade > 100) {
                ToastUtil.show("兽魂等级请输入1-100");
                return;
            }

            
            String powerStr = powerEdit.getText().toString().trim();
            if (powerStr.isEmpty()) {
                ToastUtil.show("力量资质请输入1-9999");
                return;
            }
            // Aptitude bounds are inclusive, so 9999 passes and 10000 is rejected.
            int power = Integer.parseInt(powerStr);
            if (power < 1 || power > 9999) {
                ToastUtil.show("力量资质请输入1-9999");
                return;
            }

            
            String auraStr = auraEdit.getText().toString().trim();
            if (auraStr.isEmpty()) {
                ToastUtil.show("灵气资质请输入1-9999");
                return;
            }
            int aura = Integer.parseInt(auraStr);
            if (aura < 1 || aura > 9999) {
                ToastUtil.show("灵气资质请输入1-9999");
                return;
            }

            
            String staminaStr = staminaEdit.getText().toString().trim();
            if (staminaStr.isEmpty()) {
                ToastUtil.show("体力资质请输入1-9999");
                return;
            }
            int stamina = Integer.parseInt(staminaStr);
            if (stamina < 1 || stamina > 9999) {
                ToastUtil.show("体力资质请输入1-9999");
                return;
            }

            
            String determinationStr = determinationEdit.getText().toString().trim();
            if (determinationStr.isEmpty()) {
                ToastUtil.show("定力资质请输入1-9999");
                return;
            }
            int determination = Integer.parseInt(determinationStr);
            if (determination < 1 || determination > 9999) {
                ToastUtil.show("定力资质请输入1-9999");
                return;
            }

            
            String footworkStr = footworkEdit.getText().toString().trim();
            if (footworkStr.isEmpty()) {
                ToastUtil.show("身法资质请输入1-9999");
                return;
            }
            int footwork = Integer.parseInt(footworkStr);
            if (footwork < 1 || footwork > 9999) {
                ToastUtil.show("身法资质请输入1-9999");
                return;
            }

            
            // The selection is stored only as the label text. It is read back and mapped to an
            // enum by name.
            String selectedBeastSoulName = slotView.getText().toString().trim();
            BeastSoulStatCalc.BeastSoul selectedBeastSoul = parseBeastSoul(selectedBeastSoulName);

            
            // The five aptitudes are passed in the same order as the input fields: power, aura,
            // stamina, determination, footwork.
            BeastSoulStatCalc.Stats stats = BeastSoulStatCalc.calcStats(
                    selectedBeastSoul, grade,
                    power, aura, stamina, determination, footwork
            );

            
            // The first list takes the bonus values from stats and the second takes the totals.
            // Both use the same five labels in the same order as the inputs.
            List<QualificationData> qualificationList = new ArrayList<>();
            qualificationList.add(new QualificationData("力量", String.valueOf(stats.strBonus)));
            qualificationList.add(new QualificationData("灵气", String.valueOf(stats.spiBonus)));
            qualificationList.add(new QualificationData("体力", String.valueOf(stats.conBonus)));
            qualificationList.add(new QualificationData("定力", String.valueOf(stats.staBonus)));
            qualificationList.add(new QualificationData("身法", String.valueOf(stats.dexBonus)));
            qualificationAdapter.updateQualifications(qualificationList);

            
            List<QualificationData> bonusList = new ArrayList<>();
            bonusList.add(new QualificationData("力量", String.valueOf(stats.strTotal)));
            bonusList.add(new QualificationData("灵气", String.valueOf(stats.spiTotal)));
            bonusList.add(new QualificationData("体力", String.valueOf(stats.conTotal)));
            bonusList.add(new QualificationData("定力", String.valueOf(stats.staTotal)));
            bonusList.add(new QualificationData("身法", String.valueOf(stats.dexTotal)));
            bonusAdapter.updateQualifications(bonusList);

        } catch (NumberFormatException e) {
            ToastUtil.show("请输入有效的数字");
        } catch (IllegalArgumentException e) {
            // Any other IllegalArgumentException raised while calculating is shown with its own
            // message.
            ToastUtil.show(e.getMessage());
        } catch (Exception e) {
            // Any other failure is caught here as well, so a calculation error shows a toast
            // instead of ending the dialog.
            ToastUtil.show("计算失败：" + e.getMessage());
        }
    }

    
    public final BeastSoulStatCalc.BeastSoul parseBeastSoul(String name) {
        
        // Names are matched as exact strings, and each case maps one of the sixteen names to its
        // enum constant.
        switch (name) {
            case "穷奇": return BeastSoulStatCalc.BeastSoul.QIONGQI;
            case "青龙": return BeastSoulStatCalc.BeastSoul.QINGLONG;
            case "玄武": return BeastSoulStatCalc.BeastSoul.XUANWU;
            case "白虎": return BeastSoulStatCalc.BeastSoul.BAIHU;
            case "朱雀": return BeastSoulStatCalc.BeastSoul.ZHUQUE;
            case "九尾": return BeastSoulStatCalc.BeastSoul.JIUWEI;
            case "锦鳞": return BeastSoulStatCalc.BeastSoul.JINLIN;
            case "幻蝶": return BeastSoulStatCalc.BeastSoul.HUANDIE;
            case "霜鹤": return BeastSoulStatCalc.BeastSoul.SHUANGHE;
            case "金乌": return BeastSoulStatCalc.BeastSoul.JINWU;
            case "鹿蜀": return BeastSoulStatCalc.BeastSoul.LUSHU;
            case "赤熊": return BeastSoulStatCalc.BeastSoul.CHIXIONG;
            case "白驹": return BeastSoulStatCalc.BeastSoul.BAIJU;
            case "灵蝉": return BeastSoulStatCalc.BeastSoul.LINGCHAN;
            case "苍狼": return BeastSoulStatCalc.BeastSoul.CANGLANG;
            case "飞羚": return BeastSoulStatCalc.BeastSoul.FEILING;
            default:
                
                // Unknown text falls back to the same beast soul as the first list entry, so
                // calculate always receives a non-null value.
                return BeastSoulStatCalc.BeastSoul.QIONGQI;
        }
    }
}
