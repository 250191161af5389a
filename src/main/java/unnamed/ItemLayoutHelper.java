/*
 * Sizes and spaces items of a horizontal RecyclerView list using dp values shared across all
 * instances: each item's width leaves room for padding and spacing on both sides, and the first
 * and last items get extra outer margins.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ItemLayoutHelper {
    public static int horizontalPadding;
    public static int itemSpacing;

    /**
     * 设置cardView的宽度
     */
    public void setItemWidth(ViewGroup parent, View itemView) {
        // The item must carry RecyclerView.LayoutParams, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Example: horizontalPadding 12 and itemSpacing 4 subtract dpToPx(32) from the parent
        // width.
        layoutParams.width = parent.getWidth() - DisplayUtil.dpToPx(itemView.getContext(), (horizontalPadding + itemSpacing) * 2);
        itemView.setLayoutParams(layoutParams);
    }

    public void applyPadding(View parent, int pos, int itemCount) {
        int paddingHorizontal = DisplayUtil.dpToPx(parent.getContext(), horizontalPadding);
        parent.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        //item后补间隙
        int marginLeft = 0;
        int marginRight = 0;
        if (pos == 0) {
            marginLeft = DisplayUtil.dpToPx(parent.getContext(), itemSpacing) + paddingHorizontal;
        }

        // With one item, pos 0 is also the last, so it gets both margins; with itemCount 0 no
        // position matches.
        if (pos == itemCount - 1) {
            marginRight = paddingHorizontal + DisplayUtil.dpToPx(parent.getContext(), itemSpacing);
        }
        setMargins(parent, marginLeft, 0, marginRight, 0);
    }


    public final void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // setLayoutParams is skipped when nothing changed, which avoids an extra layout pass.
        if (p.leftMargin != left || p.topMargin != top || p.rightMargin != right
                || p.bottomMargin != bottom) {
            p.setMargins(left, top, right, bottom);
            view.setLayoutParams(p);
        }
    }
}
