/*
 * Describes one user row, as used in CommitLiveListBean.data. It holds levels, ids, names, a
 * server name, a timestamp, a VIP level string, wealth level and lianghao, each with a getter and
 * setter. There is no logic, and it does not extend BaseBean.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * data : [{"fanLevel":1,"lastLoginTime":"2018-06-11 21:51:34","masterId":20,"masterLevel":1,"roleId":44548,"roleid":111,"serverName":"[诺紫]败星","timestamp":2010001002305,"vipLevel":"03000000"}]
 */
public class DataBean {
    /**
     * fanLevel : 1
     * lastLoginTime : 2018-06-11 21:51:34
     * masterId : 20
     * masterLevel : 1
     * roleId : 44548
     * roleid : 111
     * serverName : [诺紫]败星
     * timestamp : 2010001002305
     * vipLevel : 03000000
     */

    public int fanLevel;
    /**
     * lastLoginTime is kept as the text it arrives in; nothing parses it.
     */
    public String lastLoginTime;
    public long masterId;
    public int masterLevel;
    /**
     * name, roleIcon, wealthLevel and lianghao are absent from the sample row, so they stay null
     * or 0 when a response leaves them out.
     */
    public String name;
    public String roleIcon;
    /**
     * roleId and roleid are two separate fields whose names differ only in case, and the sample
     * gives them different values. Each has its own accessors, getRoleId and getRoleid, so use the
     * right pair.
     */
    public long roleId;
    public long roleid;
    public String serverName;
    /**
     * timestamp is a long, so values beyond int range, like the sample's, fit.
     */
    public long timestamp;
    /**
     * vipLevel is a String, so leading zeros such as those in the sample value are kept.
     */
    public String vipLevel;
    public int wealthLevel;
    public String lianghao;

    public int getFanLevel() {
        return fanLevel;
    }

    public void setFanLevel(int fanLevel) {
        this.fanLevel = fanLevel;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public long getMasterId() {
        return masterId;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public int getMasterLevel() {
        return masterLevel;
    }

    public void setMasterLevel(int masterLevel) {
        this.masterLevel = masterLevel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleIcon() {
        return roleIcon;
    }

    public void setRoleIcon(String roleIcon) {
        this.roleIcon = roleIcon;
    }

    public long getRoleId() {
        return roleId;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public long getRoleid() {
        return roleid;
    }

    public void setRoleid(long roleid) {
        this.roleid = roleid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(int wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public String getLianghao() {
        return lianghao;
    }

    public void setLianghao(String lianghao) {
        this.lianghao = lianghao;
    }
}
