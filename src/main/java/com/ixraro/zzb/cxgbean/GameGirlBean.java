/*
 * Builds a gift-task bean from a JSON object, covering a time window, an eligibility flag,
 * progress toward a gift goal, and gift and team texts; callers then read the public fields
 * directly.
 */
package com.ixraro.zzb.cxgbean;

import unnamed.StringUtil;

import org.json.JSONObject;

public class GameGirlBean {
	// 开始时间
	public long beginTime;
	// 结束时间
	public long endTime;
	// 当前时间
	public long nowTime;
	// 是否有资格
	public int isGameGirl;
	// 完成度，
	public int finish;
	//礼物值
	public int goal;
	// 礼物ID，
	public long giftId;
	//战队名称

	public String teamName;
	// 礼物名称
	public String giftName;
	// 礼物介绍———说明
	public String giftDesc;
	// 礼物图标URL
	public String giftUrl;
	
	public static GameGirlBean getBean(JSONObject json) {
		// A null object yields null, and missing keys don't fail because org.json's opt methods
		// return 0 or an empty string.
		if (null != json) {
			try {
				GameGirlBean girlBean = new GameGirlBean();
				girlBean.beginTime = json.optLong("beginTime");
				girlBean.endTime = json.optLong("endTime");
				girlBean.nowTime = json.optLong("nowTime");
				girlBean.isGameGirl = json.optInt("isGameGirl");
				girlBean.finish =json.optInt("finish");
				girlBean.goal = json.optInt("goal");
				girlBean.giftId = json.optLong("giftId");
				// The three display texts pass through StringUtil.convertText, while giftUrl is
				// stored as read.
				girlBean.teamName = StringUtil.convertText(json.optString("teamName"));
				girlBean.giftName=StringUtil.convertText(json.optString("giftName"));
				girlBean.giftDesc= StringUtil.convertText(json.optString("giftDesc"));
				girlBean.giftUrl=json.optString("giftUrl");
				return girlBean;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
