/*
 * Holds three values read from keys a, b and c: an int user id, a long role id, and a reason code.
 * The reason code is stored unchanged, so values beyond the documented ones pass through. toString
 * prints all three fields and none from PacketBase.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/*
 * 20)
功能：连麦申请自动清除
用户角色ID
{“a”:用户id,”b”:角色id,”c”:1} 
其中c值，1用户离线，2申请超时，3啪啪啪
*/
public class LymicApplyDelect extends PacketBase{
	
	//用户id
	@Mapping("a")
	public int masterId;
	
	@Mapping("b")
	public long roleId;
	
	//1用户离线，2申请超时，3啪啪啪
	@Mapping("c")
	public int delectType;
	
	
	public int getMasterId() {
		return masterId;
	}
	public long getRoleId() {
		return roleId;
	}
	public int getDelectType() {
		return delectType;
	}
	public void setMasterId(int masterId) {
		this.masterId = masterId;
	}
	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}
	public void setDelectType(int delectType) {
		this.delectType = delectType;
	}
	@Override
	public String toString() {
		return "LymicApplyDelect [masterId=" + masterId + ", roleId=" + roleId
				+ ", delectType=" + delectType + "]";
	}
	
	

}
