/*
 * Plain serializable data holder for one followed-room entry, combining anchor fields such as uid,
 * level, name and images with room fields such as id, name, url and capacity. Values go in through
 * setters and come out through getters, with no logic or validation between them. Every field is a
 * primitive or a String, so instances can pass through Java object serialization as a whole.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

public class CxcFollowAll implements Serializable {
	/**
	 * Only a getter is declared for actorPro, so nothing in this class assigns it and a freshly
	 * constructed instance reads 0.
	 */
	private int actorPro;
	private long anchorUid;
	private int anchorLevel;

	/**
	 * Ids and counts use long while levels, flags and capacity use int, and the setters store
	 * values as given with no range checks.
	 */
	private long roomId;
	private long cuteNumber;
	
	private int startFlag;
	/**
	 * Like actorPro, liveType has a getter but no setter here.
	 */
	private int liveType;
	
	private int roomCapacity;
	
	private String anchorName;
	private String roomName;
	private String address;
	private String roomUrl;
	private String anchorImg;
	private String levelName;
	private String anchorPageImg;
	
	public int getActorPro() {
		return actorPro;
	}
	public String getAddress() {
		return address;
	}
	public String getAnchorImg() {
		return anchorImg;
	}
	public int getAnchorLevel() {
		return anchorLevel;
	}
	public String getAnchorName() {
		return anchorName;
	}
	public String getAnchorPageImg() {
		return anchorPageImg;
	}
	public long getAnchorUid() {
		return anchorUid;
	}
	public long getCuteNumber() {
		return cuteNumber;
	}
	public String getLevelName() {
		return levelName;
	}

	public int getLiveType() {
        return liveType;
    }
    public int getRoomCapacity() {
		return roomCapacity;
	}
	public long getRoomId() {
		return roomId;
	}
	public String getRoomName() {
		return roomName;
	}
	public String getRoomUrl() {
		return roomUrl;
	}
	public int getStartFlag() {
		return startFlag;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAnchorImg(String anchorImg) {
		this.anchorImg = anchorImg;
	}
	public void setAnchorLevel(int anchorLevel) {
		this.anchorLevel = anchorLevel;
	}
	public void setAnchorName(String anchorName) {
		this.anchorName = anchorName;
	}
	public void setAnchorPageImg(String anchorPageImg) {
		this.anchorPageImg = anchorPageImg;
	}
	public void setAnchorUid(long anchorUid) {
		this.anchorUid = anchorUid;
	}
	public void setCuteNumber(long cuteNumber) {
		this.cuteNumber = cuteNumber;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public void setRoomCapacity(int roomCapacity) {
		this.roomCapacity = roomCapacity;
	}
	public void setRoomId(long roomId) {
		this.roomId = roomId;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public void setRoomUrl(String roomUrl) {
		this.roomUrl = roomUrl;
	}
	public void setStartFlag(int startFlag) {
		this.startFlag = startFlag;
	}
	
}
