/*
 * Sign-in data: rules text, this month's sign-in log, intro text and a sign-in flag.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

/**
 * bbs签到信息
 *
 */
public class SignRulesEntity extends BaseEntity {
	public String rules;
	public SignDaysEntity signlog;
	public String intro;
	public int signin;
}
