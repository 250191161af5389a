/*
 * Holds an upgrade notice read from a message: level from key b, its kind from key c and the user
 * from the object at key a.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 升级通知（0x140001）：upgradeType 3 财富等级，2 主播等级，5 粉丝等级。
 */
public class PacketUserUpgrade extends PacketBase {

    @Mapping("b")
    public int level;

    @Mapping("c")
    public int upgradeType;

    /**
     * The object type marks key a as a nested object, mapped into a ChatUserSimpleBean rather than
     * a plain value.
     */
    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean userBean;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public ChatUserSimpleBean getUserBean() {
        return userBean;
    }

    public void setUserBean(ChatUserSimpleBean userBean) {
        this.userBean = userBean;
    }

    @Override
    public String toString() {
        // Leaves out the PacketBase header fields such as retcode and type.
        return "PacketUserUpgrade{"
                + "level=" + level
                + ", upgradeType=" + upgradeType
                + ", userBean=" + userBean
                + "}";
    }
}
