/*
 * Carries an anniversary-cake notice made of an anchor nickname and a prize name, each read under
 * a @Mapping key equal to its field name. It has plain accessors and a toString that appends the
 * inherited PacketBase fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class AnniversaryCakeSysMsg extends PacketBase{
	
		//主播昵称
		@Mapping(value = "masterName")
		public String masterName;
		//奖品名
		@Mapping(value = "prizeName")
		public String prizeName;
		
	/**
	 * 主播昵称
	 * */
	public String getMasterName() {
			return masterName;
		}
	/**
	 * 奖品名
	 * */
	public String getPrizeName() {
		return prizeName;
	}
	
	/**
	 * 主播昵称
	 * */
	public void setMasterName(String masterName) {
			this.masterName = masterName;
		}
	/**
	 * 奖品名
	 * */
	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}
	
		/**
		 * Both strings are quoted, so an unset field shows as 'null' inside the quotes.
		 */
		@Override
		public String toString() {
			return "AnniversaryCakeSysMsg{" +
					"masterName='" + masterName + '\'' +
					", prizeName='" + prizeName + '\'' +
					", retcode=" + retcode +
					", retmsg='" + retmsg + '\'' +
					", type=" + type +
					", version=" + version +
					", extend=" + extend +
					'}';
		}
}
