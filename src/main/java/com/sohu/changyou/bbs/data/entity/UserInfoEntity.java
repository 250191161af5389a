package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

import java.util.List;

/**
 *功能: bbs页面使用的用户实体
 * @ 需要实体
 */
public class UserInfoEntity extends BaseEntity {
	/**
	 * ForumFriendListActivity returns uid as the "cid" extra and username with a leading @ as
	 * "name".
	 */
	public int uid;
	/**
	 * @使用的用户名称
	 */
	public String username;
	public String avatar;
	public String signature;
	public String ugroup;
	public List<String> verifyimage;
	/**
	 * 比较关键的属性   表示是否是我的好友
	 */
	public int isfriend;
	/**
	 * 邀请当前用户加入球队  信息
	 * 此信息是否是由自己发出的
	 */
	public String newmessage;
	/**
	 * 自己的虚拟币
	 */
	public int credits;
	public int gender;
	/**
	 * 1-禁用论坛 2-禁用发言
	 */
	public int freeze;
	public String freezeMsg;
}
