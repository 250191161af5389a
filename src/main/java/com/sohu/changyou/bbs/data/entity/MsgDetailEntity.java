/*
 * One private message: its id, sender id, avatar, username and text.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

/**
 *  私信详情
 */
public class MsgDetailEntity extends BaseEntity {
	
	public int pmid;
	public int uid;
	public String avatar;
	public String message;
	public String username;
}
