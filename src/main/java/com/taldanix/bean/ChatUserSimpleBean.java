/*
 * Holds one live-room user as read from a message: each public field is filled from the key named
 * in its @Mapping, and extraInfo is read as a nested object into ExtraInfo. The getters and
 * setters only read and write those fields, and toString joins them for display. PacketBannedInfo
 * embeds two of these as nested objects, while PacketAudioStateMsg and PacketChatInfo hold one in
 * an unmapped field that stays null until it is set.
 */
package com.taldanix.bean;

import com.taldanix.annotation.Mapping;

/**
 * 直播间里的一个用户（发言人、送礼人、进场者），各包里以嵌套对象出现。
 * roomRoles 为逗号分隔的房间角色，"3" 为主播；isNaturalPerson 为 "1" 时 icon 是完整头像地址。
 */
public class ChatUserSimpleBean {

    @Mapping("userId")
    public long userId;

    /**
     * The wire key is "name", not the field name, so renaming userName keeps reading intact, but
     * changing the annotation value does not.
     */
    @Mapping("name")
    public String userName;

    @Mapping("roleId")
    public long roleId;

    @Mapping("roomRoles")
    public String roomRoles;

    /**
     * caifuLevel is read from "richLevel" and fensiLevel below from "fansLevel", so a search by
     * wire key will not find these field names.
     */
    @Mapping("richLevel")
    public int caifuLevel;

    @Mapping("fansLevel")
    public int fensiLevel;

    @Mapping("charmLevel")
    public int charmLevel;

    @Mapping("masterLevel")
    public int masterLevel;

    @Mapping("icon")
    public String icon;

    @Mapping("isNaturalPerson")
    public String isNaturalPerson;

    /**
     * cxgGuard is read from the boolean key "guard", and its getter is isCxgGuard, following the
     * boolean naming rather than getCxgGuard.
     */
    @Mapping("guard")
    public boolean cxgGuard;

    @Mapping("gfb")
    public String gfb;

    @Mapping("userType")
    public int userType;

    @Mapping(value = "extraInfo", type = "object")
    public ExtraInfo extraInfo;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public String getRoomRoles() {
        return roomRoles;
    }

    public void setRoomRoles(String roomRoles) {
        this.roomRoles = roomRoles;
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

    public int getCharmLevel() {
        return charmLevel;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIsNaturalPerson() {
        return isNaturalPerson;
    }

    public void setIsNaturalPerson(String isNaturalPerson) {
        this.isNaturalPerson = isNaturalPerson;
    }

    public boolean isCxgGuard() {
        return cxgGuard;
    }

    public void setCxgGuard(boolean cxgGuard) {
        this.cxgGuard = cxgGuard;
    }

    public String getGfb() {
        return gfb;
    }

    public void setGfb(String gfb) {
        this.gfb = gfb;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ExtraInfo extraInfo) {
        this.extraInfo = extraInfo;
    }

    /** 进场效果配置：达到 minIconWealthLevel 显示入场条，needBroadCast 时播放 svgaUrl 的入场动画 */
    public static class ExtraInfo {
        /**
         * ExtraInfo has getters but no setters, so outside the mapping its fields change only
         * through direct access to the public fields.
         */
        @Mapping("minIconWealthLevel")
        public int minIconWealthLevel;
        @Mapping("showWlcm")
        public boolean showWlcm;
        @Mapping("needBroadCast")
        public boolean needBroadCast;
        @Mapping("svgLevel")
        public int svgLevel;
        @Mapping("svgaUrl")
        public String svgaUrl;
        @Mapping("svgclick")
        public boolean svgclick;
        @Mapping("animeName")
        public String animeName;
        @Mapping("palmId")
        public String palmId;

        public int getMinIconWealthLevel() {
            return minIconWealthLevel;
        }

        public boolean isShowWlcm() {
            return showWlcm;
        }

        public boolean isNeedBroadCast() {
            return needBroadCast;
        }

        public int getSvgLevel() {
            return svgLevel;
        }

        public String getSvgaUrl() {
            return svgaUrl;
        }

        public boolean isSvgclick() {
            return svgclick;
        }

        public String getAnimeName() {
            return animeName;
        }

        public String getPalmId() {
            return palmId;
        }
    }

    @Override
    public String toString() {
        // ExtraInfo does not override toString, so extraInfo prints as a class name and hash
        // rather than its fields, or as "null" when it was never set.
        return "ChatUserSimpleBean{"
                + "userId=" + userId
                + ", userName=" + userName
                + ", roleId=" + roleId
                + ", roomRoles=" + roomRoles
                + ", caifuLevel=" + caifuLevel
                + ", fensiLevel=" + fensiLevel
                + ", charmLevel=" + charmLevel
                + ", masterLevel=" + masterLevel
                + ", icon=" + icon
                + ", isNaturalPerson=" + isNaturalPerson
                + ", cxgGuard=" + cxgGuard
                + ", gfb=" + gfb
                + ", userType=" + userType
                + ", extraInfo=" + extraInfo
                + "}";
    }
}
