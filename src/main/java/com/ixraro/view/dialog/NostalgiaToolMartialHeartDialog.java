/*
 * A bottom-sheet dialog that collects up to twenty heart rows, each with a level and four
 * attribute flags, turns them into HeartCalculator requests, and shows the resulting attribute
 * bonuses and material counts. Two radio groups pick whether attributes and levels are entered
 * once for all rows or per row, and the chosen pair decides which views show and which inputs
 * buildRequests reads. The count field is debounced and clamped to 1..20, and dataList is resized
 * to match, so the row list, readGradeCount and the adapter stay in step. Any change to an input
 * puts placeholder text back in both result views until calculate runs again.
 */
package com.ixraro.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.listadapter.HeartAdapter;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.HeartItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DensityUtil2;
import unnamed.HeartCalculator;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

public class NostalgiaToolMartialHeartDialog extends BaseDialogFragment implements View.OnClickListener {
    /** 合成阶级 */
    public EditText gradeEt;
    /**
     * Choosing check_box means one attribute set for all rows, and suggestion_cb means per-row
     * attributes.
     */
    public RadioGroup feedbackTypeGroup;
    public RelativeLayout shuxingRela;
    public CheckBox bingCheckBox, huoCheckBox, xuanCheckBox, duCheckBox;
    public TextView shuMaiTv;
    /**
     * Choosing level_box means one level from xinluoEt for all rows, and level_cb means per-row
     * levels.
     */
    public RadioGroup levelTypeGroup;
    /** 扩展后结果显示 */
    public TextView extensionResultTv;
    /** 破脉后结果显示 */
    public TextView antiResultTv;
    /** 构造数据放到recyclerview */
    public RecyclerView recyclerView;
    /** 统一心洛等级输入，有效范围1~8 */
    public EditText xinluoEt;
    public NestedScrollView scrollView;
    public RelativeLayout xinluoRela;
    /** 心洛数据列表，默认20个 */
    public List<HeartItem> dataList = new ArrayList<>();
    /** 勾选属性后多布局展示 */
    public boolean isCheckbox = false;
    /** 勾选等级后多布局展示 */
    public boolean isEasy = false;
    /**
     * The pending debounce task for gradeEt; it is kept so that a later keystroke, editor action
     * or focus loss can cancel it before it runs.
     */
    public Runnable runnable;
    public HeartAdapter adapter;
    public TextWatcher textWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each keystroke cancels the previous pending task and posts a new one, so
            // normalizeGradeInput runs only once typing has paused for 500 ms.
            if (runnable != null) {
                gradeEt.removeCallbacks(runnable);
            }
            runnable = () -> normalizeGradeInput();
            gradeEt.postDelayed(runnable, 500);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 重置
     */
    public final void reset() {
        // 清空数量输入框
        gradeEt.removeTextChangedListener(textWatch);
        // The watcher is detached while the field is cleared so that clearing does not schedule a
        // debounce task; the count is normalized directly at the end of reset.
        gradeEt.setText("");
        gradeEt.addTextChangedListener(textWatch);
        // 重置为属性单独选择
        feedbackTypeGroup.check(R.id.suggestion_cb);
        // Set explicitly as well, because RadioGroup.check on a button that is already checked
        // does not fire the change listener, so the flag would otherwise keep its old value.
        isCheckbox = false;
        shuxingRela.setVisibility(View.GONE);
        // 重置为等级单独输入
        levelTypeGroup.check(R.id.level_cb);
        isEasy = false;
        xinluoRela.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // 重置属性选择
        bingCheckBox.setChecked(false);
        huoCheckBox.setChecked(false);
        xuanCheckBox.setChecked(false);
        duCheckBox.setChecked(false);
        updatePulseText();
        // 清空心洛等级输入
        xinluoEt.setText("");
        // 重置心洛数据列表（共20个，全部默认值）
        resetHearts(20);
        // 通知adapter刷新界面并复位checkbox显示
        if (adapter != null) {
            // resetHearts replaced every row with defaults, so the whole list has to be redrawn.
            adapter.notifyDataSetChanged();
            adapter.setHideCheckboxes(false);
        }
        // 恢复滚动区域高度
        if (scrollView != null) {
            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            // 450 is the height used when levels are entered per row; the unified-level layout
            // uses 350 instead, to make room for the shared level input.
            params.height = DensityUtil2.dp2px(getContext(), 450.0F);
            scrollView.setLayoutParams(params);
        }
        normalizeGradeInput();
        updateResultTexts();
    }

