/*
 * Serializable holder for one search result about an anchor and their live room. Many accessors
 * use names that differ from the fields they touch: getAnchorName reads nickName, getCuteNumber
 * reads masterNo and getZoneName reads serverName. A rename on either side must keep these pairs
 * intact. Fields such as liveUrl, isLive, cover4IN3 and cover160 have no accessor, so they are
 * read and written directly.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

/**
 * 搜索出来的数据类
 * 
 */
public class CxgSearchBeen implements Serializable{

	/**
	 * 直播地址
	 */
	public String address;
	/**
	 * 主播等级
	 */
	public int masterLevel;
	/**
	 * 主播姓名
	 */
	public String nickName;
	/**
	 * 主播详情页图片
	 */
	public String picUrl;
	/**
	 * 主播类型
	 */
	public int anchorType;
	/**
	 * 主播id
	 */
	public long masterId;
	/**
	 * 主播靓号
	 */
	public long masterNo;
	/**
	 * 直播时长
	 */
	public int showTime;
	/**
	 * 直播类型号
	 */
	public int liveType;
	/**
	 * 房间类型名字
	 */
	public String levelName;
	/**
	 * 4:3封面
	 */
	public String cover4IN3;
	/**
	 * 160封面
	 */
	public String cover160;
	/**
	 * 职业/流派
	 */
	public String majorType;
	/**
	 * 区
	 */
	public String serverName;
	/**
	 * 房间ID
	 */
	public long roomId;
	/**
	 * 房间名字
	 */
	public String roomName;
	/**
	 * 开始时间
	 */
	public long liveStartTime;
	/**
	 * 房间人数
	 */
	public int userCount;
	/**
	 * 主播图像
	 */
	public String userImg;

	public String liveUrl;

	public int isLive;

	/**
	 * Each accessor below only reads or assigns one field. The field it touches is named in its
	 * body, not in its own name.
	 */
	public String getAddress() {
		return address;
	}

	public int getAnchorLevel() {
		return masterLevel;
	}

	public String getAnchorName() {
		return nickName;
	}

	public String getAnchorPageImg() {
		return picUrl;
	}

	public int getAnchorType() {
		return anchorType;
	}

	public long getAnchorUid() {
		return masterId;
	}

	public long getCuteNumber() {
		return masterNo;
	}

	/**
	 * Widens the int showTime to long on the way out. setDuration takes an int, so stored
	 * durations stay within int range.
	 */
	public long getDuration() {
		return showTime;
	}

	public String getLevelName() {
		return levelName;
	}

	public int getLiveType() {
		return liveType;
	}

	public String getMajorType() {
		return majorType;
	}

	/**
	 * Returns userCount, the room's head count, under the name "capacity".
	 */
	public int getRoomCapacity() {
		return userCount;
	}

	public long getRoomId() {
		return roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	/**
	 * Reads liveStatus, declared at the end of the class, and not the separate isLive field above.
	 */
	public int getStartFlag() {
		return liveStatus;
	}

	public long getStartTime() {
		return liveStartTime;
	}

	public String getZoneName() {
		return serverName;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAnchorLevel(int anchorLevel) {
		this.masterLevel = anchorLevel;
	}

	public void setAnchorName(String anchorName) {
		this.nickName = anchorName;
	}

	public void setAnchorPageImg(String anchorPageImg) {
		this.picUrl = anchorPageImg;
	}

	public void setAnchorUid(long anchorUid) {
		this.masterId = anchorUid;
	}

	public void setCuteNumber(long cuteNumber) {
		this.masterNo = cuteNumber;
	}

	public void setDuration(int duration) {
		this.showTime = duration;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public void setMajorType(String majorType) {
		this.majorType = majorType;
	}

	public void setRoomCapacity(int roomCapacity) {
		this.userCount = roomCapacity;
	}

	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setStartFlag(int startFlag) {
		this.liveStatus = startFlag;
	}

	/**
	 * Takes an int and widens it into the long liveStartTime, so through this setter the start
	 * time can be at most 2147483647.
	 */
	public void setStartTime(int startTime) {
		this.liveStartTime = startTime;
	}

	public void setZoneName(String zoneName) {
		this.serverName = zoneName;
	}

	/**
	 * Backs getStartFlag and setStartFlag, and is independent of isLive.
	 */
	public int liveStatus;

}
