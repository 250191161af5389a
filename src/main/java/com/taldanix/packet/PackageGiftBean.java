/*
 * Describes one backpack gift by id, name, mobilePng and shelf type. Unlike the packet classes it
 * does not extend PacketBase, yet each field carries a @Mapping key spelled the same as the field.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 背包礼物
 */
public class PackageGiftBean {
	@Mapping("giftId")
	public long giftId;

	@Mapping("giftName")
	public String giftName;

	@Mapping("mobilePng")
	public String mobilePng;

	@Mapping("appGiftShelfType")
	public String appGiftShelfType; // 1热门推介礼物，2其他礼物

	public String getAppGiftShelfType() {
		return appGiftShelfType;
	}

	public long getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public String getMobilePng() {
		return mobilePng;
	}

	public void setAppGiftShelfType(String appGiftShelfType) {
		this.appGiftShelfType = appGiftShelfType;
	}

	public void setGiftId(long giftId) {
		this.giftId = giftId;
	}

	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	public void setMobilePng(String mobilePng) {
		this.mobilePng = mobilePng;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so an unset one shows as 'null', e.g.
		// PackageGiftBean{giftId=5, giftName='Rose', mobilePng='null', appGiftShelfType='1'}.
		return "PackageGiftBean{" +
				"giftId=" + giftId +
				", giftName='" + giftName + '\'' +
				", mobilePng='" + mobilePng + '\'' +
				", appGiftShelfType='" + appGiftShelfType + '\'' +
				'}';
	}
}
