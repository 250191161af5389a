/*
 * Carries one guard-purchase notice: who bought a guard (name, server, ids, wealth grade, avatar
 * mark), which anchor and room it is for, the guard level and remaining time, and whether the
 * buyer is online. Thirteen fields are bound to short wire keys through @Mapping. chatUser has no
 * mapping and is attached afterwards through setChatUser. retcode, retmsg and type come from
 * PacketBase and appear only in toString.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

//--------------------购买守护----------------------//
public class PurchaseGuard extends PacketBase {

    @Mapping("p")
    public String userName;      // 购买守护用户名称String

    @Mapping("b1")
    public String serverName;    // 购买守护服务器名称String

    @Mapping("b3")
    public int fansGrade;         // 守护级别int

    /**
     * leftTime is a long with no unit given in this code; the getter and setter pass it through
     * unchanged.
     */
    @Mapping("leftTime")
    public long leftTime;        // 剩余时间long

    /**
     * Despite the 16-digit note, the type is String, and no length is checked here.
     */
    @Mapping("a4")
    public String sixteenGuid;   // 购买守护用户16位GUD

    @Mapping("j")
    public int headPortrait;      // 用户头像标识int

    /**
     * masterId ("bb") and roleId ("y") are separate longs; TreeGameTaskMsg binds the same keys
     * "bb" and "y" to accountId and roleId.
     */
    @Mapping("bb")
    public long masterId;        // 购买用户ID

    @Mapping("y")
    public long roleId;          // 购买用户账号ID

    @Mapping("h")
    public int caifuGrade;        // 购买用户财富等级

    @Mapping("rid")
    public long roomId;          // Room ID

    @Mapping("d")
    public String anchorName;    // 主播名称String

    @Mapping("c")
    public long anchorNo;        // 主播ID

    /**
     * isOnline has two accessors: setOnline writes it and isOnline() reads it; there is no
     * setIsOnline.
     */
    @Mapping("isOnline")
    public boolean isOnline;     // 守护用户是否在线

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public ChatUserSimpleBean chatUser;

    public ChatUserSimpleBean getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUserSimpleBean chatUser) {
        this.chatUser = chatUser;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public long getAnchorNo() {
        return anchorNo;
    }

    public int getCaifuGrade() {
        return caifuGrade;
    }

    public int getFansGrade() {
        return fansGrade;
    }

    public int getHeadPortrait() {
        return headPortrait;
    }

    public long getLeftTime() {
        return leftTime;
    }

    public long getMasterId() {
        return masterId;
    }

    public long getRoleId() {
        return roleId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getSixteenGuid() {
        return sixteenGuid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setAnchorNo(long anchorNo) {
        this.anchorNo = anchorNo;
    }

    public void setCaifuGrade(int caifuGrade) {
        this.caifuGrade = caifuGrade;
    }

    public void setFansGrade(int fansGrade) {
        this.fansGrade = fansGrade;
    }

    public void setHeadPortrait(int headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setLeftTime(long leftTime) {
        this.leftTime = leftTime;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSixteenGuid(String sixteenGuid) {
        this.sixteenGuid = sixteenGuid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Lists every field, including the unmapped chatUser and the inherited retcode, retmsg and
     * type; strings are wrapped in single quotes, so a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "PurchaseGuard{" +
                "isOnline=" + isOnline +
                ", serverName='" + serverName + '\'' +
                ", userName='" + userName + '\'' +
                ", fansGrade=" + fansGrade +
                ", leftTime=" + leftTime +
                ", sixteenGuid='" + sixteenGuid + '\'' +
                ", headPortrait=" + headPortrait +
                ", masterId=" + masterId +
                ", roleId=" + roleId +
                ", caifuGrade=" + caifuGrade +
                ", roomId=" + roomId +
                ", anchorName='" + anchorName + '\'' +
                ", anchorNo=" + anchorNo +
                ", chatUser=" + chatUser +
                ", retcode=" + retcode +
                ", retmsg='" + retmsg + '\'' +
                ", type=" + type +
                '}';
    }
}
