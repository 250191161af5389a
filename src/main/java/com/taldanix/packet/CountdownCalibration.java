/*
 * Carries a countdown correction: a stage code, a countdown type, total seconds and remaining
 * time. As in BullfightMessage, the incoming key type goes into countdownType so the inherited
 * type field is not hidden. allTime is an int while lastTime is a long, so mixed arithmetic
 * between them should be done in long.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 倒计时状态更新广播
 * */
public class CountdownCalibration extends PacketBase{
	
		//阶段状态
		@Mapping(value = "stage")
		public int stage;
		//倒计时类型
		@Mapping(value = "type")
		public int countdownType;
		//总秒数
		@Mapping(value = "allTime")
		public int allTime;
		//剩余时间
		@Mapping(value = "lastTime")
		public long lastTime;
		
	/**
	 * 阶段状态
	 * */
	public int getStage() {
			return stage;
		}
	/**
	 * 倒计时类型
	 * */
	public int getCountdownType() {
		return countdownType;
	}
	/**
	 * 总秒数
	 * */
	public int getAllTime() {
		return allTime;
	}
	/**
	 * 剩余时间
	 * */
	public long getLastTime() {
			return lastTime;
		}
	
	/**
	 * 阶段状态
	 * */
	public void setStage(int stage) {
		this.stage = stage;
	}
	/**
	 * 倒计时类型
	 * */
	public void setCountdownType(int countdownType) {
		this.countdownType = countdownType;
	}
	/**
	 * 总秒数
	 * */
	public void setAllTime(int allTime) {
		this.allTime = allTime;
	}
	/**
	 * 剩余时间
	 * */
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}
		
}
