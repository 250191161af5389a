/*
 * Plain data holder for one live room's details, mixing anchor attributes such as uid, name, sex,
 * level, tag and type with room and timing fields such as id, name, zone, start time, duration and
 * capacity. Each setter stores its argument unchanged and each getter returns the stored field,
 * with no validation or derived values. Unlike CxcFollowAll it does not implement Serializable,
 * though the two share many field names.
 */
package com.ixraro.zzb.cxgbean;

public class CxgRoomInfo {
	private String address;
	private long anchorUid;
	private String roomName;
	private String anchorName;
	/**
	 * startTime and duration are stored as long, but their setters accept int, which Java widens
	 * on assignment, so a value such as 3600 is stored as 3600L.
	 */
	private long startTime;
	private long duration;
	private long cuteNumber;
	private long roomId;
	private int anchorLevel;
	private int startFlag;
	private int anchorSex;
	private int anchorType;
	/**
	 * liveType and majorType have getters but no setters here, so a new instance returns 0 and
	 * null for them respectively.
	 */
	private int liveType;
	
	private int roomCapacity;
	
	private String anchorPageImg;
	private String anchorTag;
	private String zoneName;
	private String levelName;
	private String majorType;// 大节目类型
	
	public String getAddress() {
		return address;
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
	public int getAnchorSex() {
		return anchorSex;
	}
	public String getAnchorTag() {
		return anchorTag;
	}
	public int getAnchorType() {
		return anchorType;
	}
	public long getAnchorUid() {
		return anchorUid;
	}
	public long getCuteNumber() {
		return cuteNumber;
	}
	public long getDuration() {
		return duration;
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
	public int getRoomCapacity() {
		return roomCapacity;
	}
	public long getRoomId() {
		return roomId;
	}
	public String getRoomName() {
		return roomName;
	}
	public int getStartFlag() {
		return startFlag;
	}
	public long getStartTime() {
		return startTime;
	}
	public String getZoneName() {
		return zoneName;
	}
	public void setAddress(String address) {
		this.address = address;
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
	public void setAnchorSex(int anchorSex) {
		this.anchorSex = anchorSex;
	}
	public void setAnchorTag(String anchorTag) {
		this.anchorTag = anchorTag;
	}
	public void setAnchorUid(long anchorUid) {
		this.anchorUid = anchorUid;
	}
	public void setCuteNumber(long cuteNumber) {
		this.cuteNumber = cuteNumber;
	}
	/**
	 * A caller holding a long duration has to narrow it to int to call this setter, while the
	 * field itself holds the widened long.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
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
	public void setStartFlag(int startFlag) {
		this.startFlag = startFlag;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	
}
