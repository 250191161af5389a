/*
 * Holds a message with the sender as a nested object under key a and a text under key b.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 刷到礼物消息
 */
public class PacketSdPrizeMsg extends PacketBase
{

    /**
     * Declared with type "object", so key a holds a nested value rather than a plain scalar.
     */
    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean sendUserBean;
    @Mapping("b")
    public String msg;

    
    public String getMsg()
    {
        return msg;
    }

    public ChatUserSimpleBean getSendUserBean()
    {
        return sendUserBean;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public void setSendUserBean(ChatUserSimpleBean sendUserBean)
    {
        this.sendUserBean = sendUserBean;
    }

    @Override
    public String toString()
    {
        return "PacketTakeRepMsg [sendUserBean=" + sendUserBean + ", msg=" + msg + "]";
    }
}
