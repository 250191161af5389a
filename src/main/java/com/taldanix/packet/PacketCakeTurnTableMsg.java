/*
 * Carries one turntable result for a PacketBase packet: master and role ids, award number and
 * name, user name, a long date, a lottery count and a separate String time. Field names keep the
 * lowercase and underscore spelling of their @Mapping keys, which gives getters such as
 * getMasterid and getLottery_ct.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 蛋糕砸金蛋转盘通知。
 */
public class PacketCakeTurnTableMsg extends PacketBase {

    @Mapping("masterid")
    public long masterid;

    @Mapping("award")
    public int award;

    @Mapping("awardname")
    public String awardname;

    @Mapping("username")
    public String username;

    /**
     * date is a long and time a String; the setters store each unchanged and never convert one
     * into the other.
     */
    @Mapping("date")
    public long date;

    @Mapping("roleid")
    public long roleid;

    @Mapping("lottery_ct")
    public int lottery_ct;

    @Mapping("time")
    public String time;

    /**
     * No toString is declared here, so string output comes from PacketBase or Object.
     */
    public int getAward() {
        return award;
    }

    public String getAwardname() {
        return awardname;
    }

    public long getDate() {
        return date;
    }

    public int getLottery_ct() {
        return lottery_ct;
    }

    public long getMasterid() {
        return masterid;
    }

    public long getRoleid() {
        return roleid;
    }

    public String getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }

    public void setAward(int award) {
        this.award = award;
    }

    public void setAwardname(String awardname) {
        this.awardname = awardname;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setLottery_ct(int lottery_ct) {
        this.lottery_ct = lottery_ct;
    }

    public void setMasterid(long masterid) {
        this.masterid = masterid;
    }

    public void setRoleid(long roleid) {
        this.roleid = roleid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
