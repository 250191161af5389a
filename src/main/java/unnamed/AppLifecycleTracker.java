/*
 * Counts started and resumed activities through the platform's activity lifecycle callbacks and
 * tells the BaseApplication when the started count moves between zero and non-zero. When the last
 * started activity stops, the tracker calls setDebugMode(true). The next start calls
 * setDebugMode(false). Every resume calls application.init(). The counts are only right if the
 * tracker is registered before the first activity starts.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixraro.basemodule.common.BaseApplication;

/**
 * responsible for tracking the running state of application
 */
public class AppLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public BaseApplication application;

    public int startedCount;
    public int resumedCount;
    public boolean inBackground;

    public AppLifecycleTracker(BaseApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedCount;
        if (inBackground) {
            inBackground = false;
            application.setDebugMode(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ++resumedCount;
        application.init();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        --resumedCount;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count is decremented before the test. Example: two activities started, one stops
        // (count 1, nothing happens), then the other stops (count 0), so the app is flagged as
        // background exactly once.
        if (--startedCount == 0 && !inBackground) {
            inBackground = true;
            application.setDebugMode(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
