/*
 * A page of forum threads: the regular list, pinned threads, thread types and whether posting is
 * allowed.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

import java.util.List;

/**
 * 论坛中相关的帖子
 */
public class ForumThreadEntity extends BaseEntity {
	public TypesEntity types;
	public List<AThreadEntity> list;
	public int isallowpost;
	public List<AThreadEntity> topthreads;
}
