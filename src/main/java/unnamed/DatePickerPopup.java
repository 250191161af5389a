/*
 * Builds a white vertical panel with a DatePicker above a confirm button, inside a focusable
 * full-width PopupWindow shown at the bottom of the window. Callers set a dismiss listener before
 * show and read selectedDate inside it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.Locale;

/**
 * Bottom popup for picking a day. On 确定 the pick is kept in selectedDate as "yyyy-MM-dd" and the
 * popup closes; the dismiss listener then reads it. selectedDate stays as it was when the popup is
 * closed any other way (null before the first pick).
 */
public class DatePickerPopup {

    public String selectedDate;
    public PopupWindow popupWindow;
    public DatePicker datePicker;

    public DatePickerPopup(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        datePicker = new DatePicker(context);
        // 充值、消费只能发生在今天及以前
        datePicker.setMaxDate(System.currentTimeMillis());
        content.addView(datePicker, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getMonth is zero-based, hence the +1: a getMonth() of 0 yields "-01-" in the
                // middle of the text. The fixed locale keeps the digit form independent of the
                // device locale.
                selectedDate = String.format(Locale.CHINA, "%04d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                // selectedDate is set before dismiss so that the dismiss listener, which runs
                // during dismiss, already sees the new value.
                popupWindow.dismiss();
            }
        });
        content.addView(confirm, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The true makes the popup focusable. Together with the background drawable and outside
        // touch set below, a touch outside or the back key closes it without a pick.
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Replaces any earlier listener. It runs however the popup closes, so it has to tell a pick
     * from a plain close itself, for example by comparing selectedDate with its previous value.
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void show(View anchor) {
        // The anchor's root view is used, so the popup sits at the bottom of the whole window
        // rather than next to the anchor, with no offset.
        popupWindow.showAtLocation(anchor.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
