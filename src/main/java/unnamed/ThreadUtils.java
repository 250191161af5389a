/*
 * Creates HandlerThreads that are already started and stops them, accepting a null thread.
 */
package unnamed;

import android.os.HandlerThread;

/**
 * HandlerThread helpers.
 */
public class ThreadUtils {

    /** A started HandlerThread named name. */
    public static HandlerThread createHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }

    public static void quitHandlerThread(HandlerThread thread) {
        if (thread != null) {
            // quitSafely lets messages that are already due run before the looper stops; delayed
            // ones are dropped.
            thread.quitSafely();
        }
    }
}
