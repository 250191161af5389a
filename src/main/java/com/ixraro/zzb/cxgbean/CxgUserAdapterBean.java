/*
 * Bundles one user's display data with a beanType int, a natural-person flag and a long role id,
 * all behind plain getters and setters with no checks. It implements Serializable, so whole
 * instances can be written and read through Java serialization.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

import unnamed.JsonKey;

/**
 * Description : 插线纲用户数据封装
 */
public class CxgUserAdapterBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps copies serialized earlier readable after compatible changes
     * such as adding a field. Change it only when old copies must be rejected.
     */
    public static final long serialVersionUID = 3962699029147575677L;

    //昵称
    @JsonKey("name")
    public String account;
    //完整账号
    public String allAccount;
    //数据类型
    public int beanType;
    //绑定的角色信息
    public String cnMaster;
    //头像信息
    @JsonKey("img")
    public String headPortrait;
    //等级
    public String level;
    //门派
    public String menpai;
    //区服信息
    public String zoneWorldName;
    //是否自然人
    public boolean naturalPerson;
    //角色id
    @JsonKey("roleId")
    public long roleid;

    public String getAccount() {
        return account;
    }

    public String getAllAccount() {
        return allAccount;
    }

    public int getBeanType() {
        return beanType;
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

    public long getRoleid() {
        return roleid;
    }


    public String getZoneWorldName() {
        return zoneWorldName;
    }

    public boolean isNaturalPerson() {
        return naturalPerson;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAllAccount(String allAccount) {
        this.allAccount = allAccount;
    }

    public void setBeanType(int beanType) {
        this.beanType = beanType;
    }

    public void setCnMaster(String cnMaster) {
        this.cnMaster = cnMaster;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMenpai(String menpai) {
        this.menpai = menpai;
    }

    public void setNaturalPerson(boolean naturalPerson) {
        this.naturalPerson = naturalPerson;
    }

    public void setRoleid(long roleid) {
        this.roleid = roleid;
    }

    public void setZoneWorldName(String zoneWorldName) {
        this.zoneWorldName = zoneWorldName;
    }
}
