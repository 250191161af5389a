/*
 * Holds one user's account, full account, bound role, avatar, level, sect, zone and juid as
 * strings behind plain getters and setters. Unlike CxgUserAdapterBean it has no @JsonKey tags and
 * no type, flag or role-id fields. It declares no serialVersionUID, so Java serialization derives
 * one from the class shape, and any field change stops older serialized copies from reading back.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

/**
 * Description : 怀旧游戏用户数据
 */
public class NostalgicGameUserBean implements Serializable {
    //账号
    public String account;
    //完整账号
    public String allAccount;
    //绑定的角色信息
    public String cnMaster;
    //头像信息
    public String headPortrait;
    //等级
    public String level;
    //门派
    public String menpai;
    //区服信息
    public  String zoneWorldName;
    /**
     * The only field with no comment above it. Like the others it is a String that stays null
     * until set.
     */
    public String juid;

    public String getAccount() {
        return account;
    }

    public String getAllAccount() {
        return allAccount;
    }

    public String getCnMaster() {
        return cnMaster;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public String getLevel() {
        return level;
    }


    public String getMenpai() {
        return menpai;
    }

    public String getZoneWorldName() {
        return zoneWorldName;
    }

    public String getJuid() {
        return juid;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAllAccount(String allAccount) {
        this.allAccount = allAccount;
    }

    public void setCnMaster(String cnMaster) {
        this.cnMaster = cnMaster;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setJuid(String juid) {
        this.juid = juid;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMenpai(String menpai) {
        this.menpai = menpai;
    }

    public void setZoneWorldName(String zoneWorldName) {
        this.zoneWorldName = zoneWorldName;
    }
}
