/*
 * Carries a master id, master number, room id and shared room id as public @Mapping fields of a
 * PacketBase subclass, with getters and setters and no toString.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 切换麦上房间通知
 */
public class PacketChangeOfficeRoomMsg extends PacketBase {
    @Mapping("masterId")
    public long masterId;

    /**
     * roomId is a String while shareRoomId is a long, so comparing them needs a conversion first.
     */
    @Mapping("roomId")
    public String roomId;

    @Mapping("masterNo")
    public long masterNo;

    @Mapping("shareRoomId")
    public long shareRoomId;

    public long getMasterId() {
        return masterId;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public String getRoomId() {
        return roomId;
    }

    public long getShareRoomId() {
        return shareRoomId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setMasterNo(long masterNo) {
        this.masterNo = masterNo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setShareRoomId(long shareRoomId) {
        this.shareRoomId = shareRoomId;
    }
}
