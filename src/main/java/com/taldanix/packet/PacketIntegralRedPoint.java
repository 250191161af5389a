package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 积分商城是否有红点及显示角标。
 */
public class PacketIntegralRedPoint extends PacketBase {

	/**
	 * Keys are the lowercase "roleid" and "masterid", and the field names keep that spelling
	 * rather than camelCase.
	 */
	@Mapping("roleid")
	public long roleid; // 角色ID

	@Mapping("masterid")
	public long masterid; // MasterID

	/**
	 * Compare with equals against "1" or "0". An unset field is null, not "0".
	 */
	@Mapping("isTaskFinish")
	public String isTaskFinish; // 是否有任务完成未领奖;是1，否0.

	/**
	 * 获取字段：角色ID
	 * 
	 * @return roleid
	 */
	public long getRoleid() {
		return roleid;
	}

	/**
	 * 设置字段：角色ID
	 * 
	 * @param roleid
	 *            要设置的字段
	 */
	public void setRoleid(long roleid) {
		this.roleid = roleid;
	}

	/**
	 * 获取字段：MasterID
	 * 
	 * @return masterid
	 */
	public long getMasterid() {
		return masterid;
	}

	/**
	 * 设置字段：MasterID
	 * 
	 * @param masterid
	 *            要设置的字段
	 */
	public void setMasterid(long masterid) {
		this.masterid = masterid;
	}

	/**
	 * 获取字段：是否有任务完成未领奖;是1，否0.
	 * 
	 * @return isTaskFinish
	 */
	public String getIsTaskFinish() {
		return isTaskFinish;
	}

	/**
	 * 设置字段：是否有任务完成未领奖;是1，否0.
	 * 
	 * @param isTaskFinish
	 *            要设置的字段
	 */
	public void setIsTaskFinish(String isTaskFinish) {
		this.isTaskFinish = isTaskFinish;
	}

}
