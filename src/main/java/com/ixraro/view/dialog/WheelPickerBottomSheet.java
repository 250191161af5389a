/*
 * Shows a bottom sheet with a scrolling wheel of strings and reports which one sits in the center
 * when the user confirms. newInstance stores the items and the starting index in arguments.
 * onViewCreated reads them, builds the WheelLayoutManager and adapter, scrolls to the clamped
 * starting index, and reapplies the scale, fade and color effect through updateWheelItems on every
 * scroll. Confirm passes the center position and its string to the listener, then dismisses.
 * Because onDismiss also notifies the listener, a confirm yields onConfirm followed by dismiss,
 * while cancel or an outside tap yields only dismiss.
 */
package com.ixraro.view.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.custom.WheelLayoutManager;
import com.ixraro.zzb.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 滚轮选择器底部弹窗
 */
public class WheelPickerBottomSheet extends BottomSheetDialogFragment {

    public RecyclerView recyclerView;
    public WheelAdapter adapter;
    public WheelLayoutManager layoutManager;
    /**
     * Set from arguments in onViewCreated and replaced with an empty array when absent, so the
     * adapter never reads null.
     */
    public String[] items;
    public int selectedIndex = 0; // 选中的索引位置
    /**
     * Held in pixels: 60 dp converted in onViewCreated, for example 180 at density 3.
     */
    public int itemHeight; // item的高度
    /**
     * Receives both the confirm result and every dismissal; while null, neither is reported.
     */
    public OnConfirmListener confirmListener;

    /**
     * 更新滚轮效果：中间大，两边小
     */
    public final void updateWheelItems() {
        // Returns early when called before onViewCreated has created the RecyclerView and the
        // layout manager.
        if (recyclerView == null || layoutManager == null) {
            return;
        }

        int centerY = layoutManager.getCenterOffset();
        // Holds getItemHeight()'s value; a child this far or farther from the center gets ratio 1.
        int halfItemHeight = layoutManager.getItemHeight();

        // 找到中间位置的 View（聚焦项）
        View focusedView = layoutManager.findCenterView();

        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            // Each attached child's vertical midpoint is compared with the layout manager's center
            // offset; children that are not attached are not visited.
            int childCenterY = (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenterY - centerY);
            // Worked values: a child on the center gives ratio 0, scale 1.25 and alpha 1.0; one at
            // half that height away gives ratio 0.5, scale 1.05 and alpha 0.7; at the full height
            // or beyond, scale 0.85 and alpha 0.4.
            float ratio = Math.min(1f, (float) distance / halfItemHeight); // 限制范围 0~1

            // The text view is either the child itself or, for a container item, the view with id
            // tv_wheel_item; it is used only for the color change.
            TextView textView = null;
            if (child instanceof TextView) {
                textView = (TextView) child;
            } else if (child instanceof ViewGroup) {
                // 如果 child 是 FrameLayout，查找其中的 TextView（通过 ID）
                textView = child.findViewById(R.id.tv_wheel_item);
            }

            // 计算缩放比例：从中间向两边依次变小
            float scale = 1.25f - 0.4f * ratio; // 1.25 ~ 0.85

            // 计算透明度：中间1.0，向两边依次变淡
            float alpha = 1f - 0.6f * ratio;   // 1.0 ~ 0.4

            // Both branches apply the same scale and alpha to the child; only the text-view branch
            // also sets the color, dark for the view returned by findCenterView and light gray for
            // the rest.
            if (textView != null) {
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setAlpha(alpha);
                // 中间项调整颜色
                if (child == focusedView) {
                    textView.setTextColor(Color.parseColor("#333333"));
                } else {
                    textView.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                child.setScaleX(scale);
                child.setScaleY(scale);
                child.setAlpha(alpha);
            }
        }
    }

