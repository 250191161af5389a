/*
 * A RecyclerView decoration that draws two full-width lines, one at the top and one at the bottom
 * of the child whose adapter position equals itemCount / 2. The lines are drawn over the items.
 * linePaint and itemCount must be set by the owner before drawing.
 */
package com.ixraro.view.custom;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class WheelItemDecoration extends RecyclerView.ItemDecoration{
    public Paint linePaint;
    public int itemCount;


    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        // centerIndex is an adapter position. With itemCount 5, the lines go at the top and
        // bottom of position 2.
        int centerIndex = itemCount / 2;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // Only children currently laid out are checked, so no lines appear while the centre
            // item is scrolled off screen.
            int position = parent.getChildAdapterPosition(child);

            // 在中心项上下绘制线
            if (position == centerIndex) {
                float top = child.getTop();
                float bottom = child.getBottom();

                c.drawLine(0, top, parent.getWidth(), top, linePaint);
                c.drawLine(0, bottom, parent.getWidth(), bottom, linePaint);
            }
        }
    }


}
