package com.ixraro.userbehaviour;

import java.util.HashMap;
import java.util.Map;

/** Event names of reported user actions, by feature (see BehaviourRecorder). */
public final class BehaviourConstants {

    public static final Map<String, Object> eventNames = new HashMap<>();

    static {
        eventNames.put("feedback", "feedback");
    }

    private BehaviourConstants() {
    }
}
