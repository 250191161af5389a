/*
 * Carries a room-enter request as plain strings with no @Mapping annotations, so ids such as
 * userId and roomId travel as text here although the packet classes hold them as long. It extends
 * SendBean, and its constructors and setters only fill the fields.
 */
package com.taldanix.enter;

/**
 * 进入房间的请求帧（BoChat.enterroom）：用户、头像、房间、最后收到的消息号（重连时补发之后的消息）和设备号。
 * isReConnect 非空表示这是一次重连。
 */
public class UserEnterBean extends SendBean {

    public String userId;

    public String icon;

    public String roomId;

    public String lastMsgId;

    public String deviceId;

    public String isReConnect;

    public UserEnterBean() {
    }

    /**
     * Sets every field except isReConnect, which stays null until setIsReConnect is called.
     */
    public UserEnterBean(String userId, String icon, String roomId, String lastMsgId, String deviceId) {
        this.userId = userId;
        this.icon = icon;
        this.roomId = roomId;
        this.lastMsgId = lastMsgId;
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsReConnect() {
        return isReConnect;
    }

    public void setIsReConnect(String isReConnect) {
        this.isReConnect = isReConnect;
    }

    @Override
    public String toString() {
        // Only userId, roomId, lastMsgId and isReConnect are printed; icon and deviceId never
        // appear in this text.
        return "UserEnterBean{userId=" + userId + ", roomId=" + roomId + ", lastMsgId=" + lastMsgId
                + ", isReConnect=" + isReConnect + "}";
    }
}
