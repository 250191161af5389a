/*
 * Response wrapper that extends BaseBean and carries a list of Stub records in obj. Each Stub
 * describes one live-room entry: ids, names, a follow flag, an icon, and start, end, create and
 * modify times. Start and end times are kept both as a long and as a String in separate fields,
 * and nothing here derives one from the other. obj is null until it is set.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class CxgShareRoomBean extends BaseBean {
	/**
	 * getObj returns this same list reference, so changes made through the returned list show in
	 * this bean.
	 */
	public List<Stub> obj;
	
	
	public List<Stub> getObj() {
		return obj;
	}


	public void setObj(List<Stub> obj) {
		this.obj = obj;
	}


	/**
	 * Static nested class, so it can be created without an outer CxgShareRoomBean instance. Its
	 * accessors follow the field names one to one and only read or assign.
	 */
	public static class Stub {
		/**
		 * 直播间id
		 */
		public long id;
		/**
		 * 主播id
		 */
		public long masterId;
		/**
		 * 靓号
		 */
		public long  masterNo;
	
		/**
		 * 主播名字
		 */
		public String masterName;
		/**
		 * 名字
		 */
		public String name;
		
		/**
		 * 房间id
		 */
		public long roomId;
		/**
		 * 创建时间
		 */
		public long createTime;
		/**
		 * 结束时间(String)
		 */
		public String endSpace;
		/**
		 * 结束时间
		 */
		public long endTime;
	
		/**
		 * 是否关注
		 */
		public int follow;
	
		/**
		 * 头像
		 */
		public String icon;
		/**
		 * 更改时间
		 */
		public long modifyTime;

		/**
		 * 开始时间(String)
		 */
		public String startSpace;
		/**
		 * 开始时间
		 */
		public long startTime;
		
		public long getCreateTime() {
			return createTime;
		}
		public String getEndSpace() {
			return endSpace;
		}
		public long getEndTime() {
			return endTime;
		}
		/**
		 * follow is an int flag rather than a boolean, and setFollow stores whatever int it is
		 * given.
		 */
		public int getFollow() {
			return follow;
		}
		public String getIcon() {
			return icon;
		}
		public long getId() {
			return id;
		}
		public long getMasterId() {
			return masterId;
		}
		public String getMasterName() {
			return masterName;
		}
		public long getMasterNo() {
			return masterNo;
		}
		public long getModifyTime() {
			return modifyTime;
		}
		public String getName() {
			return name;
		}
		public long getRoomId() {
			return roomId;
		}
		public String getStartSpace() {
			return startSpace;
		}
		public long getStartTime() {
			return startTime;
		}
		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}
		public void setEndSpace(String endSpace) {
			this.endSpace = endSpace;
		}
		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}
		public void setFollow(int follow) {
			this.follow = follow;
		}
		public void setIcon(String icon) {
			this.icon = icon;
		}
		public void setId(long id) {
			this.id = id;
		}
		public void setMasterId(long masterId) {
			this.masterId = masterId;
		}
		public void setMasterName(String masterName) {
			this.masterName = masterName;
		}
		public void setMasterNo(long masterNo) {
			this.masterNo = masterNo;
		}
		public void setModifyTime(long modifyTime) {
			this.modifyTime = modifyTime;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setRoomId(long roomId) {
			this.roomId = roomId;
		}
		public void setStartSpace(String startSpace) {
			this.startSpace = startSpace;
		}
		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}
		
	}
}
