/*
 * Wraps a single user bean. JSONHelper maps key "a", given as a JSON object or as a string holding
 * one, into a new ChatUserSimpleBean; otherwise chatUser stays null.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 用户资料（查询结果 0x40002，主播资料 0x560001）：a 为用户。
 */
public class PacketUserInfo extends PacketBase {

    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean chatUser;

    public ChatUserSimpleBean getChatUser() {
        return chatUser;
    }

    public void setChatUser(ChatUserSimpleBean chatUser) {
        this.chatUser = chatUser;
    }

    @Override
    public String toString() {
        return "PacketUserInfo{"
                + "chatUser=" + chatUser
                + "}";
    }
}
