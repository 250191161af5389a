/*
 * Describes one free gift: its id, name and image, the value it adds and in which unit, the fan
 * level it needs, its timing fields and three counts (how many may be given, how many were given,
 * how many remain). Fields are public with plain accessors. setTotal is the only setter with
 * logic: it clamps negative values to zero, and a direct write to the field skips that rule.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

public class FreeGiftBeen implements Serializable {
	// 礼物id
	public long freeGiftId;
	// 礼物名字
	public String giftName;
	// 礼物图片
	public String imgUrl;
	// 可以赠送的礼物数量
	public int giftCount;
	// 0：魅力值 1：星光值
	public int company;
	// 增加的魅力值
	public long charmValue;
	// 粉丝等级
	public int fanLevel;
	// 标准时间
	public int standardTime;
	// 时间间隔
	public int timeInterval;
	// 每次可领取数量
	public int maxCount;
	// 已送出数量
	public int total;
	// 剩余数量
	public int residueNumber;

	// 礼物类型
	public int giftType;
	
	//增加的粉丝数
	public int addFanValue;
	
	/**
	 * Has no description; stored as given and never parsed here.
	 */
	public String giftTag;

	public int getAddFanValue() {
		return addFanValue;
	}

	public String getGiftTag() {
		return giftTag;
	}

	public long getCharmValue() {
		return charmValue;
	}

	public int getCompany() {
		return company;
	}

	public int getFanLevel() {
		return fanLevel;
	}

	public long getFreeGiftId() {
		return freeGiftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getGiftType() {
		return giftType;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public int getResidueNumber() {
		return residueNumber;
	}

	/**
	 * Reads standardTime, the field that setStandardTime writes; the getter's name does not match
	 * the setter's.
	 */
	public int getSetStandardTime() {
		return standardTime;
	}

	public int getTimeInterval() {
		return timeInterval;
	}

	public int getTotal() {
		return total;
	}

	public void setAddFanValue(int addFanValue) {
		this.addFanValue = addFanValue;
	}

	
	  public void setGiftTag(String giftTag) {
		this.giftTag = giftTag;
	}

	public void setCharmValue(long charmValue) {
		this.charmValue = charmValue;
	}

	public void setCompany(int company) {
		this.company = company;
	}

	public void setFanLevel(int fanLevel) {
		this.fanLevel = fanLevel;
	}

	public void setFreeGiftId(long freeGiftId) {
		this.freeGiftId = freeGiftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setGiftType(int giftType) {
		this.giftType = giftType;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setGiftCount(int giftCount) {
		this.giftCount = giftCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setResidueNumber(int residueNumber) {
		this.residueNumber = residueNumber;
	}

	public void setStandardTime(int standardTime) {
		this.standardTime = standardTime;
	}

	public void setTimeInterval(int timeInterval) {
		this.timeInterval = timeInterval;
	}

	/**
	 * For example, setTotal(-3) stores 0 and setTotal(5) stores 5. residueNumber is not recomputed
	 * here, so the given and remaining counts are kept separately.
	 */
	public void setTotal(int total) {
		// 负数数量按0处理
		if (total < 0) {
			this.total = 0;
		} else {
			this.total = total;
		}
	}

}
