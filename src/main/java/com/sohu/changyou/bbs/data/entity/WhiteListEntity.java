/*
 * Holds a list of string entries returned as a whitelist.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

import java.util.List;

public class WhiteListEntity extends BaseEntity {
	public List<String> list;
}
