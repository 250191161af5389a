/*
 * Builds a bottom sheet dialog in code with two option rows and a grey cancel row. Tapping an
 * option reports id 1 or 2 to the listener, which is then responsible for closing the dialog.
 * Tapping cancel (id 0), or any row when no listener is set, just dismisses it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部弹出的选项框：两个选项（id 1、2）和取消。点选项通知 PickerListener.onPick(id)，取消只关闭。
 */
public class PickerDialog extends Dialog {

    public interface PickerListener {
        void onPick(int id);
    }

    public PickerListener listener;

    public PickerDialog(Context context, String option1, String option2) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Density turns the 14 dp padding into pixels; for example, 14 × 3.0 gives 42 px on a 3x
        // screen.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(makeOption(context, option1, 1, density));
        root.addView(makeOption(context, option2, 2, density));
        TextView cancel = makeOption(context, "取消", 0, density);
        cancel.setTextColor(Color.GRAY);
        root.addView(cancel);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            // The transparent window background, bottom gravity and full width make the white rows
            // sit flush at the bottom of the screen.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setCanceledOnTouchOutside(true);
    }

    public final TextView makeOption(Context context, String text, final int id, float density) {
        TextView option = new TextView(context);
        option.setText(text);
        option.setTextSize(16);
        option.setTextColor(Color.BLACK);
        option.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        option.setPadding(pad, pad, pad, pad);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 0 marks the cancel row.
                if (id == 0) {
                    dismiss();
                } else if (listener != null) {
                    listener.onPick(id);
                } else {
                    dismiss();
                }
            }
        });
        return option;
    }

    public void setPickerListener(PickerListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setPickerListener; either one replaces the single listener.
     */
    public void setListener(PickerListener listener) {
        this.listener = listener;
    }
}
