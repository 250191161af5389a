/*
 * Holds one combo-gift record read from message keys by @Mapping, where, unlike the packet
 * classes, each key equals its field name. PacketGiftComboMsg reads a list of these by naming this
 * class as text in its list mapping, so moving or renaming this class must also update that
 * string. The getters and setters only read and write the fields, and toString joins them.
 */
package com.taldanix.bean;

import com.taldanix.annotation.Mapping;

/**
 * 一条连赠记录（PacketGiftComboMsg 的列表元素）。
 */
public class ComboBean {

    /**
     * userId, userRoleId and giftId are long while giftPrice, giftCount and comboGroupNum are int,
     * so only the long fields hold values above 2147483647.
     */
    @Mapping("userId")
    public long userId;

    @Mapping("userRoleId")
    public long userRoleId;

    @Mapping("userName")
    public String userName;

    @Mapping("userHeadPortrait")
    public String userHeadPortrait;

    /**
     * The boolean flags use is-prefixed getters, which gives the doubled names isUserIsGuard and
     * isUserIsHeartGift.
     */
    @Mapping("userIsGuard")
    public boolean userIsGuard;

    @Mapping("userIsHeartGift")
    public boolean userIsHeartGift;

    @Mapping("giftId")
    public long giftId;

    @Mapping("giftPrice")
    public int giftPrice;

    @Mapping("giftCount")
    public int giftCount;

    @Mapping("comboGroupNum")
    public int comboGroupNum;

    @Mapping("comboUuid")
    public String comboUuid;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserRoleId() {
        return userRoleId;
    }

    public void setUserRoleId(long userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadPortrait() {
        return userHeadPortrait;
    }

    public void setUserHeadPortrait(String userHeadPortrait) {
        this.userHeadPortrait = userHeadPortrait;
    }

    public boolean isUserIsGuard() {
        return userIsGuard;
    }

    public void setUserIsGuard(boolean userIsGuard) {
        this.userIsGuard = userIsGuard;
    }

    public boolean isUserIsHeartGift() {
        return userIsHeartGift;
    }

    public void setUserIsHeartGift(boolean userIsHeartGift) {
        this.userIsHeartGift = userIsHeartGift;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(int giftPrice) {
        this.giftPrice = giftPrice;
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

    public String getComboUuid() {
        return comboUuid;
    }

    public void setComboUuid(String comboUuid) {
        this.comboUuid = comboUuid;
    }

    @Override
    public String toString() {
        // A null String field such as userName or comboUuid appears in this text as "null".
        return "ComboBean{"
                + "userId=" + userId
                + ", userRoleId=" + userRoleId
                + ", userName=" + userName
                + ", userHeadPortrait=" + userHeadPortrait
                + ", userIsGuard=" + userIsGuard
                + ", userIsHeartGift=" + userIsHeartGift
                + ", giftId=" + giftId
                + ", giftPrice=" + giftPrice
                + ", giftCount=" + giftCount
                + ", comboGroupNum=" + comboGroupNum
                + ", comboUuid=" + comboUuid
                + "}";
    }
}
