package com.ixraro.userbehaviour;

import android.content.Context;

/** Same reports as BehaviourLog under the names some screens use. */
public final class BehaviourRecorder {

    private BehaviourRecorder() {
    }

    public static void recordEvent(Context context, String eventId) {
        BehaviourLog.logClick(context, eventId);
    }

    public static void recordSuccess(Context context, String event) {
        BehaviourLog.logSuccess(context, event);
    }

    public static void recordFailure(Context context, String event) {
        BehaviourLog.logFailure(context, event);
    }
}
