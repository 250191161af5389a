/*
 * Carries a scene tip, room id, master id and role name as public @Mapping fields of a PacketBase
 * subclass with getters and setters. The scene_tip key is the only one spelled differently from
 * its field.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 蛋糕砸金蛋刷新赠送的礼物数量与场景特效。
 */
public class PacketCakeGiftNum extends PacketBase {

    @Mapping("scene_tip")
    public String sceneTip;

    @Mapping("roomId")
    public long roomId;

    @Mapping("masterId")
    public long masterId;

    @Mapping("roleName")
    public String roleName;

    public long getMasterId() {
        return masterId;
    }

    public String getRoleName() {
        return roleName;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getSceneTip() {
        return sceneTip;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSceneTip(String sceneTip) {
        this.sceneTip = sceneTip;
    }

    @Override
    public String toString() {
        // Only sceneTip is single-quoted while roleName is printed bare, e.g.
        // PacketCakeGiftNum{sceneTip='x', roomId=3, masterId=8, roleName=null}.
        return "PacketCakeGiftNum{" + "sceneTip='" + sceneTip + '\'' + ", roomId=" + roomId + ", masterId=" + masterId
                + ", roleName=" + roleName + '}';
    }
}
