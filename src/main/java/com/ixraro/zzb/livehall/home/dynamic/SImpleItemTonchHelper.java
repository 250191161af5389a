/*
 * Lets the user drag cells of the publish grid to reorder or delete them. Dragging is allowed in
 * all four directions and swiping is off. Drag must be started explicitly, because long-press
 * dragging is disabled. While an item is drawn, its position on screen is compared with a delete
 * zone at the bottom of the screen, and the result is reported to DragCallback. If the item is
 * released inside the zone, it is removed from the adapter's data list.
 */
package com.ixraro.zzb.livehall.home.dynamic;

import android.view.View;
import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;

import java.util.Collections;

import unnamed.DensityUtil;
import unnamed.ScreenUtil;

public class SImpleItemTonchHelper extends ItemTouchHelper.SimpleCallback {

    public boolean idle = false;
    public DragCallback dragCallback;

    public SImpleItemTonchHelper() {
        // The first argument sets the drag directions; 0 turns swiping off.
        super(ItemTouchHelper.LEFT | ItemTouchHelper.UP |
                ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN, 0);
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }


    /**
     * 拖动时的回调，根据被拖动view在屏幕上的位置判断是否进入删除区域，
     * 松手时若在删除区域内则删除该项
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        if (dragCallback == null) {
            return;
        }
        //判断当前拖动的view是否在删除区域内，做一些变化处理
        int[] location = new int[2];
        viewHolder.itemView.getLocationOnScreen(location);
        // The item counts as over the zone once its top passes screen height minus 40dp minus its
        // own height. For example, if 40dp converts to 120px on a 1920px screen and the item is
        // 300px tall, that happens once its top passes 1500, meaning its bottom edge is within
        // 120px of the screen bottom.
        if (location[1] > (ScreenUtil.getScreenHeight(CYSecurity_Application.getInstance())
                - DensityUtil.dip2px(CYSecurity_Application.getInstance(), 40f)) - viewHolder.itemView.getHeight()) {
            dragCallback.setOverDeleteArea(true);
            //松手后idle为true，删除后重置为false，防止出现连续删除的问题
            if (idle) {
                idle = false;
                viewHolder.itemView.setVisibility(View.GONE);
                BaseCommonAdapter adapter = (BaseCommonAdapter) recyclerView.getAdapter();
                // The data list is changed directly and the adapter is told afterwards, so the
                // grid animates the removal.
                adapter.getDataList().remove(viewHolder.getLayoutPosition());
                adapter.notifyItemRemoved(viewHolder.getLayoutPosition());
                if (dragCallback != null) {
                    dragCallback.setOverDeleteArea(false);
                    dragCallback.setDragging(false);
                }
            }
        } else {
            dragCallback.setOverDeleteArea(false);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Disabled so that a long press does not start a drag on its own.
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        BaseCommonAdapter adapter = (BaseCommonAdapter) recyclerView.getAdapter();
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        //添加按钮不允许被拖动和移动位置
        if (fromPosition == adapter.getDataList().size() || toPosition == adapter.getDataList().size()) {
            return false;
        }
        // Adjacent swaps move the dragged item one step at a time. Moving from 0 to 3 swaps (0,1),
        // (1,2) and (2,3), so the item lands at 3 and the three items in between shift back by
        // one, matching notifyItemMoved.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(adapter.getDataList(), i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(adapter.getDataList(), i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Action state 0 is ItemTouchHelper's idle state (the item was released), and 2 is its
        // drag state.
        idle = actionState == 0;
        if (dragCallback == null) {
            return;
        }
        if (2 == actionState) {
            dragCallback.setDragging(true);
        } else {
            dragCallback.setDragging(false);
        }
    }

    /**
     * 对外开放回调，通过回调可以知道当前拖动的item是否在删除区域内
     */
    public interface DragCallback {
        /**
         * 当前选中的item是否在拖动，这个可以用于对删除提示条进行隐藏和显示
         */
        void setDragging(boolean draged);

        /**
         * 当前选中的item是否在删除区域，可以在这个判断中对删除区域做出一些表现
         */
        void setOverDeleteArea(boolean over);
    }
}
