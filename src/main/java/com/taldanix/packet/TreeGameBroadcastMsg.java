/*
 * Broadcast saying a user got a gift box by using an item: the date, the award name, the user's
 * nickname and masterid. Keys are lowercase or snake case ("date_str", "awardname"). toString adds
 * the inherited retcode, retmsg, type and version.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//-----------------------消息广播-使用道具获得礼盒----------------------//
public class TreeGameBroadcastMsg extends PacketBase {

    /**
     * Despite the name dateStr, the field is a long, so the "date_str" value is held as a number,
     * not as text.
     */
    @Mapping("date_str")
    public long dateStr;   // 日期

    @Mapping("awardname")
    public String awardName;    // 获得奖品

    @Mapping("username")
    public String userName;     // 用户昵称

    @Mapping("masterid")
    public long masterId;       // masterid

    public String getAwardName() {
        return awardName;
    }

    public long getDateStr() {
        return dateStr;
    }

    public long getMasterId() {
        return masterId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public void setDateStr(long dateStr) {
        this.dateStr = dateStr;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Shows the four mapped fields next to the inherited retcode, retmsg, type and version, so one
     * line reveals both payload and result code.
     */
    @Override
    public String toString() {
        return "TreeGameBroadcastMsg{" +
                "dateStr=" + dateStr +
                ", awardName='" + awardName + '\'' +
                ", userName='" + userName + '\'' +
                ", masterId=" + masterId +
                ", retcode=" + retcode +
                ", retmsg='" + retmsg + '\'' +
                ", type=" + type +
                ", version=" + version +
                '}';
    }
}
