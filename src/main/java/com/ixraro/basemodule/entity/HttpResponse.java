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
	 * Only RET 0 counts as success; the default -1 means a response missing RET fails.
	 */
	public boolean isSuccess() {
		return ret == 0;
	}

	/**
	 * Falls back to dft when MSG is null or empty.
	 */
	public String getMsg(String dft) {
		return (TextUtils.isEmpty(msg) ? dft : msg);
	}
}
