package com.ixraro.locus;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * Clears the drawn pattern of the view when the timer fires.
 */
public class ClearTask extends TimerTask {
    public final WeakReference<LocusPassWordView> viewRef;

    public ClearTask(LocusPassWordView view) {
        viewRef = new WeakReference<LocusPassWordView>(view);
    }

    @Override
    public void run() {
        LocusPassWordView view = viewRef.get();
        if (view != null) {
            view.clearPath();
            view.postInvalidate();
        }
    }
}
