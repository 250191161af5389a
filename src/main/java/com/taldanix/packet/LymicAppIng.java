/*
 * Holds a role id as text under key p and an int under key ts. Other packets hold ids as longs, so
 * convert before comparing the two.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class LymicAppIng extends PacketBase{
	
	@Mapping("p")
	public String userRoleid;
	
	@Mapping("ts")
	public int lyMIcTime;

	public String getUserRoleid() {
		return userRoleid;
	}

	public int getLyMIcTime() {
		return lyMIcTime;
	}

	public void setUserRoleid(String userRoleid) {
		this.userRoleid = userRoleid;
	}

	public void setLyMIcTime(int lyMIcTime) {
		this.lyMIcTime = lyMIcTime;
	}
	
	

}
