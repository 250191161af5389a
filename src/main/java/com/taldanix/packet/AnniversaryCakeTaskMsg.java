/*
 * Reports progress on the anniversary-cake tasks through seven int fields (share, barrage and
 * charm counts, a cake count, the lottery count and a task type) and one isCompleted flag. Each
 * field is read under a @Mapping key equal to its name. Nothing in this class ties the values
 * together: each setter stores its argument as given, so negative or inconsistent counts pass
 * through unchanged. isCompleted is a separate received flag and is not derived from the counters.
 * An int that is never set reads as 0, which cannot be told apart from a real zero count.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class AnniversaryCakeTaskMsg extends PacketBase{
	
		//等级：1级图标：恭喜您，获得同款奖品，请联系主播发货文案：50任务：你还差“X”个观众，他就会是你的啦~
		@Mapping(value = "firstSharedCount")
		public int firstSharedCount;
		//等级：2级图标：切蛋糕啦其他文案同之前~
		@Mapping(value = "firstBarrageCount")
		public int firstBarrageCount;
		//等级：2级图标：同一个观众对你全程疯狂点赞图标：3级图标：观众做任务，主播得幸运值，集齐后立得幸运蛋糕大奖
		@Mapping(value = "firstCharmCount")
		public int firstCharmCount;
		//等级：3级图标：点赞疯狂榜领奖，消息会有一个得标志图标：
		@Mapping(value = "thirdCharmCount")
		public int thirdCharmCount;
		//抽奖次数
		@Mapping(value = "drawn")
		public int drawn;
		//是否完成全部任务
		@Mapping(value = "isCompleted")
		public boolean isCompleted;
		//等级：4级图标：文案：~~~~~~~~@抽中法拉利
		@Mapping(value = "secondCakeCount")
		public int secondCakeCount;
		//任务
		@Mapping(value = "taskType")
		public int taskType;
		
	/**
	 * 等级：1级图标：恭喜您，获得同款奖品，请联系主播发货文案：50任务：你还差“X”个观众，他就会是你的啦~
	 * */
	public int getFirstSharedCount() {
			return firstSharedCount;
		}
	/**
	 * 等级：2级图标：切蛋糕啦其他文案同之前~
	 * */
	public int getFirstBarrageCount() {
		return firstBarrageCount;
	}
	/**
	 * 等级：2级图标：同一个观众对你全程疯狂点赞图标：3级图标：观众做任务，主播得幸运值，集齐后立得幸运蛋糕大奖
	 * */
	public int getFirstCharmCount() {
			return firstCharmCount;
		}
	/**
	 * 等级：3级图标：点赞疯狂榜领奖，消息会有一个得标志图标：
	 * */
	public int getThirdCharmCount() {
		return thirdCharmCount;
	}
	/**
	 * 抽奖次数
	 * */
	public int getDrawn() {
		return drawn;
	}
	/**
	 * 是否完成全部任务
	 * */
	public boolean isCompleted() {
		return isCompleted;
	}
	/**
	 * 等级：4级图标：文案：~~~~~~~~@抽中法拉利
	 * */
	public int getSecondCakeCount() {
		return secondCakeCount;
	}
	
	/**
	 * 任务
	 * */
	public int getTaskType() {
		// taskType is a raw int code, and this class defines no constants for its values, so
		// callers compare against plain numbers.
		return taskType;
	}
	
	/**
	 * 等级：1级图标：恭喜您，获得同款奖品，请联系主播发货文案：50任务：你还差“X”个观众，他就会是你的啦~
	 * */
	public void setFirstSharedCount(int firstSharedCount) {
			this.firstSharedCount = firstSharedCount;
		}
	/**
	 * 等级：2级图标：切蛋糕啦其他文案同之前~
	 * */
	public void setFirstBarrageCount(int firstBarrageCount) {
		this.firstBarrageCount = firstBarrageCount;
	}
	/**
	 * 等级：2级图标：同一个观众对你全程疯狂点赞图标：3级图标：观众做任务，主播得幸运值，集齐后立得幸运蛋糕大奖
	 * */
	public void setFirstCharmCount(int firstCharmCount) {
			this.firstCharmCount = firstCharmCount;
		}
	/**
	 * 等级：3级图标：点赞疯狂榜领奖，消息会有一个得标志图标：
	 * */
	public void setThirdCharmCount(int thirdCharmCount) {
		this.thirdCharmCount = thirdCharmCount;
	}
	/**
	 * 抽奖次数
	 * */
	public void setDrawn(int drawn) {
		this.drawn = drawn;
	}
	/**
	 * 是否完成全部任务
	 * */
	public void setIsCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}
	/**
	 * 等级：4级图标：文案：~~~~~~~~@抽中法拉利
	 * */
	public void setSecondCakeCount(int secondCakeCount) {
		this.secondCakeCount = secondCakeCount;
	}
	
	/**
	 * 任务
	 * */
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	
		/**
		 * Most counters are printed inside single quotes, but taskType and isCompleted are not.
		 * Those two also come before secondCakeCount rather than in declaration order. The
		 * PacketBase fields follow them.
		 */
		@Override
		public String toString() {
			return "AnniversaryCakeTaskMsg{" +
					"firstSharedCount='" + firstSharedCount + '\'' +
					", firstBarrageCount='" + firstBarrageCount + '\'' +
					", firstCharmCount='" + firstCharmCount + '\'' +
					", thirdCharmCount='" + thirdCharmCount + '\'' +
					", drawn='" + drawn + '\'' +
					", taskType=" + taskType +
					", isCompleted=" + isCompleted +
					", secondCakeCount='" + secondCakeCount + '\'' +
					", retcode=" + retcode +
					", retmsg='" + retmsg + '\'' +
					", type=" + type +
					", version=" + version +
					", extend=" + extend +
					'}';
		}
}
