package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A panel shown as a PopupWindow over the bottom of the live room. Subclasses inflate contentView,
 * find their views in initView() and then call super.initView(), which makes the window.
 * parentView is the room view the window is shown over.
 */
public class PopupDialog {

    public final Context context;
    public final View parentView;
    public View contentView;
    public PopupWindow popupWindow;

    public PopupDialog(Context context, View view) {
        this.context = context;
        this.parentView = view;
    }

    public void initView() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(com.ixraro.zzb.R.style.AnimBottom);
    }

    public void show() {
        if (popupWindow == null) {
            initView();
        }
        if (!popupWindow.isShowing() && parentView != null && parentView.getWindowToken() != null) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
