package unnamed;

import android.util.Log;

/**
 * Remembers which stage of the verify flow was last reached (and for which zimId); flush writes
 * it to the log.
 */
public class ZimStateTracker {
    public static final int STAGE_INIT = 1;
    public static final int STAGE_VERIFY = 2;

    private static int stage;
    private static String zimId;

    public static synchronized void record(int newStage, String id) {
        stage = newStage;
        if (id != null) {
            zimId = id;
        }
    }

    public static synchronized void flush() {
        Log.i("ZimStateTracker", "stage=" + stage + " zimId=" + zimId);
    }

    public static synchronized int getStage() {
        return stage;
    }
}
