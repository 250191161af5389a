/*
 * Drives a bottom-anchored calculator dialog: the user picks a slot from a fixed list, types a
 * level from 1 to 9, picks a product level, a product and a chanwutp entry, and enters a current
 * shulian count, and CraftData then supplies a total, a yield and a text report that fill three
 * result lines. Each selector TextView's own text doubles as its selection state, with "请选择"
 * meaning nothing chosen, and the index fields remember picker positions between openings. Slot
 * and level must be set before the product pickers open, and every change upstream resets the
 * choices below it. Any input change puts the results back to "--"; only the calculate button
 * fills them in.
 */
package com.ixraro.view.dialog;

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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CraftData;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * All clickable views in the layout share this one listener, and onClick tells them apart by view
 * id.
 */
public class NostalgiaToolSummitUpDialog  extends BaseDialogFragment implements View.OnClickListener {
    private EditText syntheticGradeEt;
    private TextView selectEquipmentSlotTv;
    /**
     * Fixed slot list; selectedEquipmentSlotIndex points into it, and the chosen entry's text is
     * what gets passed to CraftData.
     */
    private final String[] equipmentSlotOptions = { "玉食客", "神农侍", "铸器师", "机巧师" };
    /**
     * Each "expanded" flag only chooses between the up and down arrow icons on its selector; the
     * picker's dismiss callback forces it back to false.
     */
    private boolean isEquipmentSlotExpanded = false;
    private int selectedEquipmentSlotIndex = 0;
    private TextView selectExpandTv;
    private TextView selectChanwuTv;
    private boolean isExpand = false;
    /**
     * Stays null until a level is typed, then holds the list from buildExpandOptions, or an empty
     * array when the level is blank, not a number or outside 1 to 9.
     */
    private String[] expandOptions;

    private EditText shulianEt;

    private TextView selectChanwutpTv;
    private boolean isChanwutp = false;



