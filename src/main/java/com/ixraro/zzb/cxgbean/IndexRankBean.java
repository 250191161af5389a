/*
 * Holds the current leaderboard data: BaseBean extended with an obj of type MyObj. MyObj carries a
 * type, a message, leading and behind scores, week and month ranks, a rank type, two time values,
 * an enable flag and a stage. MyObj is static, so it can be created without an enclosing
 * IndexRankBean.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * 获取当前排行榜数据
 */
public class IndexRankBean extends BaseBean{

	public MyObj obj;

    public MyObj getObj() {
        return obj;
    }

    public void setObj(MyObj obj) {
        this.obj = obj;
    }

    public static class MyObj {
    	public int type;
    	public String message;
    	public int leadingScore;
    	public int behindScore;
    	public int weekRank;
    	/**
    	 * monthRank is read and written through getMonthRan and setMonthRan, which are declared
    	 * above the field.
    	 */
    	public int getMonthRan() {
			return monthRank;
		}

		public void setMonthRan(int monthRank) {
			this.monthRank = monthRank;
		}

		public int monthRank;
    	public int rankType;
    	/**
    	 * time is a long and lastTime an int; this class does no unit conversion on either.
    	 */
    	public long time;
    	public int lastTime;
    	public boolean isEnable;
    	public int stage;
    	
    	public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public int getLeadingScore() {
			return leadingScore;
		}

		public void setLeadingScore(int leadingScore) {
			this.leadingScore = leadingScore;
		}

		public int getBehindScore() {
			return behindScore;
		}

		public void setBehindScore(int behindScore) {
			this.behindScore = behindScore;
		}

		public int getWeekRank() {
			return weekRank;
		}

		public void setWeekRank(int weekRank) {
			this.weekRank = weekRank;
		}

		public int getRankType() {
			return rankType;
		}

		public void setRankType(int rankType) {
			this.rankType = rankType;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public int getLastTime() {
			return lastTime;
		}

		public void setLastTime(int lastTime) {
			this.lastTime = lastTime;
		}

		/**
		 * The field isEnable is read through isEnable() and written through setEnable().
		 */
		public boolean isEnable() {
			return isEnable;
		}

		public void setEnable(boolean isEnable) {
			this.isEnable = isEnable;
		}

		public int getStage() {
			return stage;
		}

		public void setStage(int stage) {
			this.stage = stage;
		}

    }
}
