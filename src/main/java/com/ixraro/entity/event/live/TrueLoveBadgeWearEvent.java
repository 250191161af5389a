/*
 * Carries the name and level of a true-love badge being worn; either may be null.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

public class TrueLoveBadgeWearEvent implements Serializable {
    public static final long serialVersionUID = -3504700580825784322L;
    public String name;
    public String level;

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * Leaves both fields null; the one-argument constructor leaves only level null.
     */
    public TrueLoveBadgeWearEvent() {

    }

    public TrueLoveBadgeWearEvent(String name) {
        this.name = name;
    }

    public TrueLoveBadgeWearEvent(String name, String level) {
        this.name = name;
        this.level = level;
    }
}