    /**
     * Shows the result headers with "--" as placeholders, so that results from an earlier
     * calculation never sit beside inputs that have since changed.
     */
    public final void updateResultTexts() {
        extensionResultTv.setText(colorizeResult("根据当前等级和心洛数量选择获得属性如下：\n--"));
        antiResultTv.setText(colorizeResult("破脉及升级心络等级需要材料：\n--"));
    }

    /**
     * Applies the same clamping as normalizeGradeInput: empty or non-numeric text gives 20, "0"
     * gives 1, "35" gives 20 and "7" gives 7.
     */
    public final int readGradeCount() {
        String count = gradeEt.getText().toString().trim();
        if (count.isEmpty()) return 20;
        try {
            int n = Integer.parseInt(count);
            if (n < 1) return 1;
            if (n > 20) return 20;
            return n;
        } catch (NumberFormatException ignored) {
            return 20;
        }
    }

    public final void bindInputListeners() {
        // 合成阶级
        gradeEt.addTextChangedListener(textWatch);
        // Pressing the keyboard action button cancels the pending debounce task and normalizes at
        // once, so the value is settled before the keyboard closes.
        gradeEt.setOnEditorActionListener((v, actionId, event) -> {
            if (runnable != null) {
                gradeEt.removeCallbacks(runnable);
            }
            normalizeGradeInput();
            hideKeyboard();
            return true;
        });
        // Losing focus also settles the value at once. hideKeyboard clears focus, so this listener
        // runs whenever the keyboard is hidden from this field.
        gradeEt.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                if (runnable != null) {
                    gradeEt.removeCallbacks(runnable);
                }
                normalizeGradeInput();
            }
        });
    }

    public final void bindSelectionListeners() {
        // 属性类型：统一 / 单独
        feedbackTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            updateResultTexts();
            if (checkedId == R.id.check_box) {
                isCheckbox = true;
                shuxingRela.setVisibility(View.VISIBLE);
                // The row list is hidden only when attributes and levels are both unified, because
                // then no row holds anything to edit.
                if (isCheckbox && isEasy) {
                    recyclerView.setVisibility(View.GONE);
                }
            } else if (checkedId == R.id.suggestion_cb) {
                isCheckbox = false;
                shuxingRela.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter is told about both flags, so each row shows only the per-row inputs that
            // the current mode still needs.
            if (adapter != null) adapter.setHideCheckboxes(isCheckbox);
            if (adapter != null) adapter.setLevelInputHidden(isEasy);
        });
        // 等级类型：统一输入 / 单独输入
        levelTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
            updateResultTexts();
            if (checkedId == R.id.level_box) {
                isEasy = true;
                if (isCheckbox && isEasy) {
                    recyclerView.setVisibility(View.GONE);
                }
                // The level listener never hides the row list unless attributes are already
                // unified; with per-row attributes the rows stay visible so their flags can still
                // be ticked.
                xinluoRela.setVisibility(View.VISIBLE);
                if (scrollView != null) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    params.height = DensityUtil2.dp2px(getContext(), 350.0F);
                    scrollView.setLayoutParams(params);
                }
            } else if (checkedId == R.id.level_cb) {
                isEasy = false;
                xinluoRela.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (scrollView != null) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    params.height = DensityUtil2.dp2px(getContext(), 450.0F);
                    scrollView.setLayoutParams(params);
                }
            }
            if (adapter != null) adapter.setHideCheckboxes(isCheckbox);
            if (adapter != null) adapter.setLevelInputHidden(isEasy);
        });
        // 冰属性
        bingCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePulseText();
            updateResultTexts();
        });
        // 火属性
        huoCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePulseText();
            updateResultTexts();
        });
        // 玄属性
        xuanCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePulseText();
            updateResultTexts();
        });
        // 毒属性
        duCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updatePulseText();
            updateResultTexts();
        });
    }

    /**
     * Works through the count field in a fixed order: clamp the text, rewrite it only if it
     * differs, then resize dataList. For example, "35" becomes "20", "abc" becomes "20" and "007"
     * becomes "7". Empty text stays empty but still sizes the list to 20.
     */
    public final void normalizeGradeInput() {
        String text = gradeEt.getText().toString().trim();
        int value;
        if (text.isEmpty()) {// 为空时默认20个
            value = 20;
        } else {
            value = 20;
            try {
                value = Integer.parseInt(text);
            } catch (NumberFormatException ignored) {
            }
            if (value < 1) value = 1;
            else if (value > 20) value = 20;
        }
        String normalized = text.isEmpty() ? "" : String.valueOf(value);
        boolean changed = !text.isEmpty() && !text.equals(normalized);
        if (changed) {
            // The watcher is detached around setText so that rewriting the field does not post
            // another debounce task, and the cursor is moved to the end of the new text.
            gradeEt.removeTextChangedListener(textWatch);
            gradeEt.setText(normalized);
            gradeEt.setSelection(normalized.length());
            gradeEt.addTextChangedListener(textWatch);
        }
        int oldSize = dataList.size();
        resizeHearts(value);
        // The adapter is refreshed only when the row count changed or the text was rewritten,
        // which avoids redrawing on a value that was already clean.
        if (oldSize != dataList.size() || changed) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
        updateResultTexts();
    }

    public final void updatePulseText() {
        updateResultTexts();
        List<String> selected = new ArrayList<>();
        if (bingCheckBox.isChecked()) selected.add("冰");
        if (huoCheckBox.isChecked()) selected.add("火");
        if (xuanCheckBox.isChecked()) selected.add("玄");
        if (duCheckBox.isChecked()) selected.add("毒");
        int count = selected.size();
        String text;
        // Maps the number of ticked attributes to a label: one gives 专脉, two gives 双脉, three gives
        // 叁脉, four gives 衡脉, and none gives "--".
        if (count == 1) {
            text = "专脉";
        } else if (count == 2) {
            text = "双脉";
        } else if (count == 3) {
            text = "叁脉";
        } else if (count == 4) {
            text = "衡脉";
        } else {
            text = "--";
        }
        shuMaiTv.setText(text);
    }

    /**
     * 构建请求，根据4种模式与输入数量 返回待请求的HeartRequest数组。
     * 校验不通过时抛IllegalArgumentException。
     */
    public final HeartCalculator.HeartRequest[] buildRequests(int count) throws IllegalArgumentException {
        // Caps the requested count at the number of rows, so the index loops below never go past
        // dataList.
        count = Math.min(count, dataList.size());
        boolean useChecked = feedbackTypeGroup.getCheckedRadioButtonId() == R.id.check_box;
        boolean isUnified = levelTypeGroup.getCheckedRadioButtonId() == R.id.level_box;
        List<HeartCalculator.HeartRequest> requests = new ArrayList<>();
        // Unified attributes with a unified level: the same level and attribute list are repeated
        // count times. For example, a count of 5 with level 3 and 冰 and 火 ticked gives five
        // identical requests.
        if (useChecked && isUnified) {
            // 统一属性+统一等级：count个相同请求
            List<String> attrs = getCheckedAttributes();
            if (attrs.isEmpty()) throw new IllegalArgumentException("请至少勾选一个属性");
            int level = readHeartLevel();
            if (level < 1 || level > 8) throw new IllegalArgumentException("请输入统一等级（1~8）");
            for (int i = 0; i < count; i++) {
                requests.add(new HeartCalculator.HeartRequest(level, attrs));
            }
        } else if (useChecked && !isUnified) {
            // 统一属性+单独等级：count个请求，等级按行取
            List<String> attrs = getCheckedAttributes();
            if (attrs.isEmpty()) throw new IllegalArgumentException("请先在上方选择统一属性");
            List<HeartItem> items = adapter.getData();
            if (items == null || items.size() < count) {
                throw new IllegalArgumentException("心络数据异常，请重新输入数量");
            }
            // Rows are checked in order, and the first row whose level is outside 1..8 stops the
            // build. For example, a level of 9 on index 2 gives a message naming row 三.
            for (int i = 0; i < count; i++) {
                int level = items.get(i).getLevel();
                if (level < 1 || level > 8) {
                    throw new IllegalArgumentException("心络" + toChineseNumeral(i) + "等级请输入1-8");
                }
                requests.add(new HeartCalculator.HeartRequest(level, attrs));
            }
        } else if (!useChecked && isUnified) {
            // 统一等级+单独属性：count个请求，等级来自xinluoEt，属性按行取
            List<HeartItem> items = adapter.getData();
            if (items == null || items.size() < count) {
                throw new IllegalArgumentException("心络数据异常，请重新输入数量");
            }
            for (int i = 0; i < count; i++) {
                HeartItem item = items.get(i);
                // readHeartLevel returns 0 for empty, non-numeric or out-of-range text, so the
                // 1..8 check here catches all three cases.
                int level = readHeartLevel();
                if (level < 1 || level > 8) {
                    throw new IllegalArgumentException("请输入统一等级（1~8）");
                }
                List<String> attrs = getItemAttributes(item);
                if (attrs.isEmpty()) {
                    throw new IllegalArgumentException("心络" + toChineseNumeral(i) + "至少勾选一个属性");
                }
                requests.add(new HeartCalculator.HeartRequest(level, attrs));
            }
        } else if (!useChecked && !isUnified) {
            // 单独属性+单独等级：count个请求，按行取等级 + 该行属性
            List<HeartItem> items = adapter.getData();
            if (items == null || items.size() < count) {
                throw new IllegalArgumentException("心络数据异常，请重新输入数量");
            }
            for (int i = 0; i < count; i++) {
                HeartItem item = items.get(i);
                int level = item.getLevel();
                if (level < 1 || level > 8) {
                    throw new IllegalArgumentException("心络" + toChineseNumeral(i) + "等级请输入1-8");
                }
                List<String> attrs = getItemAttributes(item);
                if (attrs.isEmpty()) {
                    throw new IllegalArgumentException("心络" + toChineseNumeral(i) + "至少勾选一个属性");
                }
                requests.add(new HeartCalculator.HeartRequest(level, attrs));
            }
        } else {
            throw new IllegalArgumentException("属性不统一时不能选择等级统一");
        }
        // The returned array always holds exactly count requests, because each branch either adds
        // one request per index or throws.
        return requests.toArray(new HeartCalculator.HeartRequest[0]);
    }

    /** 把0-based索引转成"一二三...二十"中文数字（1-20）。超出范围降级阿拉伯数字 */
    public final String toChineseNumeral(int index) {
        // Row numbers shown to the user start at one. Index 0 gives "一", index 19 gives "二十", and
        // index 20 falls outside the table and gives "21".
        int n = index + 1;
        String[] cn = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
                "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"};
        if (n < 1 || n > cn.length) return String.valueOf(n);
        return cn[n - 1];
    }

    public final void resetHearts(int count) {
        dataList.clear();
        for (int i = 0; i < count; i++) {
            // A new row starts at level 0 with no attributes ticked. Level 0 fails the 1..8 check
            // in buildRequests, so each row needs a level before it can be calculated.
            dataList.add(new HeartItem(0, false, false, false, false));
        }
    }

    /**
     * Unlike resetHearts, this keeps the data in existing rows: growing adds default rows at the
     * end, and shrinking removes rows from the end backwards so that the indexes still to be
     * removed stay valid.
     */
    public final void resizeHearts(int count) {
        int oldSize = dataList.size();
        if (count == oldSize) return;
        if (count > oldSize) {
            for (int i = oldSize; i < count; i++) {
                dataList.add(new HeartItem(0, false, false, false, false));
            }
        } else {
            for (int i = oldSize - 1; i >= count; i--) {
                dataList.remove(i);
            }
        }
    }

    /**
     * Returns 0 rather than throwing for any unusable text, and callers treat 0 as invalid.
     */
    public final int readHeartLevel() {
        String value = xinluoEt.getText().toString().trim();
        if (value.isEmpty()) return 0;
        try {
            int n = Integer.parseInt(value);
            if (n >= 1 && n <= 8) return n;
        } catch (NumberFormatException ignored) {
        }
        return 0;
    }

    /**
     * Colours everything after the first full-width colon, so only the values stand out from the
     * header. In "…如下：\n--" the span covers "\n--". The text is returned unstyled when the
     * fragment has no activity, when there is no colon, or when the colon is the last character.
     */
    public final SpannableStringBuilder colorizeResult(String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        if (getActivity() == null) return sb;
        if (!text.contains("：")) return sb;
        int start = text.indexOf("：") + 1;
        if (start < text.length()) {
            sb.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.color_e05d45)),
                    start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, including the root layout. The root's id matches
        // none of the branches below, so tapping the background only dismisses the keyboard.
        hideKeyboard();
        int id = v.getId();
        if (id == R.id.calculation_tv) {
            calculate();
        } else if (id == R.id.reset_tv) {
            reset();
        } else if (id == R.id.return_tv) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nostalgia_tool_martial_heart_dialog, container);
        RelativeLayout rlRoot = view.findViewById(R.id.rlRoot);
        rlRoot.setOnClickListener(this::onClick);
        view.findViewById(R.id.calculation_tv).setOnClickListener(this::onClick);
        view.findViewById(R.id.reset_tv).setOnClickListener(this::onClick);
        view.findViewById(R.id.return_tv).setOnClickListener(this::onClick);
        gradeEt = view.findViewById(R.id.synthetic_grade_et);
        xinluoEt = view.findViewById(R.id.xinluo_et);
        feedbackTypeGroup = view.findViewById(R.id.rg_feedback_type);
        shuxingRela = view.findViewById(R.id.shuxing_cb_rela);
        bingCheckBox = view.findViewById(R.id.bing_cb);
        huoCheckBox = view.findViewById(R.id.huo_cb);
        xuanCheckBox = view.findViewById(R.id.xuan_cb);
        duCheckBox = view.findViewById(R.id.du_cb);
        shuMaiTv = view.findViewById(R.id.shu_mai_tv);
        levelTypeGroup = view.findViewById(R.id.rg_level_type);
        extensionResultTv = view.findViewById(R.id.extension_result_tv);
        antiResultTv = view.findViewById(R.id.anti_result_tv);
        recyclerView = view.findViewById(R.id.recyclerview);
        scrollView = view.findViewById(R.id.bg_scr);
        xinluoRela = view.findViewById(R.id.xinluo_rela);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The rows must exist before the adapter is built from dataList. The listeners are bound
        // after the adapter exists, so their adapter calls have a target.
        resetHearts(20);
        adapter = new HeartAdapter(dataList, isCheckbox, () -> {
            // Whenever the adapter fires this callback, the result views go back to placeholders,
            // as they do for the dialog's own inputs.
            updateResultTexts();
        });
        recyclerView.setAdapter(adapter);
        bindSelectionListeners();
        bindInputListeners();
        updateResultTexts();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // 获取当前窗口的属性
            WindowManager.LayoutParams params =
                    window.getAttributes();
            // The transparent background lets the layout's own shape show. The window spans the
            // screen width, fills the height and sits at the bottom with a slide-up animation.
            window.setBackgroundDrawable(new ColorDrawable(0));
            params.width = ScreenUtil.getScreenWidth(); // 设置窗口宽度为屏幕宽度
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;//对话框显示的位置在底部
            params.windowAnimations = R.style.BottomToTopAnim;
            window.setAttributes(params);
        }
    }

    /**
     * Attributes are always listed in the fixed order 冰, 火, 玄, 毒, whatever order the boxes were
     * ticked in. getItemAttributes uses the same order for rows.
     */
    public final List<String> getCheckedAttributes() {
        List<String> list = new ArrayList<>();
        if (bingCheckBox.isChecked()) list.add("冰");
        if (huoCheckBox.isChecked()) list.add("火");
        if (xuanCheckBox.isChecked()) list.add("玄");
        if (duCheckBox.isChecked()) list.add("毒");
        return list;
    }

    public final void hideKeyboard() {
        // requireContext and requireDialog throw if the fragment is not attached or has no dialog.
        // The keyboard is touched only when some view holds focus.
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = requireDialog().getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            currentFocus.clearFocus();
        }
    }

    public final void calculate() {
        // Normalizing first makes the row list match the count, so readGradeCount and dataList
        // agree before the requests are built.
        normalizeGradeInput();
        int gradeCount = readGradeCount();
        HeartCalculator.HeartRequest[] requests;
        try {
            requests = buildRequests(gradeCount);
        } catch (IllegalArgumentException e) {
            // Input checks and calculator failures are told apart: validation messages are shown
            // as they are, while calculator errors get the 计算失败 prefix.
            ToastUtil.showToast(e.getMessage());
            return;
        }
        try {
            showResult(HeartCalculator.calculate(requests));
        } catch (IllegalArgumentException e) {
            ToastUtil.showToast("计算失败：" + e.getMessage());
        }
    }

    public final List<String> getItemAttributes(HeartItem item) {
        List<String> list = new ArrayList<>();
        if (item.isBing()) list.add("冰");
        if (item.isHuo()) list.add("火");
        if (item.isXuan()) list.add("玄");
        if (item.isDu()) list.add("毒");
        return list;
    }

    public final void showResult(HeartCalculator.HeartResult result) {
        StringBuilder sb = new StringBuilder("根据当前等级和心洛数量选择获得属性如下：\n");
        for (Map.Entry<String, Integer> entry : result.attributes.entrySet()) {
            // Writes one line per attribute entry, in the map's iteration order, such as "冰攻击
            // +12".
            sb.append(entry.getKey()).append("攻击 +").append(entry.getValue()).append("\n");
        }
        // The builder always starts with the header, so it is never empty here. This removes the
        // trailing newline, or the header's own newline when the map has no entries.
        if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
        extensionResultTv.setText(colorizeResult(sb.toString()));
        String anti = "破脉及升级心络等级需要材料：\n心络丹：" + result.heartPills + "\n破脉丹：" + result.breakPills;
        antiResultTv.setText(colorizeResult(anti));
    }
}
