/*
 * Holds one chat-session row: peer jid, name, avatar, draft text, last message time and content,
 * an unread count, flags for online, success and do-not-disturb, and the user and role ids in use.
 * It has only plain getters and setters, with no checks, so each value is exactly what a caller
 * stored. Serializable lets a whole row be serialized.
 */
package com.ixraro.entity;

import java.io.Serializable;

/**
 * @Description 通話Model
 */

public class HJChatSessionBean implements Serializable {
    /**
     * userId
     */
    public String jid;
    public String userName;
    public String headImg;
    public String draft;
    /**
     * 这是现用的UserId
     */
    public String nowUserId;
    /**
     * 这是现用的RoleId
     */
    public String nowRoleId;

    /**
     * A long with no unit fixed here; comparisons depend on every writer using the same unit.
     */
    public long lastTime;
    public String lastContent;
    /**
     * No lower bound is enforced, so setMessageUnread stores any int, including negative values.
     */
    public int messageUnread;
    /**
     * 是否在线
     */
    public boolean isOnline;
    /**
     * The class never reads this flag; its meaning comes only from the code that sets it.
     */
    public boolean isSuccess;
    public boolean isNoDisturbing;



    public String getHeadImg() {
        return headImg;
    }


    public String getUserName() {
        return userName;
    }


    public long getLastTime() {
        return lastTime;
    }

    public String getLastContent() {
        return lastContent;
    }

    public int getMessageUnread() {
        return messageUnread;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public void setMessageUnread(int messageUnread) {
        this.messageUnread = messageUnread;
    }

    /**
     * The parameter is named online, but the method writes isOnline, which isOnline() returns.
     */
    public void setOnline(boolean online) {
        this.isOnline = online;
    }

    public String getJid() {
        return jid;
    }

    public void setNoDisturbing(boolean noDisturbing) {
        isNoDisturbing = noDisturbing;
    }

    public boolean isNoDisturbing() {
        return isNoDisturbing;
    }


    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean isSuccess() {
        return isSuccess;
    }


    public String getDraft() {
        return draft;
    }

    /**
     * A null draft is stored as is, with no conversion to an empty string.
     */
    public void setDraft(String draft) {
        this.draft = draft;
    }


    public String getNowUserId() {
        return nowUserId;
    }

    public void setNowUserId(String nowUserId) {
        this.nowUserId = nowUserId;
    }

    public String getNowRoleId() {
        return nowRoleId;
    }

    public void setNowRoleId(String nowRoleId) {
        this.nowRoleId = nowRoleId;
    }
}
