/*
 * The thread types of a forum, and whether choosing one is required.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

import java.util.List;

public class TypesEntity extends BaseEntity {
	public List<TypesListEntity> list;
	public boolean required;
}
