// Stand-in for the contrarywind WheelView library (com.contrarywind.view), which is not served: a plain View that keeps the scroll state its fling task reads and writes.
package com.contrarywind.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.concurrent.ScheduledFuture;

/**
 * Draws nothing, unlike the library's wheel, which draws its items.
 */
public class WheelView extends View {
    private float totalScrollY;
    private boolean loop;
    private float itemHeight;
    private int initPosition;
    private int itemsCount;
    private ScheduledFuture<?> future;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getTotalScrollY() { return totalScrollY; }
    public void setTotalScrollY(float totalScrollY) { this.totalScrollY = totalScrollY; invalidate(); }
    public boolean isLoop() { return loop; }
    public void setCyclic(boolean cyclic) { this.loop = cyclic; }
    public float getItemHeight() { return itemHeight; }
    public void setItemHeight(float itemHeight) { this.itemHeight = itemHeight; }
    public int getInitPosition() { return initPosition; }
    public void setInitPosition(int initPosition) { this.initPosition = initPosition; }
    public int getItemsCount() { return itemsCount; }
    public void setItemsCount(int itemsCount) { this.itemsCount = itemsCount; }

    /**
     * This Handler acts on no message, while the library's one redraws, smooth-scrolls or reports
     * the selection.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    public void setFuture(ScheduledFuture<?> future) {
        this.future = future;
    }

    public void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }
}
