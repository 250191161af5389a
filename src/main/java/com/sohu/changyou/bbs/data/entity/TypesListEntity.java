/*
 * One thread type: its numeric id and display name.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

/**
 *    附属实体
 *功能:  保存帖子Id和名称
 */
public class TypesListEntity extends BaseEntity {
	public int id;
	public String name;
}
