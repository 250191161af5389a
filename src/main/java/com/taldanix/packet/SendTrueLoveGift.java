/*
 * Describes a gift sent with a special effect: the sender's ids and names, wealth level as a
 * string, room group, gift count, gift id and name, receiver name, PC and app images, and a nested
 * ChatUserSimpleBean. Most fields are bound to keys spelled like the field. info is the only
 * mapping with type = "object", and its field type is a bean rather than a scalar. Of the
 * PacketBase fields, only type shows in toString.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.ChatUserSimpleBean;

//-------------------用户消费礼物特殊效果发送警示消息--------------------//
public class SendTrueLoveGift extends PacketBase {

    /**
     * roleId and masterId are int here, while PurchaseGuard holds its ids as long.
     */
    @Mapping("roleId")
    public int roleId;         // 账号ID

    @Mapping("name")
    public String name;        // 角色名

    @Mapping("username")
    public String username;    // 用户名

    /**
     * level is a String, unlike the int caifuGrade that PurchaseGuard uses for wealth grade.
     */
    @Mapping("level")
    public String level;       // 用户财富等级

    @Mapping("group")
    public int group;          // 房间群组

    @Mapping("count")
    public int count;          // 礼物数量

    @Mapping("receive")
    public String receive;     // 礼物接收者名称

    @Mapping("giftName")
    public String giftName;    // 礼物名称

    @Mapping("masterId")
    public int masterId;

    /**
     * pcPic holds a path in the form of the sample "102/1.png"; appPic holds the image for the app
     * pop-up.
     */
    @Mapping("pcPic")
    public String pcPic;        //  "102/1.png",

    @Mapping("appPic")
    public String appPic;     // 弹框图片

    @Mapping("giftId")
    public int giftId;         // 礼物ID

    /**
     * May be null when not filled; toString checks for that case and prints "null" explicitly.
     */
    @Mapping(value = "info", type = "object")
    public ChatUserSimpleBean info;

    public String getAppPic() {
        return appPic;
    }

    public int getCount() {
        return count;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGroup() {
        return group;
    }

    public ChatUserSimpleBean getInfo() {
        return info;
    }

    public String getLevel() {
        return level;
    }

    public int getMasterId() {
        return masterId;
    }

    public String getName() {
        return name;
    }

    public String getPcPic() {
        return pcPic;
    }

    public String getReceive() {
        return receive;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getUsername() {
        return username;
    }

    public void setAppPic(String appPic) {
        this.appPic = appPic;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setInfo(ChatUserSimpleBean info) {
        this.info = info;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcPic(String pcPic) {
        this.pcPic = pcPic;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Prints type and the mapped fields except masterId, pcPic and appPic; giftId, an int, is
     * wrapped in quotes like the strings.
     */
    @Override
    public String toString() {
        return "SendTrueLoveGift{" +
                "type=" + type +
                ", roleId=" + roleId +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", level='" + level + '\'' +
                ", group=" + group +
                ", count=" + count +
                ", receive='" + receive + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftId='" + giftId + '\'' +
                ", info=" + (info != null ? info.toString() : "null") +
                '}';
    }
}
