/*
 * Holds the packet selected for type 0x1F0001, since (31 << 16) + 1 = 2031617; its five fields are
 * filled from keys "a" to "e", and the accessors only read and write them.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 全站广播（0x1F0001）：用户在某主播房间发出的广播。
 */
public class PacketBroadcast extends PacketBase {

    @Mapping("a")
    public String userName;

    @Mapping("b")
    public String content;

    /**
     * The key letters differ from PacketActivityGift: masterName is "c" and masterNo is "d" here,
     * but "e" and "c" there, so copying mappings between the two classes shifts fields.
     */
    @Mapping("c")
    public String masterName;

    @Mapping("d")
    public long masterNo;

    /**
     * roomId is a long here, as in PacketActivityGift, while UserEnterBean keeps roomId as a
     * String.
     */
    @Mapping("e")
    public long roomId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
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

    @Override
    public String toString() {
        return "PacketBroadcast{"
                + "userName=" + userName
                + ", content=" + content
                + ", masterName=" + masterName
                + ", masterNo=" + masterNo
                + ", roomId=" + roomId
                + "}";
    }
}
