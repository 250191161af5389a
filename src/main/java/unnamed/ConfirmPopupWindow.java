/*
 * Wraps a PopupWindow built in code: a title, a ListView filled through setAdapter, and a row with
 * cancel and confirm buttons. The window is 5/6 of the screen width and 2/3 of its height, and the
 * list takes whatever height the title and buttons leave. Cancel dismisses the popup. Confirm does
 * nothing until setOnClickListener is called, and it does not dismiss the popup by itself. show()
 * is skipped while the activity is finishing.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Centered popup that lists a summary (set with setAdapter) for the user to check before
 * submitting. closeButton is the confirm action: its click goes to the listener given with
 * setOnClickListener, which compares the clicked view against it. 取消 just closes the popup.
 */
public class ConfirmPopupWindow {

    public Activity activity;
    public PopupWindow popupWindow;
    public ListView listView;
    public Button closeButton;
    public Button cancelButton;

    public ConfirmPopupWindow(Activity activity) {
        this.activity = activity;
        int pad = dp(16);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText("请确认提交的信息");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(activity);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        listParams.topMargin = pad / 2;
        content.addView(listView, listParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(activity);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        closeButton = new Button(activity);
        closeButton.setText("确认提交");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(closeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        content.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Multiplying before dividing keeps integer precision, e.g. 1080*5/6 = 900 and 2400*2/3 =
        // 1600.
        int width = activity.getResources().getDisplayMetrics().widthPixels * 5 / 6;
        int height = activity.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        // The fourth argument makes the popup focusable, so it takes key input such as back.
        popupWindow = new PopupWindow(content, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a background set and outside touch enabled, a tap outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Replaces any earlier listener; closing the popup after confirming is up to the listener.
        closeButton.setOnClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void show(View parent) {
        // A finishing activity's window may already be going away, so the popup is not shown then.
        if (activity.isFinishing()) return;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        // The guard lets dismiss be called when the popup is already closed, e.g. cancel after an
        // outside tap has dismissed it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    private int dp(int value) {
        // Adding 0.5 rounds to the nearest pixel, e.g. 16 dp at density 2.625 gives 42.0 + 0.5,
        // which truncates to 42.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
