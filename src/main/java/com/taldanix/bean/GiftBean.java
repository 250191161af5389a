/*
 * Holds the gift part of a gift message: each field is filled from the @Mapping key of the same
 * name, and the accessors only read and write them. The count fields giftCount, comboNum and
 * comboGroupNum are stored as received; nothing here multiplies or checks them, so a caller that
 * needs a total must compute it.
 */
package com.taldanix.bean;

import com.taldanix.annotation.Mapping;

/**
 * 送礼消息里的礼物：giftCount 每组个数，comboNum 连击数，comboGroupNum 组数；giftUid 为本次赠送的唯一号。
 */
public class GiftBean {

    @Mapping("giftId")
    public long giftId;

    /**
     * giftUid is a String while giftId is a long, so the two identifiers are handled as different
     * types.
     */
    @Mapping("giftUid")
    public String giftUid;

    @Mapping("giftName")
    public String giftName;

    @Mapping("giftIcon")
    public String giftIcon;

    @Mapping("giftCount")
    public int giftCount;

    @Mapping("comboNum")
    public int comboNum;

    @Mapping("comboGroupNum")
    public int comboGroupNum;

    @Mapping("version")
    public int version;

    @Mapping("secretKey")
    public String secretKey;

    /**
     * isFree is an int, not a boolean, so callers compare it against a number; no value is
     * interpreted in this class.
     */
    @Mapping("isFree")
    public int isFree;

    /**
     * giftTime is a long kept as received, with no unit or clock conversion in this class.
     */
    @Mapping("giftTime")
    public long giftTime;

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public String getGiftUid() {
        return giftUid;
    }

    public void setGiftUid(String giftUid) {
        this.giftUid = giftUid;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getComboNum() {
        return comboNum;
    }

    public void setComboNum(int comboNum) {
        this.comboNum = comboNum;
    }

    public int getComboGroupNum() {
        return comboGroupNum;
    }

    public void setComboGroupNum(int comboGroupNum) {
        this.comboGroupNum = comboGroupNum;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getGiftTime() {
        return giftTime;
    }

    public void setGiftTime(long giftTime) {
        this.giftTime = giftTime;
    }

    @Override
    public String toString() {
        return "GiftBean{"
                + "giftId=" + giftId
                + ", giftUid=" + giftUid
                + ", giftName=" + giftName
                + ", giftIcon=" + giftIcon
                + ", giftCount=" + giftCount
                + ", comboNum=" + comboNum
                + ", comboGroupNum=" + comboGroupNum
                + ", version=" + version
                + ", secretKey=" + secretKey
                + ", isFree=" + isFree
                + ", giftTime=" + giftTime
                + "}";
    }
}
