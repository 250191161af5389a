package unnamed;

import android.content.Context;

/**
 * Records what the user just did (e.g. "showSendTopic"), so a later crash or the statistics show
 * the step that led there.
 */
public final class CrashReporter {

    /** The most recent event, kept for crash reports. */
    public static volatile String lastEvent;

    private CrashReporter() {
    }

    public static void logEvent(Context context, String eventId) {
        lastEvent = eventId;
        StatUtils.onEvent(context, eventId, eventId);
    }
}
