package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * Short-named access to the app-wide EventBus (EventBus.getDefault()).
 */
public final class q52 {

    private static final q52 INSTANCE = new q52();

    private q52() {
    }

    public static q52 d() {
        return INSTANCE;
    }

    /** Posts the event to the registered subscribers. */
    public void c(Object event) {
        EventBus.getDefault().post(event);
    }

    /** Registers the subscriber's @Subscribe methods. */
    public void d(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /** Unregisters the subscriber. */
    public void e(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
