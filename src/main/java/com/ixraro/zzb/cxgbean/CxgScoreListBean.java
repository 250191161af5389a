/*
 * Data holder for one entry of CxgScoreBean.pkList: master id, charm, level, image, result, time
 * and nickname. Each has a getter and setter that only read or assign the field. Because the
 * fields are public, code can also set them directly without the setters.
 */
package com.ixraro.zzb.cxgbean;

public class CxgScoreListBean {

	public long masterId;
	public int charm;
	public int level;
	public String img;
	public int result;
	public long time;
	public String nickname;
	public int getCharm() {
		return charm;
	}
	public String getImg() {
		return img;
	}
	public int getLevel() {
		return level;
	}
	public long getMasterId() {
		return masterId;
	}
	public String getNickname() {
		return nickname;
	}
	public int getResult() {
		return result;
	}
	public long getTime() {
		return time;
	}
	public void setCharm(int charm) {
		this.charm = charm;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setTime(long time) {
		this.time = time;
	}

}
