/*
 * Holds one gift message: two nested beans for the sender and the gift, plus flat display and
 * combo fields. JSONHelper.jsonToObject maps keys "a" and "b" recursively into the beans, taking
 * either a JSON object or a string holding one. It converts keys "c" to "m" to the field types.
 * The getters and setters only expose the fields, and toString prints them all.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.bean.GiftBean;

/**
 * 送礼消息（0x30001）：a 为送礼人，b 为礼物；fhg 为飞屏文字，curtainGift* 为幕布礼物的图标与时长（秒）。
 */
public class PacketGiftMsg extends PacketBase {

    /**
     * The field starts as an empty bean so that it is not null when key "a" is missing, null or
     * not an object; in those cases JSONHelper skips the field and keeps this instance. When "a"
     * holds an object, a new bean built from it replaces this one.
     */
    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean userBean = new ChatUserSimpleBean();

    /**
     * Same default rule as userBean. JSONHelper builds the gift bean from "b" by calling the
     * no-argument constructor of GiftBean reflectively.
     */
    @Mapping(value = "b", type = "object")
    public GiftBean giftBean = new GiftBean();

    /**
     * The field name keeps its "is" prefix, so the accessors are getIsRandomGift and
     * setIsRandomGift. The mapping uses key "c" and does not depend on the name.
     */
    @Mapping("c")
    public boolean isRandomGift;

    @Mapping("d")
    public String appGiftAnim;

    @Mapping("e")
    public boolean customDrawGift;

    @Mapping("f")
    public String fhg;

    @Mapping("g")
    public String curtainGiftAppIcon;

    /**
     * The value is an int: text such as "30" or "30.0" is parsed, and text that does not parse
     * leaves 0.
     */
    @Mapping("h")
    public int curtainGiftTime;

    @Mapping("i")
    public boolean comboFlag;

    @Mapping("j")
    public String giftName;

    @Mapping("k")
    public int giftCount;

    @Mapping("l")
    public int comboNum;

    @Mapping("m")
    public int comboGroupNum;

    public ChatUserSimpleBean getUserBean() {
        return userBean;
    }

    public void setUserBean(ChatUserSimpleBean userBean) {
        this.userBean = userBean;
    }

    public GiftBean getGiftBean() {
        return giftBean;
    }

    public void setGiftBean(GiftBean giftBean) {
        this.giftBean = giftBean;
    }

    public boolean getIsRandomGift() {
        return isRandomGift;
    }

    public void setIsRandomGift(boolean isRandomGift) {
        this.isRandomGift = isRandomGift;
    }

    public String getAppGiftAnim() {
        return appGiftAnim;
    }

    public void setAppGiftAnim(String appGiftAnim) {
        this.appGiftAnim = appGiftAnim;
    }

    public boolean isCustomDrawGift() {
        return customDrawGift;
    }

    public void setCustomDrawGift(boolean customDrawGift) {
        this.customDrawGift = customDrawGift;
    }

    public String getFhg() {
        return fhg;
    }

    public void setFhg(String fhg) {
        this.fhg = fhg;
    }

    public String getCurtainGiftAppIcon() {
        return curtainGiftAppIcon;
    }

    public void setCurtainGiftAppIcon(String curtainGiftAppIcon) {
        this.curtainGiftAppIcon = curtainGiftAppIcon;
    }

    public int getCurtainGiftTime() {
        return curtainGiftTime;
    }

    public void setCurtainGiftTime(int curtainGiftTime) {
        this.curtainGiftTime = curtainGiftTime;
    }

    public boolean isComboFlag() {
        return comboFlag;
    }

    public void setComboFlag(boolean comboFlag) {
        this.comboFlag = comboFlag;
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

    @Override
    public String toString() {
        return "PacketGiftMsg{"
                + "userBean=" + userBean
                + ", giftBean=" + giftBean
                + ", isRandomGift=" + isRandomGift
                + ", appGiftAnim=" + appGiftAnim
                + ", customDrawGift=" + customDrawGift
                + ", fhg=" + fhg
                + ", curtainGiftAppIcon=" + curtainGiftAppIcon
                + ", curtainGiftTime=" + curtainGiftTime
                + ", comboFlag=" + comboFlag
                + ", giftName=" + giftName
                + ", giftCount=" + giftCount
                + ", comboNum=" + comboNum
                + ", comboGroupNum=" + comboGroupNum
                + "}";
    }
}
