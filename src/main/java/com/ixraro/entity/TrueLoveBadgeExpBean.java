/*
 * Holds one fan badge's display state and experience progress, filled from a response or by one of
 * two constructors. Experience values are kept as strings and only turned into a number in
 * getLevelUpNeed, while the int fields isDown and isLive become booleans in their getters. equip,
 * select and canGet are the only fields with setters, so screens can change them after loading.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import unnamed.JsonName;
import unnamed.StringUtil;

public class TrueLoveBadgeExpBean {

    /** 是否是新的徽章 */
    @JsonName("new")
    public boolean isNew;
    public String masterId;
    /** 昵称 */
    public String nickname;
    /** 帐号 */
    public String masterNo;

    /** 小于 0 表示已掉落 */
    public int isDown;
    /** 是否正在直播 */
    public int isLive;
    /** 徽章等级是否已满级 */
    public boolean max;
    /** 徽章装备状态 */
    public boolean equip;
    /** 徽章选择状态 */
    public boolean select;
    /** 是否关注 */
    public boolean follow;
    /** 徽章/团 名称*/
    public String name;
    /** 徽章图标 */
    public String icon;
    /** 徽章等级 */
    public String level;
    /** 军衔 */
    public String rank;

    /** 已获得的经验 */
    public String levelGet = "";
    /** 升级所需的经验 */
    public String levelUp = "";
    /** 今日已获得 */
    public String todayTotal = "";
    /** 今日上限 */
    public String todayLimit = "";
    /** 可领取状态 */
    public boolean canGet = true;

    /**
     * Builds a state-only badge: the four flags are set, while name, icon, level and the other
     * text fields stay null.
     */
    public TrueLoveBadgeExpBean(boolean equip, boolean isMax, boolean isNew, boolean canGet) {
        this.equip = equip;
        this.max = isMax;
        this.isNew = isNew;
        this.canGet = canGet;
    }

    /**
     * Builds a display badge from text fields; canGet keeps its default true and the experience
     * strings stay empty.
     */
    public TrueLoveBadgeExpBean(boolean equip, String icon, String name, String nickName,
        String level, String rank) {
        this.equip = equip;
        this.icon = icon;
        this.name = name;
        this.nickname = nickName;
        this.level = level;
        this.rank = rank;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelGet() {
        return levelGet;
    }

    public String getLevelUp() {
        return levelUp;
    }

    public int getLevelUpNeed() {
        // Remaining experience to the next level, levelUp minus levelGet after parsing; for
        // example 100 and 40 give 60.
        return StringUtil.parseInt(levelUp) - StringUtil.parseInt(levelGet);
    }

    public String getMasterId() {
        return masterId;
    }

    public String getMasterNo() {
        return masterNo;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRank() {
        return rank;
    }

    public String getTodayLimit() {
        return todayLimit;
    }

    public String getTodayTotal() {
        return todayTotal;
    }

    public boolean isCanGet() {
        return canGet;
    }

    public boolean isDown() {
        // A negative value means dropped: -1 gives true, 0 gives false.
        return isDown < 0;
    }

    public boolean isEquip() {
        return equip;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isHaveGroup() {
        // Judged only by name, so a null or empty name gives false.
        return !TextUtils.isEmpty(name);
    }

    public boolean isLive() {
        // Any non-zero value counts as live, not only 1.
        return isLive != 0;
    }

    public boolean isMax() {
        return max;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSelect() {
        return select;
    }

    public void setCanGet(boolean canGet) {
        this.canGet = canGet;
    }

    public void setEquip(boolean equip) {
        this.equip = equip;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
