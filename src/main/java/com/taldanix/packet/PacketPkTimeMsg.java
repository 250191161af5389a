/*
 * Holds a PK timing message: two integers under keys a and b, and a list of ChatPkMasterBean under
 * key c.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatPkMasterBean;

import java.util.List;

/**
 * pk时间消息
 */
public class PacketPkTimeMsg extends PacketBase
{

    @Mapping("a")
    public int timeType;
    /**
     * second is a plain int copied from key b, with no unit conversion done in this class.
     */
    @Mapping("b")
    public int second;
    /**
     * The element class is given by its full name as a string, so it must follow any move or
     * rename of ChatPkMasterBean.
     */
    @Mapping(value = "c", type = "list", name = "com.taldanix.bean.ChatPkMasterBean")
    public List<ChatPkMasterBean> userList;

    public int getSecond()
    {
        return second;
    }

    public int getTimeType()
    {
        return timeType;
    }

    public List<ChatPkMasterBean> getUserList()
    {
        return userList;
    }

    public void setSecond(int second)
    {
        this.second = second;
    }

    public void setTimeType(int timeType)
    {
        this.timeType = timeType;
    }

    public void setUserList(List<ChatPkMasterBean> userList)
    {
        this.userList = userList;
    }

    @Override
    public String toString()
    {
        // The text leaves out the inherited type and other PacketBase fields.
        return "PacketPkTimeMsg [timeType=" + timeType + ", second=" + second + ", userList=" + userList + "]";
    }
}
