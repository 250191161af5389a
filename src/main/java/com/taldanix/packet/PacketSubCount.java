/*
 * Carries one int count that JSONHelper reads from key "a". A value that cannot be parsed as a
 * number leaves the count at 0.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 主播粉丝（订阅）数（0x420001）。
 */
public class PacketSubCount extends PacketBase {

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
        return "PacketSubCount{"
                + "count=" + count
                + "}";
    }
}
