/*
 * Holds the packet selected for type 0xB0001, since (11 << 16) + 1 = 720897, with userId, userName
 * and msg read from keys "a", "b" and "c". chatUser has no @Mapping, so it stays null after
 * reading until setChatUser fills it, and toString prints it as "null" until then.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 主播端的聊天提示（0xB0001）。chatUser 由客户端填写后交给聊天区。
 */
public class PacketChatInfo extends PacketBase {

    @Mapping("a")
    public long userId;

    @Mapping("b")
    public String userName;

    @Mapping("c")
    public String msg;

    public ChatUserSimpleBean chatUser;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ChatUserSimpleBean getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUserSimpleBean chatUser) {
        this.chatUser = chatUser;
    }

    @Override
    public String toString() {
        return "PacketChatInfo{"
                + "userId=" + userId
                + ", userName=" + userName
                + ", msg=" + msg
                + ", chatUser=" + chatUser
                + "}";
    }
}
