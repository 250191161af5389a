/*
 * Serializable ranking row for a multi-type list: getItemType returns whatever itemType was last
 * set, 0 by default. Each row carries ids, icon, name, gender, live status, num, placing and
 * totalExperence, plus a nested FirstUserBean with its own ids, num, placing, icon and name. Every
 * accessor is plain field access; nothing is computed or validated.
 */
package com.ixraro.zzb.livehall.home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MasterRankBean implements Serializable, MultiItemEntity {

    /**
     * May be null; getFirstUser returns it as is.
     */
    public FirstUserBean firstUser;
    public long roleId;
    public long anchorId;
    public long masterNo;
    public String icon;
    public int userGender;
    public int liveStatus;
    public long roomId;

    /**
     * Declared above its field; the accessor spelling follows the field name, so renaming one
     * means renaming both.
     */
    public int getTotalExperence() {
        return totalExperence;
    }

    public int totalExperence;
    public String name;

    public int num;
    public int placing;


    /**
     * Defaults to 0 until setItemType runs; the list adapter chooses a layout from it, so set it
     * to a type the adapter knows before showing the row.
     */
    public int itemType;


    /**
     * Only writes the field; a row already on screen shows the new type after the adapter is
     * notified.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public FirstUserBean getFirstUser() {
        return firstUser;
    }

    public String getIcon() {
        return icon;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public int getPlacing() {
        return placing;
    }

    public long getRoleId() {
        return roleId;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getUserGender() {
        return userGender;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public void setFirstUser(FirstUserBean firstUser) {
        this.firstUser = firstUser;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setMasterNo(long masterNo) {
        this.masterNo = masterNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPlacing(int placing) {
        this.placing = placing;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setTotalExperence(int totalExperence) {
        this.totalExperence = totalExperence;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }

    /**
     * Must stay Serializable because the outer row is Serializable and holds it in a field;
     * otherwise serializing a row whose firstUser is non-null throws NotSerializableException.
     */
    public static class FirstUserBean implements Serializable {

        public long roleId;
        public int num;
        public int placing;

        public long masterId;
        public String icon;
        public String name;

        public String getIcon() {
            return icon;
        }

        public long getMasterId() {
            return masterId;
        }

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getPlacing() {
            return placing;
        }

        public long getRoleId() {
            return roleId;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setMasterId(long masterId) {
            this.masterId = masterId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPlacing(int placing) {
            this.placing = placing;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
        }
    }
}
