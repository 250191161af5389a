/*
 * Log listener that discards every info and error message. getInstance returns one shared instance
 * held by the nested holder class, but the public constructor still allows separate instances.
 */
package unnamed;

public class NoOpLogger implements OnLogListener {

    public static Object LOCK = new Object();

    public static class SingletonHolder {

        public static final NoOpLogger INSTANCE = new NoOpLogger();

        public static NoOpLogger getInstance() {
            return INSTANCE;
        }
    }

    public static NoOpLogger getInstance() {
        return SingletonHolder.getInstance();
    }

    public NoOpLogger() {

    }

    @Override
    public void onInfo(String info) {
        // Each call only takes and releases the shared LOCK monitor and does no work inside it.
        synchronized (LOCK) {

        }
    }

    @Override
    public void onError(String error) {
        synchronized (LOCK) {

        }
    }
}
