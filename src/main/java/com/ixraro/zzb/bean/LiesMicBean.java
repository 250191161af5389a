/*
 * One entry of a mic queue or on-mic list: ids, name, icon, two level values, run and total times
 * and a type code, each exposed through a plain getter and setter.
 */
package com.ixraro.zzb.bean;

public class LiesMicBean {

    public int fansLevel;
    public String icon;
    public long masterId;
    public String name;
    public int richLevel;
    public long roleId;
    /**
     * runTime and totalTime are plain ints; no unit or bound is enforced here.
     */
    public int runTime;
    public int totalTime;
    /**
     * Starts at 0, so entries whose type is never set read as type 0.
     */
    public int liesMicType = 0;

    public int getFansLevel() {
        return fansLevel;
    }

    public String getIcon() {
        return icon;
    }

    public int getLiesMicType() {
        return liesMicType;
    }

    public long getMasterId() {
        return masterId;
    }

    public String getName() {
        return name;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public long getRoleId() {
        return roleId;
    }

    public int getRunTime() {
        return runTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setFansLevel(int fansLevel) {
        this.fansLevel = fansLevel;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLiesMicType(int liesMicType) {
        this.liesMicType = liesMicType;
    }

    public void setMasterId(long masterId) {
        this.masterId = masterId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRichLevel(int richLevel) {
        this.richLevel = richLevel;
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setRunTime(int runTime) {
        this.runTime = runTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
