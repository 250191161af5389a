/*
 * Carries one long total from key "a". Numeric text is parsed with Long.parseLong first, so totals
 * beyond the int range keep full precision.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 主播本周元宝总数（0x5D0001）。
 */
public class PacketYbTotal extends PacketBase {

    @Mapping("a")
    public long total;

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "PacketYbTotal{"
                + "total=" + total
                + "}";
    }
}
