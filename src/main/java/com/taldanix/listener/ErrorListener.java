package com.taldanix.listener;

/**
 * 连接监听器
 * */
public interface ErrorListener {

	/**
	 * 连接失败
	 * 
	 * @param code
	 *            错误码
	 * @param err
	 *            错误信息
	 */
	public void onError(int code, String err);

	/**
	 * 连接成功
	 * */
	public void onConnectSuccess();

}
