/*
 * Builds its content as a white TextView on a translucent black background, sized to wrap the
 * text, and shows it as a drop-down under an anchor. A delayed post on the content view dismisses
 * it after SHOW_MILLIS.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small tip bubble under a view (e.g. the new-badge tip at the anchor's avatar). It closes by
 * itself after a few seconds.
 */
public class TipPopup extends PopupWindow {

    public static final long SHOW_MILLIS = 3000L;

    public TipPopup(Context context, int textRes) {
        super(context);
        TextView text = new TextView(context);
        text.setText(textRes);
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#CC000000"));
        int pad = DimenUtil.dp(6f);
        text.setPadding(pad, pad, pad, pad);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable lets setOutsideTouchable close the popup on a touch
        // outside it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void showBelow(View anchor, int offsetY) {
        // A view with no window token is not attached, and a popup can't be shown on it, so the
        // call does nothing.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        showAsDropDown(anchor, 0, offsetY);
        getContentView().postDelayed(this::dismiss, SHOW_MILLIS);
    }
}
