/*
 * Wraps a LymicUserBean read as a nested object under key a, the same layout as ApplyLymic.
 * toString prints only the bean and none of the inherited PacketBase fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;
import com.taldanix.bean.LymicUserBean;

public class LymicAppRefuse extends PacketBase{

		@Mapping(value="a",type="object")
		public LymicUserBean lymicUserBean;

		public LymicUserBean getLymicUserBean() {
			return lymicUserBean;
		}

		public void setLymicUserBean(LymicUserBean lymicUserBean) {
			this.lymicUserBean = lymicUserBean;
		}
		@Override
		public String toString() {
			return "LymicAppRefuse [lymicUserBean=" + lymicUserBean + "]";
		}
		
}
