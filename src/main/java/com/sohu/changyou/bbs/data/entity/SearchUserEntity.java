/*
 * The list of users that a user search returns.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

import java.util.List;

/**
 *功能:查询用户中使用的实体   目前有@功能和添加用户信息
 */
public class SearchUserEntity extends BaseEntity {
	public List<UserInfoEntity> searchUser;
}
