/*
 * Holds anchor details under data: account, address, levels, icon, friend flag, master
 * identifiers, name, server, start time and fan count. Every accessor is plain except
 * getStartTime, which converts the stored seconds to milliseconds. The startTime field and its
 * getter therefore use different units.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class LymicAnchorBean extends BaseBean {
	public AnchorData getData() {
		return data;
	}

	public void setData(AnchorData data) {
		this.data = data;
	}

	/**
	 * Declared after its accessors; null until set.
	 */
	public AnchorData data;

	public static class AnchorData {
		public String account;
		public String address;
		public int charmLevel;
		public String icon;
		/**
		 * An int, not a boolean; this class does not say which values mean friend.
		 */
		public int isFriend;
		public long masterId;
		public int masterLevel;
		public String masterNo;
		public String masteraccount;
		public String name;
		public String serverName;
		public long startTime;
		public int masterFanNum;
		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public int getCharmLevel() {
			return charmLevel;
		}

		public void setCharmLevel(int charmLevel) {
			this.charmLevel = charmLevel;
		}

		public String getIcon() {
			return icon;
		}

		public void setIcon(String icon) {
			this.icon = icon;
		}

		public int getIsFriend() {
			return isFriend;
		}

		public void setIsFriend(int isFriend) {
			this.isFriend = isFriend;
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

		public String getMasterNo() {
			return masterNo;
		}

		public void setMasterNo(String masterNo) {
			this.masterNo = masterNo;
		}

		public String getMasteraccount() {
			return masteraccount;
		}

		public void setMasteraccount(String masteraccount) {
			this.masteraccount = masteraccount;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getServerName() {
			return serverName;
		}

		public void setServerName(String serverName) {
			this.serverName = serverName;
		}

		// 秒转毫秒
		public long getStartTime() {
			// For example, a stored 90 returns 90000. Reading the field directly gives seconds,
			// while this getter gives milliseconds.
			return startTime * 1000L;
		}

		/**
		 * Takes seconds, not the getter's milliseconds. Passing getStartTime() back multiplies
		 * again: 90 becomes 90000 and then reads as 90000000.
		 */
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public int getMasterFanNum() {
			return masterFanNum;
		}

		public void setMasterFanNum(int masterFanNum) {
			this.masterFanNum = masterFanNum;
		}

	}

}
