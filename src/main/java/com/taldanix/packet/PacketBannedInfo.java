/*
 * One class serves three frame types in PacketClassEnum, 0x4, 0x10004 and 0x20004, so a handler
 * can tell them apart only by the type field inherited from PacketBase. action is read from "c",
 * and the two users are read from "a" and "b" as nested ChatUserSimpleBean objects.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 禁言 / 踢人（type 4，结果 0x10004、0x20004）：a 为操作者，b 为对象；action 0 为移出房间。
 */
public class PacketBannedInfo extends PacketBase {

    @Mapping("c")
    public int action;

    /**
     * type = "object" lets each of these keys fill a whole ChatUserSimpleBean through that class's
     * own mappings.
     */
    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean achatUser;

    @Mapping(value = "b", type = "object")
    public ChatUserSimpleBean bchatUser;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public ChatUserSimpleBean getAchatUser() {
        return achatUser;
    }

    public void setAchatUser(ChatUserSimpleBean achatUser) {
        this.achatUser = achatUser;
    }

    public ChatUserSimpleBean getBchatUser() {
        return bchatUser;
    }

    public void setBchatUser(ChatUserSimpleBean bchatUser) {
        this.bchatUser = bchatUser;
    }

    @Override
    public String toString() {
        return "PacketBannedInfo{"
                + "action=" + action
                + ", achatUser=" + achatUser
                + ", bchatUser=" + bchatUser
                + "}";
    }
}
