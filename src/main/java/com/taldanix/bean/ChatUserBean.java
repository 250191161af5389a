/*
 * Plain holder for a user shown on a profile card, with a getter and setter per field. Every
 * instance field carries @Mapping, so BoChat.toJson writes exactly these six fields under the
 * annotation keys and skips any string that is null.
 */
package com.taldanix.bean;

import com.taldanix.annotation.Mapping;

/**
 * 用户资料卡上的用户（主播自己或被查看的用户），由界面按房间资料填写。
 */
public class ChatUserBean {

    /**
     * Primitive fields are never null, so userId and both levels are always written, as 0 when
     * unset.
     */
    @Mapping("userId")
    public long userId;

    /**
     * The JSON key is "name" while the field is userName, so a lookup by field name will not find
     * it in the JSON.
     */
    @Mapping("name")
    public String userName;

    @Mapping("roomRoles")
    public String roomRoles;

    @Mapping("masterLevel")
    public int masterLevel;

    @Mapping("charmLevel")
    public int charmLevel;

    @Mapping("icon")
    public String icon;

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

    public String getRoomRoles() {
        return roomRoles;
    }

    public void setRoomRoles(String roomRoles) {
        this.roomRoles = roomRoles;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        // Lists every field for logging; null strings print as "null".
        return "ChatUserBean{"
                + "userId=" + userId
                + ", userName=" + userName
                + ", roomRoles=" + roomRoles
                + ", masterLevel=" + masterLevel
                + ", charmLevel=" + charmLevel
                + ", icon=" + icon
                + "}";
    }
}
