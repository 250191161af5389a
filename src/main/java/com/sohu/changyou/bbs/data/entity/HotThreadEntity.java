/*
 * Wraps a list of thread entities under the field list.
 */
package com.sohu.changyou.bbs.data.entity;

import java.util.List;

public class HotThreadEntity {
	public List<AThreadEntity> list;
}
