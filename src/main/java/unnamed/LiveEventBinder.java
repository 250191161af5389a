/*
 * Registers itself on the default EventBus as soon as it is built and forwards each LiveEvent to
 * the listener. For an Activity listener it also watches all activities through Application
 * callbacks and unbinds when that activity is destroyed. Any other listener stays registered until
 * unbind is called.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hands the LiveEvents posted on EventBus to a listener, on the main thread. A listener that is
 * an Activity is unbound when it is destroyed; others call {@link #unbind()}.
 */
public class LiveEventBinder {

    public final LiveEventListener listener;
    public Application.ActivityLifecycleCallbacks callbacks;

    public LiveEventBinder(LiveEventListener listener) {
        this.listener = listener;
        EventBus.getDefault().register(this);
        // The Application callbacks fire for every activity, so onActivityDestroyed compares
        // identity with this one.
        if (listener instanceof Activity) {
            final Activity activity = (Activity) listener;
            callbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    if (a == activity) {
                        unbind();
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle b) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle b) {
                }
            };
            activity.getApplication().registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * MAIN mode lets the listener touch views directly, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveEvent(LiveEvent event) {
        listener.onEventReceived(event);
    }

    public void unbind() {
        // The check makes a second unbind, such as one after the automatic call on destroy, do
        // nothing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (callbacks != null && listener instanceof Activity) {
            ((Activity) listener).getApplication().unregisterActivityLifecycleCallbacks(callbacks);
            // Cleared so that the callbacks are unregistered only once.
            callbacks = null;
        }
    }
}
