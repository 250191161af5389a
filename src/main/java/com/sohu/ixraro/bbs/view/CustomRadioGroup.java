/*
 * Treats every CompoundButton found in this layout's children, including ones nested inside child
 * groups, as one single-choice group. A hierarchy listener attaches a shared checked-change
 * handler to each direct child's first button as it is added, and removes it when the child is
 * removed. When a button's checked state changes, the handler unchecks the previously selected id,
 * records the new one and notifies the OnCheckedIdChangeListener. The checking flag marks changes
 * the group makes itself, so the handler ignores the callbacks those changes trigger. Only one
 * button per direct child is tracked: the first found by a depth-first search.
 */
package com.sohu.ixraro.bbs.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

/**
 * 自定义组件。
 *    任务：把容器中（包括嵌套的）所有CompoundButton作为同一组单选按钮。
 *    步骤：
 *    1.监听视图树变化，有子视图加入时给其中的按钮设置选中监听。
 *    2.某个按钮被选中时，取消之前选中的按钮并更新选中id。
 *
 *    这里实现了参数生成 LayoutParams
 *  implements:addView,onFinishInflate
 */
public class CustomRadioGroup extends LinearLayout {

    // holds the checked id; the selection is empty by default
    public int checkedId = View.NO_ID;

    // 内部修改选中状态时为true，避免回调重入
    public boolean checking = false;

    // monitors the view tree changes
    public HierarchyListenerWrapper hierarchyListener;

    // 回调。监听器
    public CompoundButton.OnCheckedChangeListener checkChangeListener;

    public OnCheckedIdChangeListener checkListener;

    /**
     * 初始化（监听视图树变化）
     */
    public final void init() {
        // init runs from both constructors after super, so every group starts with no selection,
        // horizontal orientation and its own handler and wrapper.
        checkedId = View.NO_ID;
        setOrientation(LinearLayout.HORIZONTAL);

        // 子按钮的选中监听
        checkChangeListener = new CheckedChangeHandler();
        // 采用包装类，外部设置的视图树监听器仍会被回调。
        hierarchyListener = new HierarchyListenerWrapper();
        // Set through super because this class's override only stores a delegate in
        // hierarchyListener, which would never install the wrapper itself.
        super.setOnHierarchyChangeListener(hierarchyListener);
    }

    public CustomRadioGroup(Context context) {
        super(context);
        init();
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 加入子视图时，若其中的按钮已选中，则取消原来选中的按钮并更新选中id
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // 查找组件
        CompoundButton button = findCompoundButton(child);
        // Handles children that are already checked when added, e.g. from XML: the newest checked
        // child wins, so the old selection is cleared first.
        if (button != null && button.isChecked()) {
            // With checking true, the handler returns early when unchecking the old button fires
            // that button's listener.
            checking = true;

            // 原有的checkid选中 取消。
            if (checkedId != View.NO_ID) {
                checkButton(checkedId, false);
            }
            checking = false;
            // Reset before setCheckedId so later user clicks are handled again; setCheckedId also
            // notifies the listener.
            setCheckedId(button.getId());
        }

        // The wrapper's onChildViewAdded runs during this call, so the new button gets its
        // listener only after the checks above.
        super.addView(child, index, params);
    }

    /**
     * 检查布局参数类型
     */
    @Override
    public boolean checkLayoutParams(android.view.ViewGroup.LayoutParams p) {
        // ViewGroup passes params of any other type through generateLayoutParams before the child
        // is added.
        return p instanceof GroupLayoutParams;
    }

    /**
     * 获得选中id
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * 设置初始化.当从xml上加载完毕后回调
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 若已有选中id，则选中对应按钮
        if (checkedId != View.NO_ID) {
            // checkedId is set at this point when addView met a checked child during inflation;
            // re-checking it with checking true skips the handler, then setCheckedId reports it to
            // the listener again.
            checking = true;
            checkButton(checkedId, true);
            checking = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * 监听设置
     */
    public void setOnCheckedChangeListener(OnCheckedIdChangeListener listener) {
        checkListener = listener;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Stores the caller's listener as the wrapper's delegate instead of replacing the wrapper,
        // so button tracking keeps working and the caller still receives both callbacks.
        hierarchyListener.setDelegate(hierarchyListener, listener);
    }

