/*
 * Holds a ranking broadcast about one anchor: the room id and anchor number as longs, the
 * nickname, an int rankType using the same codes as BullfightExperIence, and a ready-made message.
 * Unlike the other bullfight packets, it identifies the anchor by masterNo rather than masterId,
 * so match it against anchor numbers, not ids. The accessors store and return values unchanged,
 * and there is no toString override.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 直播间超越第一名消息广播
 * */
public class BullfightNo1Message extends PacketBase{
	
		//房间号
		@Mapping(value = "roomId")
		public long roomId;
		//主播号
		@Mapping(value = "masterNo")
		public long masterNo;
		//主播昵称
		@Mapping(value = "nickName")
		public String nickName;
		//榜单类型 : 1 人气 2礼物
		@Mapping(value = "rankType")
		public int rankType;
		//消息
		@Mapping(value = "message")
		public String message;
		
	/**
	 * 房间号
	 * */
	public long getRoomId() {
			return roomId;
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
	 * 榜单类型 : 1 人气 2礼物
	 * */
	public int getRankType() {
		return rankType;
	}
	/**
	 * 消息
	 * */
	public String getMessage() {
			return message;
		}
	
	/**
	 * 房间号
	 * */
	public void setRoomId(long roomId) {
		this.roomId = roomId;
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
	 * 榜单类型 : 1 人气 2礼物
	 * */
	public void setRankType(int rankType) {
		this.rankType = rankType;
	}
	/**
	 * 消息
	 * */
	public void setMessage(String message) {
		this.message = message;
	}
	
}
