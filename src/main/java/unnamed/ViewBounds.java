/*
 * Holds one view with its left, top, right and bottom edges as doubles and an ordering index. The
 * fields are public and the getters only read them back.
 */
package unnamed;

import android.view.View;

/**
 * <p>View组件信息，包括下面几个字段：</p>
 * <br>
 * <ul>
 * <li>left</li>
 * <li>top</li>
 * <li>right</li>
 * <li>bottom</li>
 * <li>view</li>
 * <li>index</li>
 * </ul>
 *
 */
public class ViewBounds {

    /**
     * Three distinct negative values; they are static but not final, so any code can reassign
     * them.
     */
    public static int TYPE_DEFAULT = -1;
    public static int TYPE_ALT = -2;
    public static int TYPE_OTHER = -3;

    /**
     * View组件的排序
     */
    public int index;

    public double left;

    public double top;

    public double right;

    public double bottom;

    public View view;

    public int getIndex() {
        return index;
    }

    public View getView() {
        return view;
    }

    public double getTop() {
        return top;
    }

    public double getRight() {
        return right;
    }

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

}
