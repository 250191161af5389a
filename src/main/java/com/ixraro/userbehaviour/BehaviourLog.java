package com.ixraro.userbehaviour;

import android.content.Context;

import unnamed.EventTracker;
import unnamed.Logger;

/**
 * Reports user actions and their outcome as statistics events: a tap under its own id, a result
 * as "<event>Success" / "<event>Fail".
 */
public final class BehaviourLog {

    private BehaviourLog() {
    }

    public static void logClick(Context context, String eventId) {
        EventTracker.onEvent(context, eventId);
    }

    public static void logSuccess(Context context, String event) {
        if (event != null) {
            EventTracker.onEvent(context, event + "Success");
        }
    }

    public static void logFailure(Context context, String event) {
        if (event != null) {
            EventTracker.onEvent(context, event + "Fail");
        }
    }

    public static void logException(Throwable e, Object where) {
        Logger.log("BehaviourLog", (where == null ? "" : where.getClass().getSimpleName() + ": ") + e);
    }
}
