/*
 * Holds the packet that PacketClassEnum selects for type 0x530001, main key 83 and sub key 1,
 * since (83 << 16) + 1 = 5439489. Its fields are filled from the single-letter keys "a" to "e" by
 * @Mapping, and the accessors only read and write them.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 活动礼物消息（0x530001），issd 为真时显示在聊天区。
 */
public class PacketActivityGift extends PacketBase {

    /**
     * The Java name issd is independent of its key; what must match the sender is the letter "a".
     */
    @Mapping("a")
    public boolean issd;

    @Mapping("b")
    public String msg;

    /**
     * masterNo and roomId are long and are read from "c" and "d", an order that differs from
     * PacketBroadcast.
     */
    @Mapping("c")
    public long masterNo;

    @Mapping("d")
    public long roomId;

    @Mapping("e")
    public String masterName;

    public boolean isIssd() {
        return issd;
    }

    public void setIssd(boolean issd) {
        this.issd = issd;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public void setMasterNo(long masterNo) {
        this.masterNo = masterNo;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    @Override
    public String toString() {
        return "PacketActivityGift{"
                + "issd=" + issd
                + ", msg=" + msg
                + ", masterNo=" + masterNo
                + ", roomId=" + roomId
                + ", masterName=" + masterName
                + "}";
    }
}
