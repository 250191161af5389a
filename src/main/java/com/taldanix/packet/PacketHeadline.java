/*
 * Holds one headline event as eleven flat fields, which JSONHelper fills from keys "a" to "k" and
 * converts to each field's type. A missing key, or a value that cannot be converted, leaves the
 * field's default. The class adds no logic beyond accessors and a toString that lists every mapped
 * field.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 头条（0xC0001）：某用户给某主播送出的大礼。
 */
public class PacketHeadline extends PacketBase {

    /**
     * giftId, masterNo and roleId-like ids here (giftId, masterNo, roomId) are longs. JSONHelper
     * tries Long.parseLong on text first, so large ids sent as strings keep every digit. It falls
     * back to a double parse only for text such as "1e6".
     */
    @Mapping("a")
    public long giftId;

    @Mapping("b")
    public String giftName;

    /**
     * giftCount and comboGroupNum are ints. A JSON number beyond the int range is wrapped by
     * Number.intValue. A numeric string is parsed as a double and cast, so "5.9" stores 5.
     */
    @Mapping("c")
    public int giftCount;

    @Mapping("d")
    public int comboGroupNum;

    @Mapping("e")
    public String sentUserName;

    @Mapping("f")
    public int sentCaifuLevel;

    @Mapping("g")
    public String masterName;

    @Mapping("h")
    public int masterLevel;

    @Mapping("i")
    public int charmLevel;

    @Mapping("j")
    public long masterNo;

    @Mapping("k")
    public long roomId;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getComboGroupNum() {
        return comboGroupNum;
    }

    public void setComboGroupNum(int comboGroupNum) {
        this.comboGroupNum = comboGroupNum;
    }

    public String getSentUserName() {
        return sentUserName;
    }

    public void setSentUserName(String sentUserName) {
        this.sentUserName = sentUserName;
    }

    public int getSentCaifuLevel() {
        return sentCaifuLevel;
    }

    public void setSentCaifuLevel(int sentCaifuLevel) {
        this.sentCaifuLevel = sentCaifuLevel;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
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
        return "PacketHeadline{"
                + "giftId=" + giftId
                + ", giftName=" + giftName
                + ", giftCount=" + giftCount
                + ", comboGroupNum=" + comboGroupNum
                + ", sentUserName=" + sentUserName
                + ", sentCaifuLevel=" + sentCaifuLevel
                + ", masterName=" + masterName
                + ", masterLevel=" + masterLevel
                + ", charmLevel=" + charmLevel
                + ", masterNo=" + masterNo
                + ", roomId=" + roomId
                + "}";
    }
}
