/*
 * Carries one int level from key "a". JSONHelper stores 0 when the key is missing or the value is
 * not numeric, and truncates "7.5" to 7.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 主播魅力等级（0x4F0001）。
 */
public class PacketUserCharm extends PacketBase {

    @Mapping("a")
    public int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String toString() {
        return "PacketUserCharm{"
                + "level=" + level
                + "}";
    }
}
