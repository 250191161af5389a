/*
 * Carries the names and ids of a gamer and a master, plus a room id and a master number, as public
 * @Mapping fields of a PacketBase subclass. Every @Mapping key here matches its field name, and
 * the getters and setters only copy values.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 蛋糕砸金蛋赠送刀片通知
 */
public class PacketCakeKnifeMsg extends PacketBase {

    @Mapping("gamerName")
    public String gamerName;

    @Mapping("masterName")
    public String masterName;

    @Mapping("roomId")
    public long roomId;

    @Mapping("masterNo")
    public long masterNo;

    @Mapping("gamerId")
    public long gamerId;

    @Mapping("masterId")
    public long masterId;

    public long getGamerId() {
        return gamerId;
    }

    public String getGamerName() {
        return gamerName;
    }

    public long getMasterId() {
        return masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setGamerId(long gamerId) {
        this.gamerId = gamerId;
    }

    public void setGamerName(String gamerName) {
        this.gamerName = gamerName;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setMasterNo(long masterNo) {
        this.masterNo = masterNo;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        // type is not declared in this class, so it comes from the PacketBase hierarchy and is
        // printed after the six local fields. Names are single-quoted and ids bare, e.g.
        // gamerName='a', roomId=1.
        return "PacketCakeKnifeMsg{" +
                "gamerName='" + gamerName + '\'' +
                ", masterName='" + masterName + '\'' +
                ", roomId=" + roomId +
                ", masterNo=" + masterNo +
                ", gamerId=" + gamerId +
                ", masterId=" + masterId +
                ", type=" + type +
                '}';
    }
}
