/*
 * Holds a PK result notice: two integers under keys a and c, and a list of ChatPkUserBean under
 * key b.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatPkUserBean;

import java.util.List;

/**
 * PK结果通知消息
 */
public class PacketPkResultMsg extends PacketBase
{

    /**
     * Key a fills reType, while key c fills gxValue, so field order does not follow key order.
     */
    @Mapping("a")
    public int reType;
    @Mapping("c")
    public int gxValue;
    /**
     * The element class is named by string, so renaming or moving ChatPkUserBean needs this name
     * changed too.
     */
    @Mapping(value = "b", type = "list", name = "com.taldanix.bean.ChatPkUserBean")
    public List<ChatPkUserBean> userList;

    public int getGxValue()
    {
        return gxValue;
    }

    public int getReType()
    {
        return reType;
    }

    public List<ChatPkUserBean> getUserList()
    {
        return userList;
    }

    public void setGxValue(int gxValue)
    {
        this.gxValue = gxValue;
    }

    public void setReType(int reType)
    {
        this.reType = reType;
    }

    public void setUserList(List<ChatPkUserBean> userList)
    {
        this.userList = userList;
    }

    @Override
    public String toString()
    {
        return "PacketPkResultMsg [reType=" + reType + ", gxValue=" + gxValue + ", userList=" + userList + "]";
    }
}
