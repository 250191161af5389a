package unnamed;

import android.content.Context;

/**
 * Second name under which code reaches the application context; backed by {@link AppContext}.
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContext.getInstance().getContext();
    }
}
