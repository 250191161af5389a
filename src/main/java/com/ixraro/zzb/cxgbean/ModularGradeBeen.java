package com.ixraro.zzb.cxgbean;

/**
 * 巅峰之路关卡数据
 */
public class ModularGradeBeen {
	/**
	 * Plain field holder with no accessors; fields start as null and 0.
	 */
	public String appIconPath; // ICON图标路径
	public int checkPointValue; // 关卡积分
	public int checkPointNum; // 关卡ID
	public String checkPointName; // 关卡名称
}
