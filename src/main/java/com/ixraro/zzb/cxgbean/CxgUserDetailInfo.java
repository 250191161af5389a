/*
 * Extends CxgUserBasicInfo with the full profile: equipment score, sect id, sex, avatar, wealth,
 * fan and VIP levels with their next-level targets, two currency balances and several flags. Most
 * members are plain getters and setters. getMenpaiName is the one method that maps a value,
 * turning menpaiId into a sect name. Several setters take an int for a long field, so values set
 * through them are limited to int range.
 */
package com.ixraro.zzb.cxgbean;

public class CxgUserDetailInfo extends CxgUserBasicInfo {
	
	/**
     * 装备分数
     */
	public int equipmentScore;
    /**
     * 门派ID
     */
	public int menpaiId ;
    /**
     * 性别
     */
	public int sex;
    /**
     * 头像地址
     */
	public String na;
    /**
     * 用户类型
     */
	public int type;
    /**
     * 角色ID
     */
	public long roleId;
	public long code;

    /**
     * 是否主播
     */
    public boolean isAnchor;

    /**
     * Read through getIsZfh, while isAnchor and freeFlag use is-style getters, so the three
     * boolean flags do not share one naming pattern.
     */
    public boolean isZfh;

    public boolean freeFlag;

	/**
	 * 财富等级
	 */
	public int wealthLevel;
	/**
	 * 粉丝等级
	 */
	public int fansLevel;
	/**
	 * 靓号
	 */
	public long masterNo;
	/**
	 * 下一粉丝等级
	 */
	public int nextFansLevel;
	/**
	 * 下一等级粉丝偏移
	 */
	public long fanOffset;
	/**
	 * 粉丝经验
	 */
	public long fansExperience;
	/**
	 * 下一财富等级
	 */
	public int wealthNextLevel;
	/**
	 * 升级所需财富
	 */
	public long nextLevelNeedWealth;
	/**
	 * 升级百分比
	 */
	public int nextLevelPer;
	/**
	 * vip值
	 */
	public int vip;
	/**
	 * 下一Vip
	 */
	public  int nextVip;

	/**
	 * 元宝
	 */
	public long yuanbaoRemaind;

	/**
	 * 信义币
	 */
	public long xinyibiRemaind;

	/**
	 * 下一VIP元宝
	 */
	public long vipNextYuanb;

	/**
	 * 最小图标财富等级
	 */
	public int minIconWealthLevel;

	/**
	 * 是否支持私信
	 */
	public int isPrivateChat;

	public int myLover;

	public long getCode() {
		return code;
	}

	public int getEquipmentScore() {
		return equipmentScore;
	}

	public long getFanOffset() {
		return fanOffset;
	}

	public long getFansExperience() {
		return fansExperience;
	}

	public int getFansLevel() {
		return fansLevel;
	}

	/**
	 * Returns the avatar field na. Its setter is setNa, so this getter and setter do not share a
	 * property name.
	 */
	public String getHeadPortrait() {
		return na;
	}

	public int getIsPrivateChat() {
		return isPrivateChat;
	}

	public boolean getIsZfh() {		return isZfh;	}

	public long getMasterNo() {
		return masterNo;
	}

	public int getMenpaiId() {
		return menpaiId;
	}

	/**
	 * Maps menpaiId 0 through 13 to a fixed sect name. For example, 3 returns "武当" and 9 returns
	 * "无门派". Any other id, including a negative one, falls to the default branch.
	 */
	public String getMenpaiName() {
		int id = this.menpaiId;
		// Every branch assigns menpai, the default included, so this starting value is always
		// overwritten.
		String menpai = "";
		switch (id) {
			case 0:
				menpai = "少林";
				break;
			case 1:
				menpai = "明教";
				break;
			case 2:
				menpai = "丐帮";
				break;
			case 3:
				menpai = "武当";
				break;
			case 4:
				menpai = "峨眉";
				break;
			case 5:
				menpai = "星宿";
				break;
			case 6:
				menpai = "天龙";
				break;
			case 7:
				menpai = "天山";
				break;
			case 8:
				menpai = "逍遥";
				break;
			case 9:
				menpai = "无门派";
				break;
			case 10:
				menpai = "慕容";
				break;
			case 11:
				menpai = "唐门";
				break;
			case 12:
				menpai = "鬼谷";
				break;
			case 13:
				menpai = "桃花岛";
				break;
			default:
				menpai = "";
				break;
		}
		return menpai;
	}

