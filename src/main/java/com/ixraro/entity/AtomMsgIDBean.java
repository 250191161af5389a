/*
 * Carries a result that combines a message, a string value, an integer extra id and an arbitrary
 * object. Each constructor fills only some of these and leaves the rest null or 0. All four have
 * getters, but only msg, value and extraid have setters, so strewObj changes only through the
 * public field.
 */
package com.ixraro.entity;

public class AtomMsgIDBean {

	//提示信息
	public String msg;
	
	/*返回数据值*/
	public String value;
	
	
	/**额外返回值*/
	public int extraid;

	/** Strew对象*/
	public Object strewObj = null;


	public AtomMsgIDBean(Object strewObj) {
		this.strewObj = strewObj;
	}
	
	public AtomMsgIDBean(Object strewObj,int extraid) {
		this.strewObj = strewObj;
		this.extraid = extraid;
	}
	
	public AtomMsgIDBean(String value, int extraid) {
		this.value = value;
		this.extraid = extraid;
	}

	/**
	 * The argument order is msg, value, extraid, while the two-argument String constructor takes
	 * value first.
	 */
	public AtomMsgIDBean(String msg, String value, int extraid) {
		this.value = value;
		this.extraid = extraid;
		this.msg = msg;
	}

	public int getExtraid() {
		return extraid;
	}

	public String getMsg() {
		return msg;
	}

	public Object getStrewObj() {
		return strewObj;
	}

	public String getValue() {
		return value;
	}

	public void setExtraid(int extraid) {
		this.extraid = extraid;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
}
