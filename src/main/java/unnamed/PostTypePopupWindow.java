/*
 * A focusable popup (the true argument) with a transparent background and outside touches enabled,
 * so a tap outside it or the back key closes it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 论坛下拉菜单（发帖类型、右上角菜单）：点外部或返回键关闭
 */
public class PostTypePopupWindow extends PopupWindow {

    public Context context;

    public PostTypePopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
    }
}
