package unnamed;

import android.view.View;

/**
 * Click listener that ignores repeated taps: a tap within {@link #MIN_INTERVAL} ms of the last
 * accepted one goes to onFrequentClick, the others to onSafeClick.
 */
public abstract class SafeClickListener extends OnSingleClickListener {

    @Override
    public void onSingleClick(View v) {
        onSafeClick();
    }

    @Override
    public void onFastClick() {
        onFrequentClick();
    }

    public abstract void onSafeClick();

    public void onFrequentClick() {
    }
}
