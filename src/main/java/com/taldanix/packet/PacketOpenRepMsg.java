/*
 * Holds an opened red packet message: the sender as a nested object under key a, and integer
 * fields under keys b to e. PacketIntent fills it through the Mapping keys.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 开红包消息
 */
public class PacketOpenRepMsg extends PacketBase
{

    @Mapping("b")
    public int repId;
    @Mapping("c")
    public int num;
    @Mapping("d")
    public int money;
    /**
     * Declared with type "object", unlike the scalar fields, so key a holds a nested value rather
     * than a number or string.
     */
    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean sendUserBean;
    @Mapping("e")
    public int packetType;

    
    public int getMoney()
    {
        return money;
    }

    
    public int getNum()
    {
        return num;
    }

    public int getPacketType()
    {
        return packetType;
    }

    
    public int getRepId()
    {
        return repId;
    }

    public ChatUserSimpleBean getSendUserBean()
    {
        return sendUserBean;
    }

    public void setMoney(int money)
    {
        this.money = money;
    }

    public void setNum(int num)
    {
        this.num = num;
    }

    public void setPacketType(int packetType)
    {
        this.packetType = packetType;
    }

    public void setRepId(int repId)
    {
        this.repId = repId;
    }

    public void setSendUserBean(ChatUserSimpleBean sendUserBean)
    {
        this.sendUserBean = sendUserBean;
    }

    @Override
    public String toString()
    {
        // The text lists the inherited type plus all fields except packetType, so the log output
        // leaves that value out.
        return "PacketOpenRepMsg [ type = " + type + ", userBean=" + sendUserBean + ", repId=" + repId + ", num=" + num
                + ", money=" + money + "]";
    }

}
