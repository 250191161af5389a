/*
 * Broadcast telling that a user gave charm to an anchor: the date, a marker id, the user's name
 * and masterid, plus the anchor's stage name. The first four fields use the same keys as
 * TreeGameBroadcastMsg. anchorName is not mapped and must be set with setAnchorName.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//---------------------消息广播-送主播魅力值提示消息-----------------------//
public class TreeGameGiveCharmMsg extends PacketBase {

    @Mapping("date_str")
    public long dateStr;    // 日期

    /**
     * num is a marker id kept as a String, not a count.
     */
    @Mapping("num")
    public String num;      // 标记id

    @Mapping("username")
    public String userName;     // 用户的名字

    @Mapping("masterid")
    public long masterId;   // masterid

    public String anchorName;   // 主播的艺名

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public long getDateStr() {
        return dateStr;
    }

    public long getMasterId() {
        return masterId;
    }

    public String getNum() {
        return num;
    }

    public String getUserName() {
        return userName;
    }

    public void setDateStr(long dateStr) {
        this.dateStr = dateStr;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Includes the unmapped anchorName and the inherited retcode, retmsg, type and version.
     */
    @Override
    public String toString() {
        return "TreeGameGiveCharmMsg{" +
                "dateStr=" + dateStr +
                ", num='" + num + '\'' +
                ", userName='" + userName + '\'' +
                ", masterId=" + masterId +
                ", anchorName='" + anchorName + '\'' +
                ", retcode=" + retcode +
                ", retmsg='" + retmsg + '\'' +
                ", type=" + type +
                ", version=" + version +
                '}';
    }
}
