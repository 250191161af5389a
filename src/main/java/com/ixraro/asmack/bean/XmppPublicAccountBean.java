/*
 * Holds a public account's profile and subscription flags on top of JidBase. Its name and avatar
 * are stored in the inherited jidName and jidHead fields. The seal methods let shared display code
 * show the public-account badge when the inherited auth value is 1.
 */
package com.ixraro.asmack.bean;

import com.ixraro.zzb.R;

import java.io.Serializable;

public class XmppPublicAccountBean extends JidBase implements Serializable {
	
	public static final long serialVersionUID = 1L;

	public String flag;
	public String level;
	public String mainBody;
	public String des;
	public String focusall;
	public String property;
	/**
	 * Starts as "" instead of null, so callers comparing these states need no null check.
	 */
	public String substate = "";
	public String disturbstate = "";
	
	public String nowUserId;

	public XmppPublicAccountBean(String jid) {
		super(jid);
	}

	public XmppPublicAccountBean() {
	}

	/** 公众号 id（即 jid），解析失败的空对象为 null */
	public String getId() {
		return getJid();
	}

	public String getDes() {
		return des;
	}

	public String getDisturbstate() {
		return disturbstate;
	}

	public String getFlag() {
		return flag;
	}

	public String getFocusall() {
		return focusall;
	}

	public String getLevel() {
		return level;
	}

	public String getMainBody() {
		return mainBody;
	}

	/**
	 * Reads the inherited jidName, so setName and this getter share storage with JidBase.
	 */
	public String getName() {
		return jidName;
	}

	public String getNowUserId() {
		return nowUserId;
	}

	public String getProperty() {
		return property;
	}

	public String getSubstate() {
		return substate;
	}

	public String getUserHead() {
		return jidHead;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public void setDisturbstate(String disturbstate) {
		this.disturbstate = disturbstate;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setFocusall(String focusall) {
		this.focusall = focusall;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setMainBody(String mainBody) {
		this.mainBody = mainBody;
	}

	public void setName(String name) {
		this.jidName = name;
	}

	public void setNowUserId(String nowUserId) {
		this.nowUserId = nowUserId;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public void setSubstate(String substate) {
		this.substate = substate;
	}

	public void setUserHead(String userHead) {
		this.jidHead = userHead;
	}

	@Override
	public int SealResource() {
		return R.drawable.chat_icon_pubacc;
	}
	@Override
	public boolean hasSeal() {
		return auth == 1;
	}





}
