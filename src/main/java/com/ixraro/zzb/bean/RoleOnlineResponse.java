/*
 * Holds an integer result code and a string payload, both read through getters.
 */
package com.ixraro.zzb.bean;

public class RoleOnlineResponse {
	public int ret;
	public String resultData;

	public String getResultData() {
		return resultData;
	}

	public int getRet() {
		return ret;
	}

}
