/*
 * Base set of role fields for a user: uid, zone, role level, icon id, role name, a VIP level and a
 * role GUID, each with a getter and setter. CxgUserDetailInfo extends it with the full profile.
 */
package com.ixraro.zzb.cxgbean;

public class CxgUserBasicInfo {

    /**
     * 用户UID
     */
	public long userUid;
    /**
     * 区
     */
	public String zoneName;
    /**
     * 角色等级
     */
	public int roleLevel;
    /**
     * 角色头像ID
     */
	public int userIconId;
    /**
     * 角色名字
     */
	public String roleName;
    /**
     * 天龙会员等级
     */
	public int tlVipLevel;
    /**
     * 角色ID
     */
	public String roleGuid;

	public String getRoleGuid() {
		return roleGuid;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	/**
	 * The accessor pair uses TLVipLevel while the field is tlVipLevel. Under the JavaBeans rule, a
	 * name whose first two letters are upper case keeps its case, so a mapper that goes by
	 * accessors sees the property as TLVipLevel, not tlVipLevel.
	 */
	public int getTLVipLevel() {
		return tlVipLevel;
	}

	public int getUserIconId() {
		return userIconId;
	}

	public long getUserUid() {
		return userUid;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setRoleGuid(String roleGuid) {
		this.roleGuid = roleGuid;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setTLVipLevel(int tlVipLevel) {
		this.tlVipLevel = tlVipLevel;
	}

	public void setUserIconId(int userIconId) {
		this.userIconId = userIconId;
	}

	public void setUserUid(long userUid) {
		this.userUid = userUid;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

}
