/*
 * Mutable record of a live room and its host. It holds ids and numbers for the room, host, level,
 * status and viewer count, start and show times as raw longs, and strings for names, addresses and
 * image URLs. Every field is public and also has a getter and setter that store and return it
 * unchanged. There is no validation, so a null URL or a negative count is kept as given. Any field
 * not set stays 0 or null.
 */
package com.ixraro.zzb.cxgbean;

public class MyManagementBeen {
    public String address;
    public int cover160;
    public String levelName;
    /**
     * An int code that the setter stores without any range check.
     */
    public int liveStatus;
    /**
     * Raw long values, with no unit conversion or comparison between them here.
     */
    public long liveStartTime;
    public long showTime;
    /**
     * masterNo, roomId and masterId are separate longs. Nothing here derives one from another, so
     * each must be set on its own.
     */
    public long masterNo;
    public long roomId;
    public String liveUrl;
    public String roomName;
    public String tagName;
    public int masterLevel;
    public long masterId;
    public String nickName;
    public String picUrl;
    /**
     * Stored as given, so a negative or stale count is not corrected here.
     */
    public int userCount;
    public String serverName;
    public String userImg;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getCover160() {
        return cover160;
    }

    public void setCover160(int cover160) {
        this.cover160 = cover160;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public long getLiveStartTime() {
        return liveStartTime;
    }

    public void setLiveStartTime(long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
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

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }
}
