package com.ixraro.asmack.bean;

import java.io.Serializable;

/**
 * 会话列表中的一行：对方 jid、名字、头像、最后一条消息、未读数、草稿等
 */
public class XmppChatListBean implements Serializable {
    public static final long serialVersionUID = 1L;

    public String jid;
    public String atContent;
    public int auth;
    public String caogao;
    public String headimg;
    public int isOnline;
    public int isSuccess;
    public String jidFrom;
    public String lastContent;
    public long lastTime;
    public String myName;
    public String nowRoleId;
    public String nowUserId;
    public String state;
    public int unReadCount;
    public String username;
    /** 是否群会话 */
    public boolean room;
    /** 免打扰 */
    public boolean noDisturbing;

    public XmppChatListBean(String jid) {
        this.jid = jid;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getAtContent() {
        return atContent;
    }

    public void setAtContent(String atContent) {
        this.atContent = atContent;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getCaogao() {
        return caogao;
    }

    public void setCaogao(String caogao) {
        this.caogao = caogao;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getJidFrom() {
        return jidFrom;
    }

    public void setJidFrom(String jidFrom) {
        this.jidFrom = jidFrom;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public String getNowRoleId() {
        return nowRoleId;
    }

    public void setNowRoleId(String nowRoleId) {
        this.nowRoleId = nowRoleId;
    }

    public String getNowUserId() {
        return nowUserId;
    }

    public void setNowUserId(String nowUserId) {
        this.nowUserId = nowUserId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isOnline() {
        return isOnline == 1;
    }

    public boolean isRoom() {
        return room;
    }

    public void setRoom(boolean room) {
        this.room = room;
    }

    public boolean isNoDisturbing() {
        return noDisturbing;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        this.noDisturbing = noDisturbing;
    }

    /** 同一个 jid 即同一个会话 */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof XmppChatListBean)) {
            return false;
        }
        String other = ((XmppChatListBean) o).jid;
        return jid == null ? other == null : jid.equals(other);
    }

    @Override
    public int hashCode() {
        return jid == null ? 0 : jid.hashCode();
    }
}
