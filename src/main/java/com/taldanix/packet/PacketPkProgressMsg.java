/*
 * Holds a PK contribution update as a list of ChatKPKProgressBean read from key a.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatKPKProgressBean;

import java.util.List;

/**
 * PK贡献值消息
 */
public class PacketPkProgressMsg extends PacketBase {
    /**
     * type "list" with name gives the element class by its full name, and that name must stay in
     * step with the bean's package and class.
     */
    @Mapping(value = "a", type = "list", name = "com.taldanix.bean.ChatKPKProgressBean")
    public List<ChatKPKProgressBean> userList;

    public List<ChatKPKProgressBean> getUserList() {
        return userList;
    }

    public void setUserList(List<ChatKPKProgressBean> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        return "PacketPkProgressMsg [userList=" + userList + "]";
    }
}
