/*
 * A toast whose show and cancel calls are handed to a DialogController created over it and the
 * application.
 */
package unnamed;

import android.app.Application;

public final class LoadingDialog extends TextToast {

    public final DialogController helper;

    public LoadingDialog(Application application) {
        super(application);

        // The controller receives this toast itself, so it is built only after the superclass
        // constructor has finished.
        helper = new DialogController(this, application);
    }

    @Override
    public void show() {
        helper.show();
    }

    @Override
    public void cancel() {
        helper.cancel();
    }
}
