/*
 * Carries a link-up user as a nested LymicUserBean, read under key a with type="object", together
 * with an int online value read under key b. toString prints online first, then the bean, and
 * leaves out the fields inherited from PacketBase.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.LymicUserBean;

public class AnchorRejectAcceptLymic extends PacketBase{
	
    @Mapping(value="a",type="object")
	public LymicUserBean lymicUserBean;
	@Mapping("b")
	public int online;
	
	public LymicUserBean getLymicUserBean() {
		return lymicUserBean;
	}
	public int getOnline() {
		return online;
	}
	public void setLymicUserBean(LymicUserBean lymicUserBean) {
		this.lymicUserBean = lymicUserBean;
	}
	public void setOnline(int online) {
		this.online = online;
	}
	@Override
	public String toString() {
		return "AnchorRejectAcceptLymic [online=" + online + ", lymicUserBean="
				+ lymicUserBean + "]";
	}

}
