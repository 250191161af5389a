/*
 * Serializable carrier for entering a room. It holds either an entry type with a task type, anchor
 * id and password, or an entry type with a message, plus the room data the server sends back.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

public class CxgRoomBeen implements Serializable{
	public CxgRoomBeen(int intoType, int taskType, long anchor, String pwd) {
		super();
		this.intoType = intoType;
		this.taskType = taskType;
		this.anchor = anchor;
		this.pwd = pwd;
	}
	/**
	 * taskType, anchor and pwd keep their defaults with this constructor.
	 */
	public CxgRoomBeen(int intoType, String msg) {
		super();
		this.intoType = intoType;
		Msg = msg;
	}
	/**
	 * 房间类型
	 */
	public int intoType;
	/**
	 *任务来源类型
	 */
	public int taskType;
	/**
	 * 主播id
	 */
	public long anchor;
	/**
	 * 房间密码
	 */
	public String pwd;
	public String Msg;
	public CxgRoomBeen() {
		
	}
	public long getAnchor() {
		return anchor;
	}
	public String getPwd() {
		return pwd;
	}
	public int getTaskType() {
		return taskType;
	}
	public EnterRoomInfoBean roomData;//服务器返回数据
}
