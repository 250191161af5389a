package unnamed;

import android.view.View;

/**
 * Click listener that ignores repeated taps: a tap within {@link #MIN_INTERVAL} ms of the last
 * accepted one goes to onFrequentClick, the others to onSafeClick.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 1000L;

    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            onFrequentClick();
            return;
        }
        lastClickTime = now;
        onSafeClick();
    }

    public abstract void onSafeClick();

    public void onFrequentClick() {
    }
}
