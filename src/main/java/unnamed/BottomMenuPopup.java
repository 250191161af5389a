/*
 * Builds a full-width bottom menu in code: a grey title row when a title is given, up to four item
 * rows and a final cancel row. The item rows share one listener, which tells them apart by view
 * id. The popup is focusable, closes on an outside touch and slides with the AnimBottom style.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixraro.zzb.R;

/**
 * A menu sliding up from the bottom: an optional title, one entry per item (ids bt_1 .. bt_4, in
 * order) that go to the click listener, and a cancel entry that closes the menu.
 */
public class BottomMenuPopup extends PopupWindow {

    /**
     * Item i gets id ITEM_IDS[i], so the listener knows which row was tapped from the view id.
     */
    public static final int[] ITEM_IDS = {R.id.bt_1, R.id.bt_2, R.id.bt_3, R.id.bt_4};

    public BottomMenuPopup(Context context, View.OnClickListener listener, String[] items, String title) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            root.addView(item(context, title, pad, Color.parseColor("#999999")));
        }
        // Items past the fourth are ignored because there is no id for them; items must not be
        // null.
        for (int i = 0; i < items.length && i < ITEM_IDS.length; i++) {
            TextView entry = item(context, items[i], pad, Color.parseColor("#333333"));
            entry.setId(ITEM_IDS[i]);
            entry.setOnClickListener(listener);
            root.addView(entry);
        }
        // The cancel row only dismisses the menu and never reaches the listener.
        TextView cancel = item(context, "取消", pad, Color.parseColor("#333333"));
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent but non-null background lets a PopupWindow close on outside touches on
        // older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * Builds one centred, full-width row with the given text colour and vertical padding (14 dp
     * from the constructor).
     */
    public static TextView item(Context context, String text, int pad, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setPadding(0, pad, 0, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
