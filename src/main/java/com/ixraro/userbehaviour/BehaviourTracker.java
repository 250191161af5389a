package com.ixraro.userbehaviour;

import android.content.Context;

/** A tapped feature reported as a statistics event (see BehaviourLog). */
public final class BehaviourTracker {

    private BehaviourTracker() {
    }

    public static void onEvent(Context context, String eventId) {
        BehaviourLog.logClick(context, eventId);
    }
}
