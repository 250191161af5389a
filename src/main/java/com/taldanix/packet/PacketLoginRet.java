/*
 * Wraps the entering user from key "a" as a nested bean. Because the class has @Mapping fields,
 * JSONHelper skips the unannotated anchor and person, so they stay false until set.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

/**
 * 进入房间的回执（type 0）：a 为进场用户。anchor / person 由客户端填写：本端是否主播、是否管理员。
 */
public class PacketLoginRet extends PacketBase {

    /**
     * There is no default instance, so userBean is null when "a" is missing or not an object.
     */
    @Mapping(value = "a", type = "object")
    public ChatUserSimpleBean userBean;

    public boolean anchor;

    public boolean person;

    public ChatUserSimpleBean getUserBean() {
        return userBean;
    }

    public void setUserBean(ChatUserSimpleBean userBean) {
        this.userBean = userBean;
    }

    public boolean isAnchor() {
        return anchor;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    public boolean isPerson() {
        return person;
    }

    public void setPerson(boolean person) {
        this.person = person;
    }

    @Override
    public String toString() {
        return "PacketLoginRet{"
                + "userBean=" + userBean
                + ", anchor=" + anchor
                + ", person=" + person
                + "}";
    }
}