    /**
     * Storing the values as arguments lets onViewCreated read them again after the fragment is
     * recreated; the index is clamped there, not here.
     */
    public static WheelPickerBottomSheet newInstance(String[] items, int selectedIndex) {
        WheelPickerBottomSheet dialog = new WheelPickerBottomSheet();
        Bundle args = new Bundle();
        args.putStringArray("items", items);
        args.putInt("selected", selectedIndex);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the bottom sheet dialog puts the view into its own
        // container.
        return inflater.inflate(R.layout.bottom_sheet_wheel_picker, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs on every dismissal, whether from cancel, Back, an outside tap or confirm, so the
        // listener's dismiss is its close signal.
        super.onDismiss(dialog);
        if (confirmListener != null) {
            confirmListener.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is adjusted only when it is the Material BottomSheetDialog.
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();

            bottomSheetDialog.setCanceledOnTouchOutside(true);
            bottomSheetDialog.setCancelable(true);

            // design_bottom_sheet is the Material container that holds the inflated view; clearing
            // its background lets the layout's own background show.
            View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundResource(android.R.color.transparent);
                ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                // Wrapping content makes the sheet as tall as the picker content.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                // Opening expanded and skipping the collapsed state means the sheet shows in full
                // at once, and a downward drag hides it rather than stopping at a peek height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // 跳过折叠状态
                behavior.setSkipCollapsed(true);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 从 Arguments 获取数据
        Bundle args = getArguments();
        // Arguments hold the values from newInstance; a missing "selected" entry defaults to 0.
        if (args != null) {
            items = args.getStringArray("items");
            selectedIndex = args.getInt("selected", 0);
        }

        if (items == null) {
            // An empty array keeps getItemCount and the clamp below from failing on null.
            items = new String[0];
        }

        recyclerView = view.findViewById(R.id.rv_wheel);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);

        // 初始化 RecyclerView
        itemHeight = dpToPx(60);
        // dpToPx rounds, so 60 dp becomes 180 px at density 3.0; that height and the value 3 are
        // handed to WheelLayoutManager.
        layoutManager = new WheelLayoutManager(requireContext(), itemHeight, 3);
        recyclerView.setLayoutManager(layoutManager);

        // 为了避免执行 item 动画，设置 itemAnimator 为 null
        recyclerView.setItemAnimator(null);

        adapter = new WheelAdapter();
        recyclerView.setAdapter(adapter);
        // 添加滚动监听，实时更新滚轮效果
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Each scroll callback recomputes scale, alpha and color for the attached
                // children.
                updateWheelItems();
            }
        });

        // 滚动到选中项
        int targetPosition = Math.max(0, Math.min(selectedIndex, items.length - 1));
        // targetPosition is clamped into the item range: index 7 with 5 items gives 4, -2 gives 0,
        // and an empty list gives 0. The scroll is posted so it runs once the RecyclerView is laid
        // out, and the effect is posted again so it reads the children after the scroll has placed
        // them.
        recyclerView.post(() -> {
            layoutManager.scrollToCenterPosition(targetPosition);
            // 滚动到目标位置后，更新一次滚轮效果
            recyclerView.post(this::updateWheelItems);
        });

        // 取消按钮
        btnCancel.setOnClickListener(v -> dismiss());

        // 确定按钮
        btnConfirm.setOnClickListener(v -> {
            // 使用 layoutManager 获取当前中心位置
            int position = layoutManager.getCenterPosition();
            // Nothing is reported when there is no center item or no listener; the sheet is
            // dismissed either way, which then calls the listener's dismiss through onDismiss.
            if (position != RecyclerView.NO_POSITION && confirmListener != null) {
                confirmListener.onConfirm(position, items[position]);
            }
            dismiss();
        });
    }

    /**
     * Read at confirm time and in onDismiss, so it can be set before or after the sheet is shown.
     */
    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    /**
     * onConfirm gets the center index and its string; dismiss is called on every close, and on
     * confirm it comes after onConfirm.
     */
    public interface OnConfirmListener {
        void onConfirm(int index, String item);

        void dismiss();
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel: 60 dp at density 2.75
     * gives 165 px.
     */
    public final int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    /**
     * Reads the enclosing sheet's items array directly, so its count and texts follow that field.
     */
    public class WheelAdapter extends RecyclerView.Adapter<WheelAdapter.ItemViewHolder> {

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                // Item layouts need a TextView with id tv_wheel_item; updateWheelItems looks up
                // the same id.
                textView = itemView.findViewById(R.id.tv_wheel_item);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // 确保位置有效
            if (position < 0 || position >= items.length) {
                // An out-of-range position leaves the holder's previous text unchanged.
                return;
            }

            holder.textView.setText(items[position]);
            // 设置单行显示，超出部分用省略号
            holder.textView.setMaxLines(1);
            // One line with an end ellipsis, together with the max width from onCreateViewHolder,
            // cuts long strings down to a single line.
            holder.textView.setLines(1);
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
            holder.textView.setHorizontallyScrolling(true);

            // 重置状态（重要：避免复用时状态错乱）
            resetItemView(holder.textView);

            // 为每个 item 设置点击监听器，点击后滚动到该项
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time because it may have shifted since binding;
                // tapping an item scrolls it to the center but does not confirm it.
                int clickedPosition = holder.getLayoutPosition(); // 使用 getLayoutPosition 获取实际位置
                if (clickedPosition != RecyclerView.NO_POSITION) {
                    // 滚动到该位置
                    layoutManager.scrollToCenterPosition(clickedPosition);
                }
            });
        }


        @Override
        public int getItemCount() {
            // Relies on items being non-null, which onViewCreated ensures before the adapter is
            // attached.
            return items.length;
        }

        @NonNull
        @Override
        public WheelAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wheel_text, parent, false);
            ItemViewHolder holder = new ItemViewHolder(view);

            // 设置动态最大宽度：屏幕宽度的 70%（确保不占据满屏宽度）
            // 这样适配所有手机，长文本会显示省略号
            int screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
            // 70% of the screen width, truncated: 1080 × 0.7 gives 756 pixels.
            int maxWidth = (int) (screenWidth * 0.7f);
            holder.textView.setMaxWidth(maxWidth);

            return holder;
        }

        @Override
        public void onViewRecycled(@NonNull ItemViewHolder holder) {
            // Resetting on recycle makes a reused view start unscaled; updateWheelItems reapplies
            // the effect on the next scroll.
            super.onViewRecycled(holder);
            // 在 View 被回收时重置状态，避免复用时状态错乱
            resetItemView(holder.textView);
        }

        // 重置 item 状态：恢复默认缩放、透明度、颜色和字体样式
        public final void resetItemView(TextView textView) {
            // Resets the text view to scale 1, alpha 1, dark gray and normal weight;
            // updateWheelItems sets scale and alpha on each item's root view.
            textView.setScaleX(1.0f);
            textView.setScaleY(1.0f);
            textView.setAlpha(1.0f);
            // 恢复默认颜色 #333333
            textView.setTextColor(Color.parseColor("#333333"));
            // 恢复默认字体样式（非粗体）
            textView.setTypeface(null, android.graphics.Typeface.NORMAL);
        }
    }
}
