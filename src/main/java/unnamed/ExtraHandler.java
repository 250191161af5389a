package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The "back to ..." bar of a room opened from another app (isOtherJump): tapping it leaves the
 * room so the user returns to that app. It hides by itself a while after the last touch.
 */
public class ExtraHandler {

    public static final long HIDE_AFTER_MILLIS = 30000L;

    public final Activity activity;
    public final View rootView;
    public final boolean isOtherJump;
    public final long lastTouchTime;
    public final String channelName;
    public TextView backBar;

    public ExtraHandler(Activity activity, View rootView, boolean isOtherJump, long lastTouchTime, String channelName) {
        this.activity = activity;
        this.rootView = rootView;
        this.isOtherJump = isOtherJump;
        this.lastTouchTime = lastTouchTime;
        this.channelName = channelName;
    }

    /** Shows the bar when the room came from another app. */
    public void showBackBar() {
        if (!isOtherJump || !(rootView instanceof ViewGroup) || backBar != null) {
            return;
        }
        backBar = new TextView(activity);
        backBar.setText("返回" + (TextUtils.isEmpty(channelName) ? "" : channelName));
        backBar.setTextColor(Color.WHITE);
        backBar.setBackgroundColor(Color.parseColor("#99000000"));
        int pad = DimenUtil.dp(6f);
        backBar.setPadding(pad, pad, pad, pad);
        backBar.setOnClickListener(v -> activity.finish());
        ((ViewGroup) rootView).addView(backBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        long idle = System.currentTimeMillis() - lastTouchTime;
        backBar.postDelayed(this::release, Math.max(1000L, HIDE_AFTER_MILLIS - Math.max(0L, idle)));
    }

    public void release() {
        if (backBar != null && backBar.getParent() instanceof ViewGroup) {
            ((ViewGroup) backBar.getParent()).removeView(backBar);
        }
        backBar = null;
    }
}
