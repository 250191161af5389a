/*
 * Serializable holder for the fields of one one-key verification item, such as account, role,
 * world, operation name and time, with plain getters and setters.
 */
package com.ixraro.asmack.bean;

import com.ixraro.asmack.activity.CYXmpp_OneKeyValidate;

import java.io.Serializable;

public class XmppOneKeyYan implements Serializable{

	public static final long serialVersionUID = 1L;

	public String account;
	public String guid;
	public String action;
	public long time;
	public String avatar;
	public String roleName;
	public String worldName;
	public String opName;
	public String yanId;
	
	/**
	 * Defaults to CYXmpp_OneKeyValidate and has a getter but no setter, so every instance points
	 * to that class unless the public field is assigned directly.
	 */
	public Class<?> cls = CYXmpp_OneKeyValidate.class;
	
	public String getAccount() {
		return account;
	}
	public String getAction() {
		return action;
	}
	public String getAvatar() {
		return avatar;
	}
	public Class<?> getCls() {
		return cls;
	}
	public String getGuid() {
		return guid;
	}
	public String getOpName() {
		return opName;
	}
	public String getRoleName() {
		return roleName;
	}
	public long getTime() {
		return time;
	}
	public String getWorldName() {
		return worldName;
	}
	public String getYanId() {
		return yanId;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public void setOpName(String opName) {
		this.opName = opName;
	}
	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public void setWorldName(String worldName) {
		this.worldName = worldName;
	}
	public void setYanId(String yanId) {
		this.yanId = yanId;
	}
	
	
}
