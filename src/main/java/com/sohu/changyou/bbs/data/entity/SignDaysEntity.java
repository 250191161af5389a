package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

/**
 * bbs签到
 *
 */
public class SignDaysEntity extends BaseEntity {
	/**
	 * 本月领取天数
	 */
	public String days;
	/**
	 * 本月领取明细
	 */
	public String mdays;
}
