package unnamed;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that tells a normal tap from a repeat within MIN_INTERVAL of the last accepted
 * one. A normal tap goes to onValidClick (by default onSingleClick), a repeat to onRepeatClick
 * (by default onFastClick). Subclasses override the pair they use.
 */
public abstract class ClickAction implements View.OnClickListener {

    public static final long MIN_INTERVAL = 1000L;

    public long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            onRepeatClick();
        } else {
            lastClickTime = now;
            onValidClick();
        }
    }

    public void onValidClick() {
        onSingleClick();
    }

    public void onRepeatClick() {
        onFastClick();
    }

    public void onSingleClick() {
    }

    public void onFastClick() {
    }
}
