/*
 * Holds the single rank value of packet type 0x920001, read from key "a"; the accessors and
 * toString only pass it through.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 春节活动的主播排名（0x920001）。
 */
public class PacketActivityNYMsg extends PacketBase {

    @Mapping("a")
    public int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public String toString() {
        return "PacketActivityNYMsg{"
                + "rank=" + rank
                + "}";
    }
}
