/*
 * A packet bean holding three CurrentAnchorBean rankings. Each public field carries a Mapping
 * annotation naming its key, "newRank", "peopleRank" or "powerRank", and the getters and setters
 * only read and write those fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class YearCeremonyCurrentAnchorRankBean extends PacketBase {
    @Mapping(type = "object", value = "newRank")
    public CurrentAnchorBean newRank;
    @Mapping(type = "object", value = "peopleRank")
    public CurrentAnchorBean peopleRank;
    @Mapping(type = "object", value = "powerRank")
    public CurrentAnchorBean powerRank;

    public CurrentAnchorBean getNewRank() {
        return newRank;
    }

    public CurrentAnchorBean getPeopleRank() {
        return peopleRank;
    }

    public CurrentAnchorBean getPowerRank() {
        return powerRank;
    }

    public void setNewRank(CurrentAnchorBean newRank) {
        this.newRank = newRank;
    }

    public void setPeopleRank(CurrentAnchorBean peopleRank) {
        this.peopleRank = peopleRank;
    }

    public void setPowerRank(CurrentAnchorBean powerRank) {
        this.powerRank = powerRank;
    }

    @Override
    public String toString() {
        // The text lists powerRank first, which differs from the declaration order. Each nested
        // bean is rendered by its own toString, and a null field shows as "null".
        return "YearCeremonyCurrentAnchorRankBean{" +
                "powerRank=" + powerRank +
                ", newRank=" + newRank +
                ", peopleRank=" + peopleRank +
                '}';
    }
}
