/*
 * Holds a memorial-card gift notice: the sender's role name and masterid, the card image and the
 * small chat-frame badge for both PC and app, the room id and an id. Every field is a String bound
 * to a key of the same spelling, so ids are kept as text and any numeric use needs parsing. No
 * inherited PacketBase fields appear in toString.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//---------------------纪念卡赠送---------------------//
public class TokimekiMemorialBean extends PacketBase {

    /**
     * Keys keep their case exactly as written: "rolename", "masterid" and "roomid" are all
     * lowercase, while "appsmallImage" has a lowercase s and a capital I.
     */
    @Mapping("rolename")
    public String rolename;   // name

    @Mapping("masterid")
    public String masterid;   // 用户masterId

    /**
     * image and smallImage serve PC; appimage and appsmallImage serve the app, so changing one
     * platform's art touches only one pair.
     */
    @Mapping("image")
    public String image;      // 纪念卡pc图片

    @Mapping("smallImage")
    public String smallImage; // 用户 pc 聊天框头像纪念牌

    @Mapping("appimage")
    public String appimage;   // 纪念卡app图片

    @Mapping("appsmallImage")
    public String appsmallImage; // 用户 app 聊天框头像纪念牌

    @Mapping("roomid")
    public String roomid;

    @Mapping("id")
    public String id;

    public String getAppimage() {
        return appimage;
    }

    public String getAppsmallImage() {
        return appsmallImage;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMasterid() {
        return masterid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setAppimage(String appimage) {
        this.appimage = appimage;
    }

    public void setAppsmallImage(String appsmallImage) {
        this.appsmallImage = appsmallImage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMasterid(String masterid) {
        this.masterid = masterid;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    /**
     * Every value is quoted, since all eight fields are Strings; a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "TokimekiMemorialBean{" +
                "rolename='" + rolename + '\'' +
                ", masterid='" + masterid + '\'' +
                ", image='" + image + '\'' +
                ", smallImage='" + smallImage + '\'' +
                ", appimage='" + appimage + '\'' +
                ", appsmallImage='" + appsmallImage + '\'' +
                ", roomid='" + roomid + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