	public int getMinIconWealthLevel() {
		return minIconWealthLevel;
	}

	public int getMyLover() {
		return myLover;
	}

	public int getNextFansLevel() {
		return nextFansLevel;
	}

	public long getNextLevelNeedWealth() {
		return nextLevelNeedWealth;
	}

	public int getNextLevelPer() {
		return nextLevelPer;
	}

	public int getNextVip() {
		return nextVip;
	}

	public long getRoleId() {
		return roleId;
	}

	public int getSex() {
		return sex;
	}

	public int getType() {
		return type;
	}

	public int getVip() {
		return vip;
	}

	public long getVipNextYuanb() {
		return vipNextYuanb;
	}

	public int getWealthLevel() {
		return wealthLevel;
	}

	public int getWealthNextLevel() {
		return wealthNextLevel;
	}

	public long getXinyibiRemaind() {
		return xinyibiRemaind;
	}
	public long getYuanbaoRemaind() {
		return yuanbaoRemaind;
	}
	/**
	 * Returns the stored flag as is; the getter shares its name with the field.
	 */
	public boolean isAnchor() {
		return isAnchor; 
	}

	public boolean isFreeFlag() {
		return freeFlag;
	}

	public void setCode(long code) {
		this.code = code;
	}

	public void setEquipmentScore(int equipmentScore) {
		this.equipmentScore = equipmentScore;
	}

	/**
	 * Takes an int although fanOffset is long, so through this setter the value can be at most
	 * 2147483647. setFansExperience, setXinyibiRemaind and setYuanbaoRemaind take an int for a
	 * long field in the same way.
	 */
	public void setFanOffset(int fanOffset) {
		this.fanOffset = fanOffset;
	}

	public void setFansExperience(int fansExperience) {
		this.fansExperience = fansExperience;
	}

	public void setFansLevel(int fansLevel) {
		this.fansLevel = fansLevel;
	}

	public void setFreeFlag(boolean freeFlag) {
		this.freeFlag = freeFlag;
	}

	public void setIsPrivateChat(int isPrivateChat) {
		this.isPrivateChat = isPrivateChat;
	}

	public void setIsZfh(boolean isZfh) {
		this.isZfh = isZfh;
	}

	public void setMasterNo(long masterNo) {
		this.masterNo = masterNo;
	}

	public void setMenpaiId(int menpaiId) {
		this.menpaiId = menpaiId;
	}

	public void setMinIconWealthLevel(int minIconWealthLevel) {
		this.minIconWealthLevel = minIconWealthLevel;
	}

	public void setMyLover(int myLover) {
		this.myLover = myLover;
	}

	/**
	 * The only setter for the avatar, paired with getHeadPortrait rather than a getNa.
	 */
	public void setNa(String na) {
		this.na = na;
	}

	public void setNextFansLevel(int nextFansLevel) {
		this.nextFansLevel = nextFansLevel;
	}

	/**
	 * Unlike setFanOffset, this setter takes a long that matches its field, as setVipNextYuanb
	 * does.
	 */
	public void setNextLevelNeedWealth(long nextLevelNeedWealth) {
		this.nextLevelNeedWealth = nextLevelNeedWealth;
	}

	public void setNextLevelPer(int nextLevelPer) {
		this.nextLevelPer = nextLevelPer;
	}

	public void setNextVip(int nextVip) {
		this.nextVip = nextVip;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setVip(int vip) {
		this.vip = vip;
	}
	
	public void setVipNextYuanb(long vipNextYuanb) {
		this.vipNextYuanb = vipNextYuanb;
	}
	
	public void setWealthLevel(int wealthLevel) {
		this.wealthLevel = wealthLevel;
	}
	
	public void setWealthNextLevel(int wealthNextLevel) {
		this.wealthNextLevel = wealthNextLevel;
	}
	/**
	 * The int argument is widened into the long balance, so amounts beyond int range cannot be set
	 * here.
	 */
	public void setXinyibiRemaind(int xinyibiRemaind) {
		this.xinyibiRemaind = xinyibiRemaind;
	}
	public void setYuanbaoRemaind(int yuanbaoRemaind) {
		this.yuanbaoRemaind = yuanbaoRemaind;
	}
}
