/*
 * One group member's name, level, icon, days joined, role id and rank, Serializable so it can
 * travel inside the Serializable detail bean.
 */
package com.ixraro.entity;

import java.io.Serializable;

/**
 * 成员信息
 */
public class TrueLoveMemberBean implements Serializable {
    public static final long serialVersionUID = 451854620553661649L;
    public String userName;
    public String level;//成员等级
    public String icon;
    public String day;//成员加入天数
    public String roleId;
    public int rank;//军衔

    /**
     * Argument order is name, joinDay, icon, level; roleId stays null and rank stays 0 unless
     * assigned directly.
     */
    public TrueLoveMemberBean(String name, String joinDay, String icon, String level) {
        this.day = joinDay;
        this.icon = icon;
        this.level = level;
        this.userName = name;
    }

    public String getDay() {
        return day;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public int getRank() {
        return rank;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getUserName() {
        return userName;
    }
}
