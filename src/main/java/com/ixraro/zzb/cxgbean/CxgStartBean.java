/*
 * Response bean extending BaseBean. Its obj, a Wrapper, pairs last week's star anchor with last
 * week's star role. Each of the three nested types is a static public-field holder whose getters
 * and setters only read or assign. Reaching a value takes two steps, obj and then the inner
 * object, and either step may be null until set.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class CxgStartBean extends BaseBean {

	
	/**
	 * Null until it is set, so a call such as getObj().getLastWeekstarAnchor() needs a null check
	 * on obj first.
	 */
	public Wrapper obj;
	
	


	public Wrapper getObj() {
		return obj;
	}


	public void setObj(Wrapper obj) {
		this.obj = obj;
	}


	/**
	 * 上周周星主播与角色的集合
	 */
	public static class Wrapper {

		/**
		 * The two slots are independent, so one can be set while the other stays null.
		 */
		public LastWeekstarAnchor lastWeekstarAnchor;
		public LastWeekstarRegal lastWeekstarRegal;
		
		public LastWeekstarAnchor getLastWeekstarAnchor() {
			return lastWeekstarAnchor;
		}

		public LastWeekstarRegal getLastWeekstarRegal() {
			return lastWeekstarRegal;
		}

		public void setLastWeekstarAnchor(LastWeekstarAnchor lastWeekstarAnchor) {
			this.lastWeekstarAnchor = lastWeekstarAnchor;
		}

		public void setLastWeekstarRegal(LastWeekstarRegal lastWeekstarRegal) {
			this.lastWeekstarRegal = lastWeekstarRegal;
		}
			

	}
	
	
	/**
	 * Its accessors keep the lower-case field spelling, as in getIslive and getMasterlevel, and
	 * not the islive/isLive or masterLevel casing used by other beans in this package. Callers
	 * must match it exactly.
	 */
	public static class LastWeekstarAnchor {
		/**
		 * 是否在直播
		 */
		public int islive;
		/**
		 * 头像
		 */
		public String icon;
		/**
		 * 主播ID
		 */
		public long masterId;
		/**
		 * 主播靓号
		 */
		public long masterNo;
		/**
		 * 主播等级
		 */
		public int masterlevel;
		/**
		 * 主播昵称
		 */
		public String nickName;
		/**
		 * 业绩
		 */
		public int goodsnum;
		
		/**
		 * goodsnum is an int here and in LastWeekstarRegal, so this figure is limited to int
		 * range.
		 */
		public int getGoodsnum() {
			return goodsnum;
		}
		public String getIcon() {
			return icon;
		}
		public int getIslive() {
			return islive;
		}
		public long getMasterId() {
			return masterId;
		}
		public long getMasterNo() {
			return masterNo;
		}
		public int getMasterlevel() {
			return masterlevel;
		}
		public String getNickName() {
			return nickName;
		}
		public void setGoodsnum(int goodsnum) {
			this.goodsnum = goodsnum;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setIslive(int islive) {
			this.islive = islive;
		}
		public void setMasterId(long masterId) {
			this.masterId = masterId;
		}
		public void setMasterNo(long masterNo) {
			this.masterNo = masterNo;
		}
		public void setMasterlevel(int masterlevel) {
			this.masterlevel = masterlevel;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		
		
	}
	
	
	/**
	 * Describes a game role rather than an anchor. It has roleId and roleName instead of masterId
	 * and nickName, and a fan level in place of an anchor level. It has no live flag or masterNo.
	 */
	public static class LastWeekstarRegal {

		/**
		 * 角色ID
		 */
		public long roleId;
		/**
		 * 头像
		 */
		public String icon;
		/**
		 * 角色姓名
		 */
		public String roleName;
		/**
		 * 角色粉丝等级
		 */
		public int fanlevel;
		/**
		 * 业绩
		 */
		public int goodsnum;
		
		public int getFanlevel() {
			return fanlevel;
		}
		public int getGoodsnum() {
			return goodsnum;
		}
		public String getIcon() {
			return icon;
		}
		public long getRoleId() {
			return roleId;
		}
		public String getRoleName() {
			return roleName;
		}
		public void setFanlevel(int fanlevel) {
			this.fanlevel = fanlevel;
		}
		public void setGoodsnum(int goodsnum) {
			this.goodsnum = goodsnum;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setRoleId(long roleId) {
			this.roleId = roleId;
		}
		public void setRoleName(String roleName) {
			this.roleName = roleName;
		}
		
		
	}

}
