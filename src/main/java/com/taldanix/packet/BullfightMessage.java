/*
 * Carries a bullfight room message: room and anchor ids, a stage code, display text, a display
 * type, a display duration, and the time left in the previous stage. The incoming key type is
 * stored in messageType. Naming that field type would hide the type field inherited from
 * PacketBase. time and showTime are kept as strings rather than numbers.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 直播间斗牛房间消息
 * */
public class BullfightMessage extends PacketBase{
	
		//展示腕时间id
		@Mapping(value = "time")
		public String time;
		//房间号
		@Mapping(value = "roomId")
		public long roomId;
		//主播号
		@Mapping(value = "masterId")
		public long masterId;
		//上一阶段剩余时间
		@Mapping(value = "lastTime")
		public long lastTime;
		//斗牛状态
		@Mapping(value = "stage")
		public int stage;
		//消息
		@Mapping(value = "message")
		public String message;
		//展示广播类型
		@Mapping(value = "type")
		public int messageType;
		//展示时间 单位秒
		@Mapping(value = "showTime")
		public String showTime;
		
	/**
	 * 展示腕时间id
	 * */
	public String getTime() {
			return time;
		}
	/**
	 * 房间号
	 * */
	public long getRoomId() {
		return roomId;
	}
	/**
	 * 主播号
	 * */
	public long getMasterId() {
		return masterId;
	}
	/**
	 * 上一阶段剩余时间
	 * */
	public long getLastTime() {
			return lastTime;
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
	 * 展示广播类型
	 * */
	public int getMessageType() {
			return messageType;
		}
	/**
	 * 展示时间 单位秒
	 * */
	public String getShowTime() {
			// Returned as raw text, so parse it before doing any arithmetic: "5" parses to 5,
			// while null or non-numeric text makes Integer.parseInt throw NumberFormatException.
			return showTime;
		}
	
	/**
	 * 展示腕时间id
	 * */
	public void setTime(String time) {
		this.time = time;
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
	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}
	/**
	 * 上一阶段剩余时间
	 * */
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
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
	/**
	 * 展示广播类型
	 * */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}
	/**
	 * 展示时间 单位秒
	 * */
	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}
	
}
