/*
 * Edits a list of HeartItem entries, one row each, made of a level field clamped to 1–8 and four
 * check boxes whose checked count picks a pulse label. Rows write user edits straight into the
 * shared items list and then call the single OnDataChangedListener. Each view holder keeps its
 * bound position and a binding flag. bind() fills the views from the item with the listeners held
 * off, so programmatic updates never come back as edits. Two flags hide the level field or the
 * check boxes and pulse label, and changing either flag rebinds every row.
 */
package com.ixraro.listadapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.HeartItem;

import java.util.List;

public class HeartAdapter extends RecyclerView.Adapter<HeartAdapter.HeartViewHolder> {

    /**
     * Kept by reference, not copied: row edits change the caller's list, and getData returns that
     * same list.
     */
    public final List<HeartItem> items;
    public boolean hideCheckboxes; // true时隐藏复选框和脉名
    public boolean levelInputHidden = false; // true:隐藏心络等级输入框
    /**
     * May be null; notifyChanged checks for null before calling it.
     */
    public final OnDataChangedListener listener;

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public HeartAdapter(List<HeartItem> items, boolean hideCheckboxes, OnDataChangedListener listener) {
        this.items = items;
        this.hideCheckboxes = hideCheckboxes;
        this.listener = listener;
    }

    public List<HeartItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setLevelInputHidden(boolean hidden) {
        this.levelInputHidden = hidden;
        // Visibility is applied only in bind(), so every row must be rebound for the change to
        // show.
        notifyDataSetChanged();
    }

