package com.taldanix.listener;

import com.taldanix.packet.PacketBase;

/**
 * 消息接收监听
 * */
public interface MsgListener {
	
	/**
	 * 接收到新的弹幕，公告，等等消息
	 * */
	public void onReciveMsg(PacketBase mp);

}
