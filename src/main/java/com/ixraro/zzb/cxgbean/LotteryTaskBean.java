/*
 * Holds lottery task data. obj (Stub) carries four integer counters named ANSWER12, ANSWER6,
 * ANSWER9 and VIDEO. WrapBean separately holds a description with a maximum and a current count.
 * No field of LotteryTaskBean itself refers to WrapBean.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class LotteryTaskBean extends BaseBean {

	public Stub obj;

	public Stub getObj() {
		return obj;
	}

	public void setObj(Stub obj) {
		this.obj = obj;
	}

	public static class Stub {
		/**
		 * The field names stay upper case, and the accessors use them unchanged, as in
		 * getANSWER12.
		 */
		public int ANSWER12;
		public int ANSWER6;
		public int ANSWER9;
		public int VIDEO;

		public int getANSWER12() {
			return ANSWER12;
		}

		public void setANSWER12(int ANSWER12) {
			this.ANSWER12 = ANSWER12;
		}

		public int getANSWER6() {
			return ANSWER6;
		}

		public void setANSWER6(int ANSWER6) {
			this.ANSWER6 = ANSWER6;
		}

		public int getANSWER9() {
			return ANSWER9;
		}

		public void setANSWER9(int ANSWER9) {
			this.ANSWER9 = ANSWER9;
		}

		public int getVIDEO() {
			return VIDEO;
		}

		public void setVIDEO(int VIDEO) {
			this.VIDEO = VIDEO;
		}
	}

	public static class WrapBean {
		public String des;
		public int maxNum;
		/**
		 * Read and written through getcNum and setcNum; nothing here keeps cNum at or below
		 * maxNum.
		 */
		public int cNum;

		public String getDes() {
			return des;
		}

		public void setDes(String des) {
			this.des = des;
		}

		public int getMaxNum() {
			return maxNum;
		}

		public void setMaxNum(int maxNum) {
			this.maxNum = maxNum;
		}

		public int getcNum() {
			return cNum;
		}

		public void setcNum(int cNum) {
			this.cNum = cNum;
		}
	}
}
