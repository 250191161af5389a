/*
 * A login response: the user id, access token and register flag.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

public class AccessTokenEntity  extends BaseEntity{
	
	public int uid;
	
	public String access_token;
	
	public int isregister;
}
