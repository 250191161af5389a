/*
 * Describes one anchor entry: ids, nickname, avatar, rank, level, live-or-replay code, a long
 * count, room name and a background image. Unlike the packet classes around it, it does not extend
 * PacketBase. It therefore carries no retcode, retmsg, type, version or extend fields and cannot
 * be passed where a PacketBase is expected, such as MsgListener.onReciveMsg. It is a plain value
 * object whose fields are still tagged with @Mapping keys.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class CurrentAnchorBean{

		//主播id
		@Mapping(value = "masterId")
		public long masterId;
		//主播号
		@Mapping(value = "masterNo")
		public long masterNo;
		//主播昵称
		@Mapping(value = "nickName")
		public String nickName;
		//主播头像
		@Mapping(value = "icon")
		public String icon;
		//当前排名，只有这条数据排名会变成有数字
		@Mapping(value = "rank")
		public int rank;
		//主播等级
		@Mapping(value = "masterLevel")
		public int masterLevel;
		//1直播 2.回放
		@Mapping(value = "isLive")
		public int isLive;
		//真实人数
		@Mapping(value = "actualPrice")
		public long actualPrice;
		//房间名称
		@Mapping(value = "roomName")
		public String roomName;
		//上麦背景
		@Mapping(value = "picUrl")
		public String picUrl;
		
	/**
	 * 主播id
	 * */
	public long getMasterId() {
			return masterId;
		}
	/**
	 * 主播号
	 * */
	public long getMasterNo() {
		return masterNo;
	}
	/**
	 * 主播昵称
	 * */
	public String getNickName() {
		return nickName;
	}
	/**
	 * 主播头像
	 * */
	public String getIcon() {
			return icon;
		}
	/**
	 * 当前排名，只有这条数据排名会变成有数字
	 * */
	public int getRank() {
		// An unset rank reads as 0, the int default, so a 0 here cannot be told apart from a
		// received 0.
		return rank;
	}
	/**
	 * 主播等级
	 * */
	public int getMasterLevel() {
		return masterLevel;
	}
	/**
	 * 1直播 2.回放
	 * */
	public int getIsLive() {
			// isLive is an int code, not a boolean, and values outside the two listed codes pass
			// through unchanged.
			return isLive;
		}
	/**
	 * 真实人数
	 * */
	public long getActualPrice() {
			return actualPrice;
		}
	/**
	 * 房间名称
	 * */
	public String getRoomName() {
			return roomName;
		}
	/**
	 * 上麦背景
	 * */
	public String getPicUrl() {
			return picUrl;
		}

	
	
	/**
	 * 主播id
	 * */
	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}
	/**
	 * 主播号
	 * */
	public void setMasterNo(long masterNo) {
		this.masterNo = masterNo;
	}
	/**
	 * 主播昵称
	 * */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	/**
	 * 主播头像
	 * */
	public void setIcon(String icon) {
		this.icon = icon;
	}
	/**
	 * 当前排名，只有这条数据排名会变成有数字
	 * */
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * 主播等级
	 * */
	public void setMasterLevel(int masterLevel) {
		this.masterLevel = masterLevel;
	}
	/**
	 * 1直播 2.回放
	 * */
	public void setIsLive(int isLive) {
		this.isLive = isLive;
	}
	/**
	 * 真实人数
	 * */
	public void setActualPrice(long actualPrice) {
		this.actualPrice = actualPrice;
	}
	/**
	 * 房间名称
	 * */
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	/**
	 * 上麦背景
	 * */
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
		
		/**
		 * Prints all ten fields. nickName is left unquoted while icon, roomName and picUrl are
		 * quoted. Nothing from PacketBase appears, since this class has no such parent.
		 */
		@Override
		public String toString() {
			return "CurrentAnchorBean{" +
					"masterId=" + masterId +
					", masterNo=" + masterNo +
					", nickName=" + nickName +
					", icon='" + icon + '\'' +
					", rank=" + rank +
					", masterLevel=" + masterLevel +
					", isLive=" + isLive +
					", actualPrice=" + actualPrice +
					", roomName='" + roomName + '\'' +
					", picUrl='" + picUrl + '\'' +
					'}';
		}
}
