/*
 * Describes a countdown gift event in a room: the sender's roleName, the item, the anchor's
 * nickname, the running totals of countdown cards and seconds, and how many cards and seconds this
 * one send added. Totals and per-send amounts are stored as separate received values, and nothing
 * here checks that the per-send figures fit within the totals. The class defines no toString of
 * its own, unlike several sibling packets.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 倒计时
 * */
public class AnnualCeremony extends PacketBase{
	
	
		//房间号
		@Mapping(value = "roomId")
		public long roomId;
		//玩家昵称
		@Mapping(value = "roleName")
		public String roleName;
		//礼物NO.
		@Mapping(value = "itemName")
		public String itemName;
		//主播昵称
		@Mapping(value = "masterName")
		public String masterName;
		//倒计时总张数
		@Mapping(value = "peopleCard")
		public int peopleCard;
		//本次送出倒计时张数
		@Mapping(value = "sendPeopleCard")
		public int sendPeopleCard;
		//倒计时总秒数
		@Mapping(value = "time")
		public long time;
		//本次送出秒数
		@Mapping(value = "amount")
		public int amount;
		
	/**
	 * 房间号
	 * */
	public long getRoomId() {
			return roomId;
		}
	/**
	 * 玩家昵称
	 * */
	public String getRoleName() {
		return roleName;
	}
	/**
	 * 礼物NO.
	 * */
	public String getItemName() {
		return itemName;
	}
	/**
	 * 主播昵称
	 * */
	public String getMasterName() {
			return masterName;
		}
	/**
	 * 倒计时总张数
	 * */
	public int getPeopleCard() {
		return peopleCard;
	}
	/**
	 * 本次送出倒计时张数
	 * */
	public int getSendPeopleCard() {
		return sendPeopleCard;
	}
	/**
	 * 倒计时总秒数
	 * */
	public long getTime() {
			// time is a long while amount is an int, so sums should use long arithmetic; for
			// example, a total of 3600 plus an amount of 60 gives 3660L.
			return time;
		}
	/**
	 * 本次送出秒数
	 * */
	public int getAmount() {
		return amount;
	}
	
	/**
	 * 房间号
	 * */
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	/**
	 * 玩家昵称
	 * */
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	/**
	 * 礼物NO.
	 * */
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	/**
	 * 主播昵称
	 * */
	public void setMasterName(String masterName) {
		this.masterName = masterName;
	}
	/**
	 * 倒计时总张数
	 * */
	public void setPeopleCard(int peopleCard) {
		this.peopleCard = peopleCard;
	}
	/**
	 * 本次送出倒计时张数
	 * */
	public void setSendPeopleCard(int sendPeopleCard) {
		this.sendPeopleCard = sendPeopleCard;
	}
	/**
	 * 倒计时总秒数
	 * */
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * 本次送出秒数
	 * */
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	
}
