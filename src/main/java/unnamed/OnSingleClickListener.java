package unnamed;

import android.view.View;

/**
 * Click listener that ignores repeated taps: a tap within {@link #MIN_INTERVAL} ms of the last
 * accepted one goes to onFastClick, the others to onSingleClick.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 1000L;

    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            onFastClick();
            return;
        }
        lastClickTime = now;
        onSingleClick(v);
    }

    public void onSingleClick(View v) {
        onSingleClick();
    }

    public void onSingleClick() {
    }

    public void onFastClick() {
    }
}
