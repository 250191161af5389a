/*
 * Carries one free-gift event as flat fields: JSONHelper.jsonToObject reads each @Mapping key, "a"
 * to "j", into the field below it and converts the JSON value to that field's type. The getters
 * and setters only read and write those fields. Because every payload field here is annotated,
 * jsonToObject fills annotated fields only. A missing or null key leaves the field at its default
 * of 0, false or null.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 免费礼物（0x660001），客户端转为普通送礼消息显示。
 */
public class PacketGiftFMsg extends PacketBase {

    /**
     * userId and roleId are longs, so JSONHelper accepts a JSON number or numeric text. Text such
     * as "1.5e3" falls back to a double parse and stores 1500; text that is not a number leaves 0.
     */
    @Mapping("a")
    public long userId;

    @Mapping("b")
    public long roleId;

    /**
     * The value is true for a JSON true, or for the text "true" in any case, or for "1". Any other
     * value, such as 0, 2 or "yes", gives false.
     */
    @Mapping("c")
    public boolean cxgGuard;

    @Mapping("d")
    public String userName;

    /**
     * The level fields are ints: a fractional number or numeric string is truncated, so 12.7 or
     * "12.7" stores 12.
     */
    @Mapping("e")
    public int caifuLevel;

    @Mapping("f")
    public int fensiLevel;

    @Mapping("g")
    public String gfb;

    @Mapping("h")
    public String naturalPerson;

    @Mapping("i")
    public String iconNew;

    @Mapping("j")
    public long giftId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public boolean isCxgGuard() {
        return cxgGuard;
    }

    public void setCxgGuard(boolean cxgGuard) {
        this.cxgGuard = cxgGuard;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getCaifuLevel() {
        return caifuLevel;
    }

    public void setCaifuLevel(int caifuLevel) {
        this.caifuLevel = caifuLevel;
    }

    public int getFensiLevel() {
        return fensiLevel;
    }

    public void setFensiLevel(int fensiLevel) {
        this.fensiLevel = fensiLevel;
    }

    public String getGfb() {
        return gfb;
    }

    public void setGfb(String gfb) {
        this.gfb = gfb;
    }

    public String getNaturalPerson() {
        return naturalPerson;
    }

    public void setNaturalPerson(String naturalPerson) {
        this.naturalPerson = naturalPerson;
    }

    public String getIconNew() {
        return iconNew;
    }

    public void setIconNew(String iconNew) {
        this.iconNew = iconNew;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    @Override
    public String toString() {
        return "PacketGiftFMsg{"
                + "userId=" + userId
                + ", roleId=" + roleId
                + ", cxgGuard=" + cxgGuard
                + ", userName=" + userName
                + ", caifuLevel=" + caifuLevel
                + ", fensiLevel=" + fensiLevel
                + ", gfb=" + gfb
                + ", naturalPerson=" + naturalPerson
                + ", iconNew=" + iconNew
                + ", giftId=" + giftId
                + "}";
    }
}
