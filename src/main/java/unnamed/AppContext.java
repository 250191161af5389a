package unnamed;

import android.content.Context;

import com.ixraro.basemodule.common.BaseApplication;

/**
 * Holds the running application so code without an activity at hand can reach a context.
 * Set by BaseApplication.onCreate and cleared by its onTerminate.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private BaseApplication application;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public void init(BaseApplication application) {
        this.application = application;
    }

    public void release() {
        this.application = null;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    /** 读取本地账号数据所用的context */
    public Context getAccountData() {
        return application;
    }
}
