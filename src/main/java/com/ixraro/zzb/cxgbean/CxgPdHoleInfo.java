/*
 * Aggregates one room query result into room, live, chat, user, DNS, history and color nickname
 * parts, each with a getter and setter. Most parts are created up front, so a fresh instance
 * returns non-null objects whose fields hold defaults; only anchorInfo and cxgHistoryBean start
 * null. toString nests each part's own toString.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;
import java.util.List;

/**
 * CxgPdHole 查询房间
 */
@SuppressWarnings("serial")
public class CxgPdHoleInfo implements Serializable {

    /**
     * Because these parts are constructed eagerly, callers can write into them without null checks
     * unless a setter has replaced one with null.
     */
    public CxgPdHoleRoomInfo roomInfo = new CxgPdHoleRoomInfo();
    public CxgLiveInfo liveInfo = new CxgLiveInfo();
    public CxgPdHoleChatInfo chatInfo = new CxgPdHoleChatInfo();
    public CxgPdHoleUserInfo userInfo = new CxgPdHoleUserInfo();
    public CxgDnsConfig dnsConfig = new CxgDnsConfig();
    public String anchorInfo; //主播信息
    /**
     * Unlike the parts above, this list starts null, so check it before iterating.
     */
    public List<CxgHistoryBean> cxgHistoryBean;
    public ColorNicknameBean colorNicknameBean = new ColorNicknameBean();

    public String getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(String anchorInfo) {
        this.anchorInfo = anchorInfo;
    }


    public CxgLiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(CxgLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public CxgPdHoleChatInfo getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(CxgPdHoleChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public CxgPdHoleUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CxgPdHoleUserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public CxgPdHoleRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(CxgPdHoleRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public CxgDnsConfig getDnsConfig() {
        return dnsConfig;
    }

    public void setDnsConfig(CxgDnsConfig dnsConfig) {
        this.dnsConfig = dnsConfig;
    }


    public List<CxgHistoryBean> getCxgHistoryBean() {
        return cxgHistoryBean;
    }

    public void setCxgHistoryBean(List<CxgHistoryBean> cxgHistoryBean) {
        this.cxgHistoryBean = cxgHistoryBean;
    }

    public ColorNicknameBean getColorNicknameBean() {
        return colorNicknameBean;
    }

    public void setColorNicknameBean(ColorNicknameBean colorNicknameBean) {
        this.colorNicknameBean = colorNicknameBean;
    }

    @Override
    public String toString() {
        // CxgLiveInfo and CxgPdHoleRoomInfo override toString, while CxgPdHoleChatInfo and
        // CxgPdHoleUserInfo do not, so those two print as class name plus hash code.
        return "CxgPdHoleInfo{" + "roomInfo=" + roomInfo + ", liveInfo=" + liveInfo + ", chatInfo=" + chatInfo + ", userInfo=" + userInfo + ", dnsConfig=" + dnsConfig + ", anchorInfo='" + anchorInfo + '\'' + ", cxgHistoryBean=" + cxgHistoryBean + ", colorNicknameBean=" + colorNicknameBean + '}';
    }
}
