package com.ixraro.zzb.cxgbean;

import java.util.ArrayList;

/**
 * 巅峰地带、抵达巅峰接口对象
 */
public class ModularActivityBeen {
	/**
	 * The nested data classes are non-static inner classes, so creating one needs an enclosing
	 * ModularActivityBeen instance.
	 */
	public ActivityData activityData; // 活动数据
	public CheckPointData checkPointData; // 关卡数据
	public ProgressData progressData; // 进度数据
	public boolean isComplete;// 是否已达到此活动的最高关卡
	/**
	 * Starts at -1 rather than 0 until a checkpoint is assigned.
	 */
	public int mCheckpoint = -1; // 关卡ID
	public int difference = 0; // 升级积分差

	/**
	 * 活动数据
	 */
	public class ActivityData {
		public String name; // 活动名称
		public String enterIconPath; // 入口icon 当前用于未开始时
		public String completeIconPath; // 入口icon 当前用于完成时
		public String finishIconPath; // 入口icon 当前用于活动结束时
		public boolean isEntrance; // 进入活动是否开启
		public long activityTime; // 活动时长
		public long entranceTime; // 进入时长
		public boolean isActivity; // 是否有活动 true：有活动
	}

	/**
	 * 关卡数据
	 */
	public class CheckPointData {
		public ArrayList<ModularGradeBeen> checkPoint; // 项目关卡数据，即1、2、3。。。。
		public PcGift pcGift; // PC端奖品数据
		public MobileGift mobileGift; // 移动端奖品数据
	}

	/**
	 * 进度数据
	 */
	public class ProgressData {
		public int progress; // 排行榜进度条 1:第一张，2：第二张，3：第三张
	}

	/**
	 * PC端奖品数据
	 */
	public class PcGift {
		public String giftPath; // 礼物图片路径
		public long giftId; // 礼物ID
	}

	/**
	 * 移动端奖品数据
	 */
	public class MobileGift {
		public String giftPath; // 礼物图片路径
		public long giftId; // 礼物ID
	}
}
