/*
 * Holds one user's record as public fields with plain getters and setters. Every field except
 * oneself carries a @Mapping key, and several keys differ from the field name: fansGrade is tagged
 * fansLevel, caifuGrade richLevel, userName name.
 */
package com.taldanix.bean;

import com.taldanix.annotation.Mapping;

public class LymicUserBean {
    @Mapping("fansLevel")
	public int fansGrade;
    @Mapping("masterId")
	public long masterId;
    @Mapping("name")
	public String userName;
    @Mapping("richLevel")
	public int caifuGrade;
    @Mapping("roleId")
	public long roleId;
    @Mapping("icon")
	public String icon;
	
	/**
	 * 本人
	 */
	public boolean oneself;
	
	public int getFansGrade() {
		return fansGrade;
	}
	public long getMasterId() {
		return masterId;
	}
	public String getUserName() {
		return userName;
	}
	public int getCaifuGrade() {
		return caifuGrade;
	}
	public long getRoleId() {
		return roleId;
	}
	public String getIcon() {
		return icon;
	}
	
	public boolean isOneself() {
		return oneself;
	}
	public void setFansGrade(int fansGrade) {
		this.fansGrade = fansGrade;
	}
	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setCaifuGrade(int caifuGrade) {
		this.caifuGrade = caifuGrade;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setOneself(boolean oneself) {
		this.oneself = oneself;
	}
	@Override
	public String toString() {
		// oneself is left out, so two beans differing only in that flag print identically.
		return "LymicUserBean [fansGrade=" + fansGrade + ", masterId="
				+ masterId + ", userName=" + userName + ", caifuGrade="
				+ caifuGrade + ", roleId=" + roleId + ", icon=" + icon + "]";
	}
	
}
