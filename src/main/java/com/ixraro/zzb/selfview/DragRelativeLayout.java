/*
 * A layout the user can drag inside its parent when persistPosition is on. Its X/Y are stored
 * under positionKey through AppUtils when it is detached and restored by getPosition. On a down it
 * stops the parent from intercepting and records the grab point. A move of at least MIN_DRAG_DIST
 * raw pixels sets dragging, which takes the gesture away from children. onTouchEvent then moves
 * the view with the finger, clamped to parent bounds that are cached on the first down. With
 * persistPosition off, both interception and touch handling fall back to RelativeLayout behaviour.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.AppUtils;
import unnamed.GlobalState;

/**
 * 通过{@link #requestDisallowInterceptTouchEvent} 的 true
 * 使得触摸事件继续向下传播到自身而非父控件
 */
public class DragRelativeLayout extends RelativeLayout  {
    /**
     * Distance in raw screen pixels that a finger must travel before a drag starts.
     */
    private static final double MIN_DRAG_DIST = 2;
    public Context context;

    public boolean persistPosition;
    public boolean dragging;
    // 缓存位置所用的键
    public String positionKey;

    // 控件触摸开始时,触摸在自身控件的偏移
    public float touchOffsetX;
    public float touchOffsetY;
    // 手势的位置
    public float lastRawX;
    public float lastRawY;
    // 父控件的宽高和坐标点（初始化）
    public boolean boundsInitialized;
    public int parentWidth;
    public int parentHeight;
    public int parentTop;

    protected DragRelativeLayout() {
        super(null);
    }

    /** The live room inflates it from the rank tower's ViewStub. */
    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!persistPosition) {
            return super.onInterceptTouchEvent(event);
        }
        // Reset on every call, so interception is decided per event: only an ACTION_MOVE that is
        // at least MIN_DRAG_DIST from the last recorded raw point returns true.
        dragging = false;

        final float eventRawX = event.getRawX();
        final float eventRawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps ancestors such as scrolling containers from taking over the gesture once
                // it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = false;

                // Grab point in the view's own coordinates; onTouchEvent measures finger movement
                // against it.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();

                lastRawX = eventRawX;
                lastRawY = eventRawY;

                // Parent size and top are read once, on the first down that has a parent, and stay
                // at those values afterwards.
                if (!boundsInitialized) {
                    ViewGroup parent = (ViewGroup)this.getParent();
                    if(parent == null){
                        break;
                    }
                    // 获取父容器的宽高
                    parentHeight = parent.getMeasuredHeight();
                    parentWidth = parent.getMeasuredWidth();
                    parentTop = parent.getTop();
                    boundsInitialized = true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                updateDragState(eventRawX - lastRawX, eventRawY - lastRawY);
                if (dragging) {
                    // The raw point advances only after a drag starts, so small moves add up from
                    // the down point. Example: moves of 1px then another 1px reach a distance of 2
                    // and start the drag.
                    lastRawX = eventRawX;
                    lastRawY = eventRawY;
                }
                break;

            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }

        return dragging;
    }

    /**
     * @return true  所有事件都由自己拦截了。。。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!persistPosition) {
            return super.onTouchEvent(event);
        }
        // 当前移动到的x，y轴上的绝对位置
        final float eventRawX = event.getRawX();
        final float eventRawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = eventRawX;
                lastRawY = eventRawY;
                break;

            // 获取手指距离边缘的距离  动态更新位移 X Y
            case MotionEvent.ACTION_MOVE:
                // Before dragging starts, moves only decide whether a drag begins; the view does
                // not move yet.
                if (!dragging) {
                    updateDragState(eventRawX - lastRawX, eventRawY - lastRawY);
                } else if (touchOffsetX >= 0 && touchOffsetY >= parentTop && touchOffsetX <= parentWidth && touchOffsetY <= parentHeight + parentTop) {
                    // 拖拽事件
                    // 计算控件当前在x，y轴上的偏移
                    float offsetX = event.getX() - touchOffsetX;
                    float offsetY = event.getY() - touchOffsetY;
                    // 将当前控件移动
                    float newX = this.getX() + offsetX;
                    float newY = this.getY() + offsetY;
                    // 校正
                    float minX = 0;
                    float minY = 0;
                    // Keeps the view inside the cached parent box. Example: parent width 1080 and
                    // view width 200 give maxX 880.
                    float maxX = parentWidth - this.getWidth();
                    float maxY = parentHeight - this.getHeight();
                    // 判断是不是已经到达边界
                    if (newX < minX) {
                        newX = minX;
                    } else if (newX > maxX) {
                        newX = maxX;
                    }
                    if (newY < minY) {
                        newY = minY;
                    } else if (newY > maxY) {
                        newY = maxY;
                    }
                    // 设置
                    this.setX(newX);
                    this.setY(newY);
                }
                break;
        }
        // 在手指没有移动的情况下，也要消耗任务，否者会导致传递到其子控件
        super.onTouchEvent(event);
        // Returning true for every event keeps the whole gesture in this view, even when the
        // finger does not move.
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * 更新当前拖拽状态，只有当滑动距离大于了最小距离时，才执行拖拽
     */
    public final void updateDragState(float offsetX, float offsetY) {
        if (dragging) {
            return;
        }

        // 计算移动的距离  使用勾股定理
        final double dist = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
        if (dist < MIN_DRAG_DIST) {
            dragging = false;
        } else {
            dragging = true;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 缓存控件当前位置
        savePosition();
    }

    /**
     * Applies a stored position only if it fits on screen by the measured size, so call it after
     * measure. Example: screen width 1080 and width 200 reject x=900.
     */
    public void getPosition() {
        if (!persistPosition || AppUtils.isBlank(positionKey)) {
            return;
        }
        float[] floats = AppUtils.loadDragPosition(context, positionKey);
        if (floats != null
                && floats.length >= 2
                && !(floats[0] < 0) && !(floats[0] > GlobalState.displayMetrics.widthPixels - getMeasuredWidth())
                && !(floats[1] < 0) && !(floats[1] > GlobalState.displayMetrics.heightPixels - getMeasuredHeight())) {
            setX(floats[0]);
            setY(floats[1]);
        }
    }

    public final void savePosition() {
        if (!persistPosition || AppUtils.isBlank(positionKey)) {
            return;
        }
        float[] floats = new float[2];
        floats[0] = this.getX();
        floats[1] = this.getY();
        // Stores getX/getY, the position within the parent including translation, which
        // getPosition later feeds back to setX/setY.
        AppUtils.saveDragPosition(context, positionKey, floats);
    }
}
