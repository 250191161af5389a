/*
 * Holds the room part of a room detail response. Single-letter fields a to h sit behind
 * descriptive accessors, while the master, share and icon fields use their own names. Each
 * accessor reads or writes one field without conversion, and toString prints the raw field names.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

/**
 * 获取房间详细信息返回数据的房间相关数据
 */
@SuppressWarnings("serial")
public class CxgPdHoleRoomInfo implements Serializable {

    /**
     * Separate from g: getMasterId returns this field, while getRoomId returns g.
     */
    public long masterId;
    /**
     * Accessor map: getStartTime a, getCity b, getCurrentLevel c, getZhuboName d,
     * getPublicChatLevel e, getPrivateChatLevel f, getRoomId g and getSysWelcome h; each setter
     * writes the same field.
     */
    public String a;//开房时间
    public String b;//城市
    public int c;//当前等级
    public String d;//主播名
    public int e;//公聊等级
    public int f;//私聊等级
    public long g;//房间号
    public String h;//系统欢迎语

    /**
     * A String, unrelated in code to the long account field further down; each has its own getter.
     */
    public String masteraccount;
    public String sharedURL;
    public String roomName; //房间名称
    public String sharedContext; //分享内容
    //是否分享房间
    public String isShareRoom;
    /**
     * isShareRoom and isShareConfig are Strings, so callers compare text instead of testing a
     * flag.
     */
    public String isShareConfig;
    /**
     * Share identifiers are stored as given; nothing here ties shareRoomId or shareMasterId to g
     * or masterId.
     */
    public long shareMasterNo;
    public long shareRoomId;//分享房间号
    public long shareMasterId;//分享主播id
    public long account;
    /**
     * Kept as a String here, whereas CxgPdHoleUserInfo keeps its icon as an int id.
     */
    public String icon;

    public long getAccount() {
        return account;
    }

    public String getCity() {
        return b;
    }

    public int getCurrentLevel() {
        return c;
    }

    public String getIcon() {
        return icon;
    }

    public String getIsShareConfig() {
        return isShareConfig;
    }

    public String getIsShareRoom() {
        return isShareRoom;
    }

    public long getMasterId() {
        return masterId;
    }

    public String getMasteraccount() {
        return masteraccount;
    }

    public int getPrivateChatLevel() {
        return f;
    }

    public int getPublicChatLevel() {
        return e;
    }

    public long getRoomId() {
        return g;
    }

    public String getRoomName() {
        return roomName;
    }

    public long getShareMasterId() {
        return shareMasterId;
    }

    public long getShareMasterNo() {
        return shareMasterNo;
    }

    public long getShareRoomId() {
        return shareRoomId;
    }

    public String getSharedContext() {
        return sharedContext;
    }

    public String getSharedURL() {
        return sharedURL;
    }

    public String getStartTime() {
        return a;
    }

    public String getSysWelcome() {
        return h;
    }

    public String getZhuboName() {
        return d;
    }

    public void setCity(String city) {
        this.b = city;
    }


    public void setCurrentLevel(int currentLevel) {
        this.c = currentLevel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIsShareConfig(String isShareConfig) {
        this.isShareConfig = isShareConfig;
    }

    public void setIsShareRoom(String isShareRoom) {
        this.isShareRoom = isShareRoom;
    }

    /**
     * setMasterId and setRoomId both take a parameter named s; they write masterId and g
     * respectively.
     */
    public void setMasterId(long s) {
        masterId = s;
    }

    public void setMasteraccount(String masteraccount) {
        this.masteraccount = masteraccount;
    }

    public void setPrivateChatLevel(int privateChatLevel) {
        this.f = privateChatLevel;
    }

    public void setPublicChatLevel(int publicChatLevel) {
        this.e = publicChatLevel;
    }

    public void setRoomId(long s) {
        g = s;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setShareMasterId(long shareMasterId) {
        this.shareMasterId = shareMasterId;
    }

    public void setShareMasterNo(long shareMasterNo) {
        this.shareMasterNo = shareMasterNo;
    }

    public void setShareRoomId(long shareRoomId) {
        this.shareRoomId = shareRoomId;
    }

    /**
     * The parameter is named sharedContent but writes sharedContext, the field that
     * getSharedContext reads.
     */
    public void setSharedContext(String sharedContent) {
        this.sharedContext = sharedContent;
    }

    public void setSharedURL(String sharedURL) {
        this.sharedURL = sharedURL;
    }

    public void setStartTime(String s) {
        a = s;
    }

    public void setSysWelcome(String s) {
        h = s;
    }

    public void setZhuboName(String s) {
        d = s;
    }

    @Override
    public String toString() {
        // Prints every field except account, using the raw single-letter names for a to h.
        return "CxgPdHoleRoomInfo{" + "masterId=" + masterId + ", a='" + a + '\'' + ", b='" + b + '\'' + ", c=" + c + ", d='" + d + '\'' + ", e=" + e + ", f=" + f + ", g=" + g + ", h='" + h + '\'' + ", masteraccount='" + masteraccount + '\'' + ", sharedURL='" + sharedURL + '\'' + ", roomName='" + roomName + '\'' + ", sharedContext='" + sharedContext + '\'' + ", isShareRoom='" + isShareRoom + '\'' + ", isShareConfig='" + isShareConfig + '\'' + ", shareMasterNo=" + shareMasterNo + ", shareRoomId=" + shareRoomId + ", shareMasterId=" + shareMasterId + ", icon='" + icon + '}';
    }
}