    public void setHideCheckboxes(boolean hideCheckboxes) {
        this.hideCheckboxes = hideCheckboxes;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HeartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_martial_hear, parent, false);
        return new HeartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeartViewHolder holder, int position) {
        holder.bind(position, items.get(position));
    }

    public class HeartViewHolder extends RecyclerView.ViewHolder {
        public EditText levelInput;
        public CheckBox bingCheck, huoCheck, xuanCheck, duCheck;
        public TextView pulseTypeView;
        public TextView heartLevelLabel;

        /**
         * The watcher and the check listener read this to find which item to change. While it is
         * NO_POSITION (-1), before the first bind, both listeners ignore events.
         */
        public int boundPosition = RecyclerView.NO_POSITION; // 当前绑定的位置
        // 防止在bind过程中触发监听导致递归更新
        public boolean binding = false;

        // EditText 内容变化时更新数据
        public TextWatcher levelWatcher;

        // CheckBox 监听器
        public final CompoundButton.OnCheckedChangeListener checkListener;

        public HeartViewHolder(@NonNull View itemView) {
            super(itemView);
            levelInput = itemView.findViewById(R.id.xinluo_et);
            bingCheck = itemView.findViewById(R.id.bing_cb);
            huoCheck = itemView.findViewById(R.id.huo_cb);
            xuanCheck = itemView.findViewById(R.id.xuan_cb);
            duCheck = itemView.findViewById(R.id.du_cb);
            pulseTypeView = itemView.findViewById(R.id.shu_mai_tv);
            heartLevelLabel = itemView.findViewById(R.id.xinluo_tv);

            // 初始化 TextWatcher
            levelWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Ignores changes made by bind() and by this watcher's own rewrite below.
                    if (binding) return;
                    int pos = boundPosition;
                    // Drops events from a holder whose position is unset or lies beyond a list
                    // that has since shrunk.
                    if (pos < 0 || pos >= items.size()) return;

                    // 获取输入文本并解析为整数
                    String text = s.toString().trim();
                    // Empty text stores level 0, which bind() shows as an empty field.
                    int value = 0;
                    boolean invalidInput = false;
                    if (!text.isEmpty()) {
                        try {
                            // Examples: "12" parses to 12 and is clamped to 8; "0" and "-3" become
                            // 1; "abc" or a number too big for an int goes to the catch and stores
                            // 0.
                            value = Integer.parseInt(text);
                            // 限制范围 1~8
                            if (value < 1) value = 1;
                            if (value > 8) value = 8;
                        } catch (NumberFormatException e) {
                            value = 0; // 无效输入（如非数字）视为0
                            invalidInput = true;
                        }
                    }
                    HeartItem item = items.get(pos);
                    // The listener fires only when the stored level actually changes, so typing
                    // the same value again stays silent.
                    if (item.getLevel() != value) {
                        item.setLevel(value);
                        notifyChanged();
                    }
                    // 如果输入无效，转换为实际的 level 值
                    if (invalidInput || value != Integer.parseInt(text.isEmpty() ? "0" : text)) {
                        // 可以更新 EditText 显示为数字
                        binding = true;
                        // When the typed text differs from the stored level, such as "12" stored
                        // as 8, the field is rewritten with the stored value. The binding flag is
                        // set around the rewrite so this watcher skips its own change, and the
                        // cursor is then moved to the end.
                        levelInput.setText(String.valueOf(value));
                        levelInput.setSelection(levelInput.getText().length());
                        binding = false;
                    }
                }
            };

            // 初始化 CheckBox 监听器
            checkListener = (buttonView, isChecked) -> {
                // 防止 bind 时触发
                if (binding) return;
                // Same guard as in the watcher: events from an unbound or out-of-range holder are
                // dropped.
                int pos = boundPosition;
                if (pos < 0 || pos >= items.size()) return;
                HeartItem item = items.get(pos);

                // One listener serves all four boxes, and the view id decides which flag of the
                // item is set.
                int id = buttonView.getId();
                if (id == R.id.bing_cb) {
                    item.setBing(isChecked);
                } else if (id == R.id.huo_cb) {
                    item.setHuo(isChecked);
                } else if (id == R.id.xuan_cb) {
                    item.setXuan(isChecked);
                } else if (id == R.id.du_cb) {
                    item.setDu(isChecked);
                }
                // 重新计算脉名并更新 UI
                refreshPulseType(item);
                // The pulse label is updated in place before the owner is told, so the row needs
                // no rebind.
                notifyChanged();
            };
        }

        public void bind(int position, HeartItem item) {
            // Position and flag are set first, so the setText and setChecked calls below cannot
            // reach any item through the listeners.
            boundPosition = position;
            binding = true;

            // 动态设置标签宽度（按“心络二十等级：”的宽度设定）
            TextView label = heartLevelLabel;
            // The minimum width is measured from the widest label text, so labels for every row
            // line up at the same width.
            float maxWidth = label.getPaint().measureText("心络二十等级：");
            label.setMinWidth((int) Math.ceil(maxWidth));

            // 显示“心络X等级：”（X为当前位置对应的中文数字）
            label.setText("心络" + toChineseNumber(position) + "等级：");

            // 心络等级输入框绑定
            levelInput.removeTextChangedListener(levelWatcher);
            // A level of 0 or less shows as an empty field, not as "0".
            levelInput.setText(item.getLevel() > 0 ? String.valueOf(item.getLevel()) : "");
            levelInput.addTextChangedListener(levelWatcher);

            // 取消旧的监听
            bingCheck.setOnCheckedChangeListener(null);
            // Listeners stay detached while the states are set, so setChecked on a recycled holder
            // cannot write into an item.
            huoCheck.setOnCheckedChangeListener(null);
            xuanCheck.setOnCheckedChangeListener(null);
            duCheck.setOnCheckedChangeListener(null);

            // 设置选中状态
            bingCheck.setChecked(item.isBing());
            huoCheck.setChecked(item.isHuo());
            xuanCheck.setChecked(item.isXuan());
            duCheck.setChecked(item.isDu());

            // 绑定复选框监听器
            bingCheck.setOnCheckedChangeListener(checkListener);
            huoCheck.setOnCheckedChangeListener(checkListener);
            xuanCheck.setOnCheckedChangeListener(checkListener);
            duCheck.setOnCheckedChangeListener(checkListener);

            // 根据 levelInputHidden 和 hideCheckboxes 决定显示方式
            levelInput.setVisibility(levelInputHidden ? View.GONE : View.VISIBLE);
            // One visibility value covers the four boxes and the pulse label; the level field
            // follows its own flag.
            int visibility = hideCheckboxes ? View.GONE : View.VISIBLE;
            bingCheck.setVisibility(visibility);
            huoCheck.setVisibility(visibility);
            xuanCheck.setVisibility(visibility);
            duCheck.setVisibility(visibility);
            pulseTypeView.setVisibility(visibility);

            // 刷新脉名
            refreshPulseType(item);
            // Cleared last, so user events after binding are handled again.
            binding = false;
        }

        public final void refreshPulseType(HeartItem item) {
            // The pulse label depends only on how many of the four flags are set: counts 4, 3, 2
            // and 1 each have their own label, and 0 gives "--". For example, bing and du checked
            // gives a count of 2.
            int count = 0;
            if (item.isBing()) count++;
            if (item.isHuo()) count++;
            if (item.isXuan()) count++;
            if (item.isDu()) count++;
            String pulse;
            switch (count) {
                case 4:
                    pulse = "衡脉";
                    break;
                case 3:
                    pulse = "叁脉";
                    break;
                case 2:
                    pulse = "双脉";
                    break;
                case 1:
                    pulse = "专脉";
                    break;
                default:
                    pulse = "--";
                    break;
            }
            pulseTypeView.setText(pulse);
        }

        public final void notifyChanged() {
            if (listener != null) listener.onDataChanged();
        }

        public final String toChineseNumber(int n) {
            // Position 0 maps to "一", and positions 0–19 use the table. Any other position falls
            // back to digits, so position 24 gives "25".
            int num = n + 1; // position从0开始，对应1-20
            String[] cn = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"};
            if (num < 1 || num > 20) return String.valueOf(num);
            return cn[num - 1];
        }
    }
}
