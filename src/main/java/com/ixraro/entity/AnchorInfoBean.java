/*
 * Holds one anchor's profile as public fields with read-only getters. Nothing here validates or
 * derives values, so unset numbers read as 0 and unset strings as null.
 */
package com.ixraro.entity;

import unnamed.JsonField;

/**
 * @description 主播信息
 */
public class AnchorInfoBean {

    public long roomId;
    public String icon;
    public String name;
    public long masterId;
    public String address;
    public int charmLevel;
    public int masterFanNum;
    public int masterLevel;
    /**
     * JsonField binds this field to the all-lowercase key "masteraccount", so the Java field name
     * and the payload key differ, and renaming the field alone does not change the binding.
     */
    @JsonField("masteraccount")
    public String masterAccount;
    public String serverName;
    public long masterNo;
    public long anchorId;
    /**
     * subStatus and startTime stay as raw strings with no parsing here, so callers must convert
     * them to any other form themselves.
     */
    public String subStatus;
    public String startTime;

    public long getRoomId() {
        return roomId;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public String getMasterAccount() {
        return masterAccount;
    }

    public String getServerName() {
        return serverName;
    }

    public long getMasterNo() {
        return masterNo;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getMasterFanNum() {
        return masterFanNum;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public long getMasterId() {
        return masterId;
    }
}
