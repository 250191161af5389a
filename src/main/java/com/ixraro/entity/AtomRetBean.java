/*
 * Holds an operation result in two separate field sets: upper-case RET, ZZBRET and MSG, and
 * lower-case ret, msg, ispass, extraid, diffTime and strewObj, plus errMsg, verify-code fields,
 * result, retAOperate and sendType. Each constructor sets only some lower-case fields, and the
 * rest keep their initial values: ret 0, msg null, ispass false, extraid −1, diffTime 0. Nothing
 * here copies RET into ret or MSG into msg; each pair is read and written independently.
 */
package com.ixraro.entity;

public class AtomRetBean {

	/**
	 * Independent of the lower-case ret, which has its own getter and setter.
	 */
	public int RET;

	public String ZZBRET;

	public String MSG;

	//返回码
	public int ret = 0;
	
	//提示信息
	public String msg = null;
	
	//是否通过
	public boolean ispass = false;
	
	//额外返回值
	public int extraid = -1;

	/**
	 * Stays 0 unless setDiffTime is called, since no constructor takes it.
	 */
	public long diffTime = 0;

	/** Strew对象*/
	public Object strewObj = null;

	public String errMsg;

	/**
	 * An int flag, not a boolean; this class gives its values no meaning.
	 */
	public int isVerifyCode;

	public String verifyCodeMsg;

	public String verifyCodeImage;

	public String verifyCodeKey;

	public int result;

	public String retAOperate;

	public String getRetAOperate() {
		return retAOperate;
	}

	public void setRetAOperate(String retAOperate) {
		this.retAOperate = retAOperate;
	}

	public String sendType;

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getVerifyCodeMsg() {
		return verifyCodeMsg;
	}

	public void setVerifyCodeMsg(String verifyCodeMsg) {
		this.verifyCodeMsg = verifyCodeMsg;
	}

	public String getVerifyCodeImage() {
		return verifyCodeImage;
	}

	public void setVerifyCodeImage(String verifyCodeImage) {
		this.verifyCodeImage = verifyCodeImage;
	}

	public int getIsVerifyCode() {
		return isVerifyCode;
	}

	public void setIsVerifyCode(int isVerifyCode) {
		this.isVerifyCode = isVerifyCode;
	}

	public String getVerifyCodeKey() {
		return verifyCodeKey;
	}

	public void setVerifyCodeKey(String verifyCodeKey) {
		this.verifyCodeKey = verifyCodeKey;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public int getRET() {
		return RET;
	}

	public void setRET(int RET) {
		this.RET = RET;
	}

	public String getMSG() {
		return MSG;
	}

	public void setMSG(String MSG) {
		this.MSG = MSG;
	}
	

	/**
	 * Sets only ispass, so ret stays 0 and extraid stays −1.
	 */
	public AtomRetBean(boolean ispass) {
		this.ispass = ispass;
	}

	public AtomRetBean(int retcode, String msg) {
		this.ret = retcode;
		this.msg = msg;
	}

	public AtomRetBean(int retcode, String msg,boolean ispass) {
		this.ret = retcode;
		this.msg =msg;
		this.ispass = ispass;
	}
	
	/**
	 * An object payload with a return code; msg stays null.
	 */
	public AtomRetBean(int ret, Object strewobj) {
		this.ret = ret;
		this.strewObj = strewobj;
	}

	/**
	 * The only constructor that overrides the −1 default of extraid.
	 */
	public AtomRetBean(int ret, String mSG, int extraid) {
		this.ret = ret;
		this.msg = mSG;
		this.extraid = extraid;
	}
	
	/**
	 * errMsg is kept apart from msg, so getMsg and getErrMsg can return different texts.
	 */
	public AtomRetBean(int ret, String msg, String errMsg) {
		this.ret = ret;
		this.msg = msg;
		this.errMsg = errMsg;
	}

	public int getRet() {
		return ret;
	}

	public boolean isIspass() {
		return ispass;
	}

	public void setIspass(boolean ispass) {
		this.ispass = ispass;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getExtraid() {
		return extraid;
	}

	public void setExtraid(int extraid) {
		this.extraid = extraid;
	}

	public long getDiffTime() {
		return diffTime;
	}

	public void setDiffTime(long diffTime) {
		this.diffTime = diffTime;
	}

	public Object getStrewObj() {
		return strewObj;
	}

	public void setStrewObj(Object strewObj) {
		this.strewObj = strewObj;
	}

	/**
	 * The lower-case core fields are listed, while RET, ZZBRET, MSG, errMsg and the verify-code
	 * fields are left out of log output.
	 */
	@Override
	public String toString() {
		return "AtomRetBean{" +
				"ret=" + ret +
				", msg='" + msg + '\'' +
				", ispass=" + ispass +
				", extraid=" + extraid +
				", diffTime=" + diffTime +
				", strewObj=" + strewObj +
				'}';
	}

	public String getZZBRET() {
		return ZZBRET;
	}

	public void setZZBRET(String ZZBRET) {
		this.ZZBRET = ZZBRET;
	}
}
