/*
 * Carries a lottery-start result: a boolean isDrawn and an animation string appSvga, each read
 * under a key equal to its field name, plus the PacketBase fields that toString prints.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class AnniversaryCakeStartLotteryMsg extends PacketBase {

		//是否中奖
		@Mapping(value = "isDrawn")
		public boolean isDrawn;
		//动画
		@Mapping(value = "appSvga")
		public String appSvga;
		
	/**
	 * 是否中奖
	 * */
	public boolean isDrawn() {
			return isDrawn;
		}
	/**
	 * 动画
	 * */
	public String getAppSvga() {
		return appSvga;
	}
	
	/**
	 * 是否中奖
	 * */
	public void setIsDrawn(boolean isDrawn) {
			this.isDrawn = isDrawn;
		}
	/**
	 * 动画
	 * */
	public void setAppSvga(String appSvga) {
		this.appSvga = appSvga;
	}
	
		/**
		 * Output is isDrawn, then the quoted appSvga, then retcode, retmsg, type, version and
		 * extend from PacketBase.
		 */
		@Override
		public String toString() {
			return "AnniversaryCakeStartLotteryMsg{" +
					"isDrawn=" + isDrawn +
					", appSvga='" + appSvga + '\'' +
					", retcode=" + retcode +
					", retmsg='" + retmsg + '\'' +
					", type=" + type +
					", version=" + version +
					", extend=" + extend +
					'}';
		}
}
