/*
 * Generic holder for a JSON-mapped HTTP reply, where JsonKey maps RET, MSG and sRet onto ret, msg
 * and data. Login replies also fill the extra string and list fields, which plain getters return
 * unchanged.
 */
package com.ixraro.basemodule.entity;

import android.text.TextUtils;

import unnamed.JsonKey;

/**
 * Description: HTTP响应数据封装
 */
public class HttpResponse<T> {
	/*---------------------------------------常量和字段-----------------------------------------*/

	@JsonKey("RET")
	public int ret = -1;

	@JsonKey("MSG")
	public String msg;

	@JsonKey("sRet")
	public T data;

	/** Login answers (the same members as UserResponse): encrypted user, serial, accounts. */
	public String userret;
	public String snret;
	public String uname;
	public java.util.ArrayList<String> zzbret;
	public String retCCode;
	/** The login answer's extra JSON text (see OtherJsonResponse). */
	public String othJson;

	public String getOthJson() {
		return othJson;
	}

	public String getUserRet() {
		return userret;
	}

	public String getSnRet() {
		return snret;
	}

	public String getUName() {
		return uname;
	}

	public java.util.ArrayList<String> getZZBRet() {
		return zzbret;
	}

	public String getRetCCode() {
		return retCCode;
	}

	public int getRet() {
		return ret;
	}

	public String getMsg() {
		return msg;
	}

	public T getData() {
		return data;
	}

	/**
	 * ret starts at -1, so a reply that never sets RET counts as failed, and only a value of
	 * exactly 0 counts as success.
	 */
	public boolean isSuccess() {
		return ret == 0;
	}

	/**
	 * Falls back to dft when msg is null or empty, so getMsg("error") returns "error" for a reply
	 * whose MSG is "".
	 */
	public String getMsg(String dft) {
		return (TextUtils.isEmpty(msg) ? dft : msg);
	}
}