    /**
     * 父组件生成子组件的参数
     */
    @Override
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get WRAP_CONTENT in both directions.
        return new GroupLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public GroupLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new GroupLayoutParams(getContext(), attrs);
    }

    /**
     * <p>This set of layout parameters defaults the width and the height of
     * the children to {@link android.view.ViewGroup.LayoutParams#WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class used the value read from the XML file.</p>
     *
     */
    public static class GroupLayoutParams extends LinearLayout.LayoutParams {

        public GroupLayoutParams (Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public GroupLayoutParams (int w, int h) {
            super(w, h);
        }

        @Override
        public void setBaseAttributes(TypedArray a,
                int widthAttr, int heightAttr) {

            // When the XML omits layout_width or layout_height, WRAP_CONTENT is used instead of
            // reading a missing attribute; e.g. a button given only layout_weight gets width
            // WRAP_CONTENT.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>Interface definition for a callback to be invoked when a checked
     * radio button changed in this group.</p>
     *
     */
    public interface OnCheckedIdChangeListener {
        /**
         * <p>Called when the checked radio button has changed.</p>
         *
         * @param group the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onCheckedIdChanged(CustomRadioGroup group, int checkedId);
    }

    /**
     * These static accessors let the inner handler classes read and change the outer group's
     * state.
     */
    public static int getCheckedId(CustomRadioGroup group) {
        return group.checkedId;
    }

    // 内部类 回调触发
    public class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

        public CheckedChangeHandler() {}

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // 若正在内部修改选中状态。返回
            if (CustomRadioGroup.isChecking(CustomRadioGroup.this)) {
                return;
            }
            // 取消上一个，设置子id选中并回调
            CustomRadioGroup.setChecking(CustomRadioGroup.this, true);
            // -1 is the value of View.NO_ID, so the previous button is cleared only when one is
            // selected.
            if (CustomRadioGroup.getCheckedId(CustomRadioGroup.this) != -1) {
                CustomRadioGroup.setChildChecked(CustomRadioGroup.this, CustomRadioGroup.getCheckedId(CustomRadioGroup.this), false);
            }
            CustomRadioGroup.setChecking(CustomRadioGroup.this, false);
            int id = compoundButton.getId();
            // Records the button's id and notifies the listener; the button has already changed
            // its own state.
            CustomRadioGroup.applyCheckedId(CustomRadioGroup.this, id);
        }
    }

    public static boolean setChecking (CustomRadioGroup group, boolean value) {
        return group.checking = value;
    }

    /**
     * 设置选中id。监听回调
     */
    public static void applyCheckedId (CustomRadioGroup group, int id) {
        group.setCheckedId(id);
    }

    public static boolean isChecking (CustomRadioGroup group) {
        return group.checking;
    }

    // 设置指定id按钮的选中状态
    public static void setChildChecked (CustomRadioGroup group, int checkedId, boolean checking) {
        group.checkButton(checkedId, checking);
    }

    /**
     * findViewById searches this group and all its descendants, so nested buttons are found; an id
     * that matches no CompoundButton is ignored.
     */
    public final void checkButton(int id, boolean state) {
        View child = findViewById(id);
        if (child != null && child instanceof CompoundButton) {
            ((CompoundButton) child).setChecked(state);
        }
    }

    public static CompoundButton findButton (View child) {
        return findCompoundButton(child);
    }

    public static CompoundButton.OnCheckedChangeListener getCheckChangeListener (CustomRadioGroup group) {
        return group.checkChangeListener;
    }

    /**
     * 在视图树中查找第一个CompoundButton
     */
    public static CompoundButton findCompoundButton (View v) {
        // Depth-first: returns the view itself if it is a button, else the first button in child
        // order, or null if there is none; e.g. a LinearLayout holding a TextView and then a
        // RadioButton yields the RadioButton.
        if (v instanceof CompoundButton) {
            return (CompoundButton)v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            int count = g.getChildCount();
            for (int i = 0 ; i < count ; i++) {
                CompoundButton child = findCompoundButton(g.getChildAt(i));
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Every selection change in addView, onFinishInflate and the handler ends here, so the
     * listener sees each new id.
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (checkListener != null) {
            checkListener.onCheckedIdChanged(this, checkedId);
        }
    }

    /**
     * 视图被加入时，给其中的按钮设置选中监听；被移除时，取消监听。
     */
    public class HierarchyListenerWrapper
            implements OnHierarchyChangeListener {

        public OnHierarchyChangeListener delegate;

        public HierarchyListenerWrapper() {}

        @Override
        @TargetApi(17)
        public void onChildViewAdded(View parent, View child) {
            // Buttons are only wired up for direct children of this group.
            if (parent == CustomRadioGroup.this) {
                CompoundButton button = findButton(child);
                if (button != null) {
                    // A button without an id gets a generated one on API 17 and above, because the
                    // handler and checkButton identify buttons by id; below 17 it keeps NO_ID.
                    if (button.getId() == View.NO_ID && Build.VERSION.SDK_INT >= 17) {
                        button.setId(View.generateViewId());
                    }
                    button.setOnCheckedChangeListener(getCheckChangeListener(CustomRadioGroup.this));
                }
            }
            // The external listener runs after the group's own work.
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == CustomRadioGroup.this) {
                CompoundButton button = findButton(child);
                if (button != null) {
                    // Detaching stops a removed button from changing this group's selection;
                    // checkedId is not changed here.
                    button.setOnCheckedChangeListener(null);
                }
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }

        public ViewGroup.OnHierarchyChangeListener setDelegate (HierarchyListenerWrapper wrapper, OnHierarchyChangeListener listener) {
            return wrapper.delegate = listener;
        }
    }

}
