package unnamed;

import android.content.Context;

/** A screen's toast helper: show(text, duration) with the ToastUtil durations (2: short). */
public class TipToast {

    public final Context context;

    public TipToast(Context context) {
        this.context = context;
    }

    public void show(CharSequence text, int duration) {
        ToastUtil.show(duration, text);
    }

    public void show(CharSequence text) {
        ToastUtil.show(text);
    }
}
