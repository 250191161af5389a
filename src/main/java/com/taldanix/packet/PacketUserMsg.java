/*
 * Holds a chat line: two nested user beans from "a" and "b", plus the message text and colour,
 * which JSONHelper reads under the keys "msg" and "textColor". toString prints these and the base
 * fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 直播间用户聊天消息：a 为发言人，b 为对象（私聊或@时才有）。
 */
public class PacketUserMsg extends PacketBase {

    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean achatUser;

    /**
     * bchatUser has no default, so it stays null when "b" is absent. Code that reads the target
     * must allow for that.
     */
    @Mapping(value = "b", type = "object")
    public ChatUserSimpleBean bchatUser;

    /** 消息正文 */
    @Mapping("msg")
    public String msg;

    /** 文字颜色，如 "#ffffff"，为空用默认色 */
    @Mapping("textColor")
    public String textColor;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        return "PacketUserMsg{" +
                "achatUser=" + achatUser +
                ", bchatUser=" + bchatUser +
                ", msg='" + msg + '\'' +
                ", textColor='" + textColor + '\'' +
                ", retcode=" + retcode +
                ", retmsg='" + retmsg + '\'' +
                ", type=" + type +
                ", version=" + version +
                '}';
    }
}
