/*
 * Holds the packet selected for type 0x190001, since (25 << 16) + 1 = 1638401, with userId and
 * status filled from keys "a" and "b". chatUser carries no @Mapping, so reading the message leaves
 * it null, and it holds a value only after setChatUser.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 主播音频状态（0x190001）：status 0 为静音。chatUser 由客户端填写后交给聊天区。
 */
public class PacketAudioStateMsg extends PacketBase {

    @Mapping("a")
    public long userId;

    @Mapping("b")
    public int status;

    public ChatUserSimpleBean chatUser;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ChatUserSimpleBean getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUserSimpleBean chatUser) {
        this.chatUser = chatUser;
    }

    @Override
    public String toString() {
        return "PacketAudioStateMsg{"
                + "userId=" + userId
                + ", status=" + status
                + ", chatUser=" + chatUser
                + "}";
    }
}
