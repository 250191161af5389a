package com.ixraro.userbehaviour;

import java.util.HashMap;
import java.util.Map;

/**
 * Names of the user-behaviour events whose outcome is reported (see BehaviourLog): configs by
 * feature, eventIds by setting.
 */
public final class BehaviourConfig {

    public static final Map<String, Object> configs = new HashMap<>();
    public static final Map<String, Object> eventIds = new HashMap<>();

    static {
        configs.put("calibration", "timeCalibration");
        eventIds.put("pushSwitch", "pushSwitch");
        eventIds.put("calibration", "timeCalibration");
    }

    private BehaviourConfig() {
    }
}
