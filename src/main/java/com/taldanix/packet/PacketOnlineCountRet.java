/*
 * Carries one int count from key "a". JSONHelper truncates a fractional or numeric-string value,
 * and a missing key leaves 0.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 在线人数（0x540001）。
 */
public class PacketOnlineCountRet extends PacketBase {

    @Mapping("a")
    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "PacketOnlineCountRet{"
                + "count=" + count
                + "}";
    }
}
