/*
 * Holds the result of a lottery draw. obj carries the award id, a result state, the award name and
 * a message, all as strings; this class gives no meaning to any particular state value.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class LotteryBean extends BaseBean {

	/**
	 * Null until set, so callers check it before reading the award fields.
	 */
	public Stub obj;

	public Stub getObj() {
		return obj;
	}

	public void setObj(Stub obj) {
		this.obj = obj;
	}

	public static class Stub {

		public String award;   //当前奖品Id
		public String state;   //标识抽奖结果
		public String awardname;     //奖品名称
		public String msg;

		public String getAward() {
			return award;
		}

		public void setAward(String award) {
			this.award = award;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getAwardname() {
			return awardname;
		}

		public void setAwardname(String awardname) {
			this.awardname = awardname;
		}

		public String getMsg() {
			return msg;
		}

		public void setMsg(String msg) {
			this.msg = msg;
		}
	}

}
