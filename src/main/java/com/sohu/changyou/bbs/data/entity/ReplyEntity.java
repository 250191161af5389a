/*
 * The title of the thread being answered and the reply text.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

/**
 *功能:帖子回复界面实体
 */
public class ReplyEntity extends BaseEntity {
	public String title; // 帖子标题
	public String content; // 回复内容
}
