package unnamed;

import android.content.Context;

/**
 * Application context as seen by the payment SDK helpers; falls back to the app's own context.
 */
public class AppConfigHolder {
    private static final AppConfigHolder INSTANCE = new AppConfigHolder();
    private Context context;

    public static AppConfigHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context != null ? context : AppContext.getInstance().getContext();
    }
}
