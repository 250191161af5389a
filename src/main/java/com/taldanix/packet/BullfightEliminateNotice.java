/*
 * Carries a room-level bullfight notice: room id and anchor id as longs, an int stage code, and a
 * message string, each under a @Mapping key equal to its field name. The stage value is kept
 * exactly as received, with no stage constants or range checks. The class has no toString of its
 * own.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 直播间斗牛房间消息
 * */
public class BullfightEliminateNotice extends PacketBase{
	
		//房间号
		@Mapping(value = "roomId")
		public long roomId;
		//主播id
		@Mapping(value = "masterId")
		public long masterId;
		//斗牛状态
		@Mapping(value = "stage")
		public int stage;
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
	 * 主播id
	 * */
	public long getMasterId() {
		return masterId;
	}
	/**
	 * 斗牛状态
	 * */
	public int getStage() {
		return stage;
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
	 * 主播id
	 * */
	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}
	/**
	 * 斗牛状态
	 * */
	public void setStage(int stage) {
		this.stage = stage;
	}
	/**
	 * 消息
	 * */
	public void setMessage(String message) {
		this.message = message;
	}

}