    private TextView extensionResultTv;
    private TextView antiResultTv;
    private TextView lowerResultTv;
    /**
     * Filled from CraftData using the slot text and the typed level string, whereas chanwuOptions
     * uses the slot text and the chosen product level.
     */
    public String[] chanwutpOptions;
    private int selectedChanwutpIndex = 0;
    private String[] chanwuOptions;
    private boolean isChanwu = false;
    private int selectedExpandIndex = 0;
    private int selectedChanwuIndex = 0;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_summitup_dialog, container);
        RelativeLayout rl_pernalysis = view.findViewById(R.id.rlRoot);
        // The root and title have no case in onClick, so tapping them only runs hideKeyboard,
        // which lets a tap outside the fields close the soft keyboard.
        rl_pernalysis.setOnClickListener(this::onClick);
        RelativeLayout pernalysis_title_tv = view.findViewById(R.id.character_title_tv);
        pernalysis_title_tv.setOnClickListener(this::onClick);
        TextView calculation_tv = view.findViewById(R.id.calculation_tv);
        calculation_tv.setOnClickListener(this::onClick);
        TextView reset_tv = view.findViewById(R.id.reset_tv);
        reset_tv.setOnClickListener(this::onClick);
        TextView return_tv = view.findViewById(R.id.return_tv);
        return_tv.setOnClickListener(this::onClick);

        selectEquipmentSlotTv = view.findViewById(R.id.select_equipment_slot_tv);
        selectEquipmentSlotTv.setOnClickListener(this::onClick);
        syntheticGradeEt = view.findViewById(R.id.synthetic_grade_et);
        selectExpandTv = view.findViewById(R.id.select_expand_tv);
        selectExpandTv.setOnClickListener(this::onClick);
        selectChanwuTv = view.findViewById(R.id.select_chanwu_tv);
        selectChanwuTv.setOnClickListener(this::onClick);
        shulianEt = view.findViewById(R.id.shulian_et);
        ScrollView scrollView = view.findViewById(R.id.scrollview);

        selectChanwutpTv = view.findViewById(R.id.select_chanwutp_tv);
        selectChanwutpTv.setOnClickListener(this::onClick);

        extensionResultTv =view.findViewById(R.id.extension_result_tv);
        antiResultTv =view.findViewById(R.id.anti_result_tv);
        lowerResultTv =view.findViewById(R.id.lower_result_tv);

        // Watchers are attached before the first refresh, so the result lines start at "--" and go
        // back to it on every later edit.
        setupTextWatchers();
        refreshDisplayResults();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background lets the layout draw its own shape; full screen width,
        // full height and bottom gravity make the dialog slide up as a sheet.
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

    @Override
    public void onClick(View v) {
        // Runs before the switch, so every click, even one on a view with no case, closes the
        // keyboard and drops focus.
        hideKeyboard();
        Drawable drawable = null;
        switch (v.getId()) {
            case R.id.calculation_tv:
                // Any exception other than a NumberFormatException, which onCalculateClick handles
                // itself, is printed here instead of reaching the click dispatcher.
                try{
                    onCalculateClick();
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.return_tv:
                dismiss();
                break;
            case R.id.reset_tv:
                onResetClick();
                break;
            case R.id.select_equipment_slot_tv:
                isEquipmentSlotExpanded = !isEquipmentSlotExpanded;
                // The arrow points up while the picker is open; the picker's dismiss callback
                // turns it back down.
                drawable = getResources().getDrawable(isEquipmentSlotExpanded ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectEquipmentSlotTv.setCompoundDrawables(null, null, drawable, null);
                showEquipmentSlotPicker();
                break;

            case R.id.select_expand_tv:
                // expandOptions is empty whenever the typed level is missing or invalid, so the
                // picker is never opened with nothing to show.
                if (expandOptions == null || expandOptions.length <= 0){
                    ToastUtil.show("当前盟会登记请输入1-9");
                    return;
                }
                isExpand = !isExpand;
                drawable = getResources().getDrawable(isExpand ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectExpandTv.setCompoundDrawables(null, null, drawable, null);
                showExpandPicker();
                break;
            case R.id.select_chanwu_tv:
                // A product list depends on the chosen slot and level, so both must be picked
                // first.
                if (selectEquipmentSlotTv.getText().toString().equals("请选择")){
                    ToastUtil.show("请先选择当前盟会");
                    return;
                }
                if (selectExpandTv.getText().toString().equals("请选择")){
                    ToastUtil.show("请先选择制作产物等级");
                    return;
                }
                isChanwu = !isChanwu;
                drawable = getResources().getDrawable(isChanwu ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectChanwuTv.setCompoundDrawables(null, null, drawable, null);
                showChanwuPicker();
                break;
            case R.id.select_chanwutp_tv:
                // chanwutp options come from the slot and the typed level, so both are required
                // here instead of the product level.
                if (selectEquipmentSlotTv.getText().toString().equals("请选择")){
                    ToastUtil.show("请先选择当前盟会");
                    return;
                }
                if (syntheticGradeEt.getText().toString().isEmpty()){
                    ToastUtil.show("请先输入当前盟会等级");
                    return;
                }
                isChanwutp = !isChanwutp;
                drawable = getResources().getDrawable(isChanwutp ? R.drawable.ic_triangle_up : R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectChanwutpTv.setCompoundDrawables(null, null, drawable, null);
                showChanwutpPicker();
                break;
        }
    }


    /**
     * Shows the three result labels with "--" and colours the part after the colon, so stale
     * numbers never stay visible after an input changes.
     */
    private void refreshDisplayResults() {
        extensionResultTv.setText(setTextViewColorSpan("升级所需熟练度：--"));
        antiResultTv.setText(setTextViewColorSpan("等级突破制作次数：--"));
        lowerResultTv.setText(setTextViewColorSpan("制作已选产物升级至下一盟会等级所需材料：--"));
    }

    private void setupTextWatchers() {

        // Any edit to the shulian field invalidates an earlier result.
        shulianEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshDisplayResults();
            }
        });
        syntheticGradeEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A valid level such as 5 builds the product-level options "5", "4", "3". In every
                // branch the three dependent selectors and their indexes are reset, because their
                // choices were tied to the old level.
                String gradeStr = s.toString().trim();
                if (!gradeStr.isEmpty()) {
                    try {
                        int grade = Integer.parseInt(gradeStr);
                        if (grade >= 1 && grade <= 9) {
                            expandOptions = buildExpandOptions(grade);
                            selectExpandTv.setText("请选择");
                            selectChanwuTv.setText("请选择");
                            selectChanwutpTv.setText("请选择");
                            selectedExpandIndex = 0;
                            selectedChanwutpIndex = 0;
                            selectedChanwuIndex = 0;
                        } else {
                            expandOptions = new String[0];
                            selectExpandTv.setText("请选择");
                            selectChanwuTv.setText("请选择");
                            selectChanwutpTv.setText("请选择");
                            selectedExpandIndex = 0;
                            selectedChanwutpIndex = 0;
                            selectedChanwuIndex = 0;
                        }
                    } catch (NumberFormatException e) {
                        expandOptions = new String[0];
                        selectExpandTv.setText("请选择");
                        selectChanwuTv.setText("请选择");
                        selectChanwutpTv.setText("请选择");
                        selectedExpandIndex = 0;
                        selectedChanwutpIndex = 0;
                        selectedChanwuIndex = 0;
                    }
                } else {
                    expandOptions = new String[0];
                    selectExpandTv.setText("请选择");
                    selectChanwuTv.setText("请选择");
                    selectChanwutpTv.setText("请选择");
                    selectedExpandIndex = 0;
                    selectedChanwutpIndex = 0;
                    selectedChanwuIndex = 0;
                }
                // Running the hint update after the reset also rebuilds chanwutpOptions and fills
                // that selector in when exactly one option exists.
                updateShulianHint();
                refreshDisplayResults();
            }
        });
    }

    /*选择当前盟会*/
    private void showEquipmentSlotPicker() {
        // The wheel opens at the slot confirmed last time, or at the first entry.
        WheelPickerBottomSheet picker = WheelPickerBottomSheet.newInstance(equipmentSlotOptions, selectedEquipmentSlotIndex);
        picker.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String selectedText) {
                selectedEquipmentSlotIndex = index;
                selectEquipmentSlotTv.setText(selectedText);
                isEquipmentSlotExpanded = !isEquipmentSlotExpanded;
                //重置制作产物等级
                selectChanwuTv.setText("请选择");
                selectExpandTv.setText("请选择");
                selectChanwutpTv.setText("请选择");
                selectedChanwutpIndex = 0;
                selectedExpandIndex = 0;
                selectedChanwuIndex = 0;

                    if (!selectEquipmentSlotTv.getText().toString().equals("请选择")){
                        chanwuOptions = new String[0];
                        // Builds the product list for the new slot from whatever text the
                        // product-level selector shows at this point; a list with exactly one
                        // entry is selected automatically, otherwise the selector keeps the
                        // placeholder.
                        chanwuOptions= CraftData.getDescriptionList(selectedText, selectExpandTv.getText().toString()).toArray(chanwuOptions);
                        if (chanwuOptions.length == 1){
                            selectChanwuTv.setText(chanwuOptions[0]);
                        }else{
                            selectChanwuTv.setText("请选择");
                        }

                        // The chanwutp list needs the typed level, so it is rebuilt only when the
                        // level field is not empty.
                        String inputGrade = syntheticGradeEt.getText().toString();
                        if (!inputGrade.isEmpty()) {
                            chanwutpOptions = new String[0];
                            chanwutpOptions= CraftData.getDescriptionList(selectEquipmentSlotTv.getText().toString(), inputGrade).toArray(chanwutpOptions);
                            if (chanwutpOptions.length == 1){
                                selectChanwutpTv.setText(chanwutpOptions[0]);
                            }else{
                                selectChanwutpTv.setText("请选择");
                            }
                        }
                    }



                updateShulianHint();
                refreshDisplayResults();

            }

            @Override
            public void dismiss() {
                // Runs when the sheet closes, whether or not a value was confirmed, so the arrow
                // always ends up pointing down.
                isEquipmentSlotExpanded = false;
                Drawable drawable = getResources().getDrawable( R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectEquipmentSlotTv.setCompoundDrawables(null, null, drawable, null);
            }
        });
        picker.show(getFragmentManager(), "select_equipment_slot_tv");
    }
    /*选择产物等级*/
    private void showExpandPicker() {
        // The guard in onClick has already made sure that expandOptions holds at least one entry.
        WheelPickerBottomSheet picker = WheelPickerBottomSheet.newInstance(expandOptions, selectedExpandIndex);
        picker.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String selectedText)
            {
                selectedExpandIndex = index;
                selectExpandTv.setText(selectedText);
                isExpand = !isExpand;
                //重置制作产物
                selectChanwuTv.setText("请选择");
                if (!selectEquipmentSlotTv.getText().toString().equals("请选择")){
                    chanwuOptions = new String[0];
                    chanwuOptions= CraftData.getDescriptionList(selectEquipmentSlotTv.getText().toString(), selectedText).toArray(chanwuOptions);
                    if (chanwuOptions.length == 1){
                        selectChanwuTv.setText(chanwuOptions[0]);
                    }else{
                        selectChanwuTv.setText("请选择");
                    }
                }
                updateShulianHint();
                refreshDisplayResults();
            }

            @Override
            public void dismiss()
            {
                isExpand = false;
                Drawable drawable = getResources().getDrawable( R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectExpandTv.setCompoundDrawables(null, null, drawable, null);
            }
        });
        picker.show(getFragmentManager(), "select_expand_tv");
    }

    /*选择制作产物*/
    private void showChanwuPicker() {
        WheelPickerBottomSheet picker = WheelPickerBottomSheet.newInstance(chanwuOptions, selectedChanwuIndex);
        picker.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String selectedText) {
                selectedChanwuIndex = index;
                selectChanwuTv.setText(selectedText);
                // Confirming a product only updates its text and index; the hint update that
                // follows can still change the chanwutp selector.
                isChanwu = !isChanwu;
                updateShulianHint();
                refreshDisplayResults();
            }

            @Override
            public void dismiss() {
                isChanwu = false;
                Drawable drawable = getResources().getDrawable( R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectChanwuTv.setCompoundDrawables(null, null, drawable, null);
            }
        });
        picker.show(getFragmentManager(), "select_chanwu_tv");
    }


    /*选择等级突破制作产物*/
    private void showChanwutpPicker() {
        WheelPickerBottomSheet picker = WheelPickerBottomSheet.newInstance(chanwutpOptions, selectedChanwutpIndex);
        picker.setOnConfirmListener(new WheelPickerBottomSheet.OnConfirmListener() {
            @Override
            public void onConfirm(int index, String selectedText)
            {
                selectedChanwutpIndex = index;
                selectChanwutpTv.setText(selectedText);
                isChanwutp = !isChanwutp;
                updateShulianHint();
                refreshDisplayResults();
            }

            @Override
            public void dismiss()
            {
                isChanwutp = false;
                Drawable drawable = getResources().getDrawable( R.drawable.ic_triangle_down);
                drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_6));
                selectChanwutpTv.setCompoundDrawables(null, null, drawable, null);
            }
        });
        picker.show(getFragmentManager(), "select_chanwutp_tv");
    }


    /**
     * Checks the inputs in order (level present, numeric, in 1 to 9, slot chosen) and stops at the
     * first failure with a matching hint. After that it rebuilds chanwutpOptions and sets the hint
     * to the allowed range, 0 to total minus 1; a total of 120, for example, gives "0 - 119".
     */
    private void updateShulianHint() {
        //清除输入框焦点
        shulianEt.clearFocus();
        String gradeStr = syntheticGradeEt.getText().toString().trim();
        if (gradeStr.isEmpty()) {
            shulianEt.setHint("请输入当前盟会等级");
            return;
        }
        int grade;
        try {
            grade = Integer.parseInt(gradeStr);
        } catch (NumberFormatException e) {
            shulianEt.setHint("请输入合法盟会等级");
            return;
        }
        if (grade < 1 || grade > 9) {
            shulianEt.setHint("请输入合法盟会等级");
            return;
        }
        //判断是否选择当前盟会
        if (selectEquipmentSlotTv.getText().toString().equals("请选择")){
            shulianEt.setHint("请选择当前盟会");
            return;
        }
        //获取描述
        chanwutpOptions = new String[0];
        chanwutpOptions= CraftData.getDescriptionList(selectEquipmentSlotTv.getText().toString(), gradeStr).toArray(chanwutpOptions);
        // Fills the selector only when exactly one option exists; with several options it keeps
        // whatever it showed before.
        if (chanwutpOptions.length == 1){
            selectChanwutpTv.setText(chanwutpOptions[0]);
        }

        int total = CraftData.getLevelExperience(selectEquipmentSlotTv.getText().toString(), grade);
        // A total of zero or less gives no usable range, so a prompt replaces the numeric hint.
        if (total > 0) {
            int max = total - 1;
            shulianEt.setHint("0 - " + max);
        } else {
            shulianEt.setHint("请选择当前盟会和盟会等级");
        }
    }

    /**
     * Lets each watcher above override only afterTextChanged.
     */
    private abstract static class SimpleTextWatcher implements TextWatcher {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
    }
    /**
     * Uses the window token of the focused view to hide the keyboard; with no focused view,
     * nothing happens.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(requireContext().INPUT_METHOD_SERVICE);
        View currentFocus = getDialog() != null ? getDialog().getCurrentFocus() : null;
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
    }

    // 已有熟练度
    private int getShulianCount() {
        String value = shulianEt.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * The checks run in a fixed order, and each failure shows a toast and returns, so the result
     * lines keep "--" until every input passes.
     */
    private void onCalculateClick() {
       try{
           String gradeStr = syntheticGradeEt.getText().toString();
           if (gradeStr.isEmpty()) {
               ToastUtil.show("当前盟会等级请输入1-9");
               return;
           }
           // The field might not hold a plain integer, so parseInt can throw here; the catch at
           // the end of the method turns that into a single generic toast.
           int grade = Integer.parseInt(gradeStr);
           if (grade < 1 || grade > 9) {
               ToastUtil.show("当前盟会等级请输入1-9");
               return;
           }
           //判断是否选择制作产物等级
           if (selectExpandTv.getText().toString().equals("请选择")){
               ToastUtil.show("请先选择制作产物等级");
               return;
           }
           //判断是否选择制作产物
           if (selectChanwuTv.getText().toString().equals("请选择")){
               ToastUtil.show("请先选择制作产物");
               return;
           }
           //判断熟练度是否超出范围
           int inputShulian = getShulianCount();
           int total = CraftData.getLevelExperience(selectEquipmentSlotTv.getText().toString(), grade);
           // The shulian count must stay below the total: with a total of 100, an input of 99
           // passes and 100 is rejected. A total of 0 allows only 0.
           int max = total == 0 ? 0 : total - 1;
           if (inputShulian > max){
               ToastUtil.show("当前熟练度请输入0 - " + (total == 0 ? 0 : total - 1));
               return;
           }
           //检查是否选择等级突破制作产物
           if (selectChanwutpTv.getText().toString().equals("请选择")){
               ToastUtil.show("请先选择等级突破制作产物");
               return;
           }
           // Shown only after every check has passed, so the three lines are always filled
           // together from one set of inputs.
           extensionResultTv.setText(setTextViewColorSpan("升级所需熟练度：" + total));

           int yield = CraftData.getCraftYield(selectEquipmentSlotTv.getText().toString(), grade);
           antiResultTv.setText(setTextViewColorSpan("等级突破制作次数：" + yield));

           // The product-level text always comes from buildExpandOptions, so it is a plain
           // positive integer.
           int expand = Integer.parseInt(selectExpandTv.getText().toString());
           String report =  CraftData.calculateCraftReport(
                   selectEquipmentSlotTv.getText().toString(),
                   grade,
                   expand,
                   selectChanwuTv.getText().toString(),
                   inputShulian,
                   selectChanwutpTv.getText().toString()
           );

           // The newline puts the multi-line report below its label, and the colour span still
           // covers everything after the colon.
           lowerResultTv.setText(setTextViewColorSpan("制作已选产物升级至下一盟会等级所需材料：\n" + report));
       }
       catch (NumberFormatException e){
            ToastUtil.show("请输入有效的数字");
           return;
       }
    }
    /**
     * Order matters here: clearing the level field fires its watcher, which clears the options and
     * sets a hint, and clearing the shulian field fires its refresh. Setting the hint afterwards
     * makes sure this prompt is the one left showing.
     */
    private void onResetClick(){
        selectedEquipmentSlotIndex = 0;
        selectedExpandIndex = 0;
        selectedChanwuIndex = 0;

        selectEquipmentSlotTv.setText("请选择");
        syntheticGradeEt.setText("");
        selectExpandTv.setText("请选择");
        selectChanwuTv.setText("请选择");
        selectChanwutpTv.setText("请选择");
        shulianEt.setText("");
        shulianEt.setHint("请选择当前盟会和盟会等级");
        refreshDisplayResults();
    }
    /**
     * Returns the level and up to two lower levels, keeping only those above zero, highest first:
     * 9 gives "9", "8", "7"; 2 gives "2", "1"; 1 gives just "1".
     */
    private String[] buildExpandOptions(int grade) {
        List<String> options = new ArrayList<>();
        int minus1 = grade - 1;
        int minus2 = grade - 2;
        if (grade > 0) {
            options.add(String.valueOf(grade));
        }
        if (minus1 > 0) {
            options.add(String.valueOf(minus1));
        }
        if (minus2 > 0) {
            options.add(String.valueOf(minus2));
        }
        return options.toArray(new String[0]);
    }
    //冒号后的文字设为强调色
    private SpannableStringBuilder setTextViewColorSpan(String text){
        String keyword = "：";
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (getActivity() != null && text.contains(keyword)) {
            int start = text.indexOf(keyword) + 1;
            int end = text.length();
            if (start < end) {
                spannableString.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }
}
