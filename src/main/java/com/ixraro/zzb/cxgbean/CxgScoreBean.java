/*
 * Holds a count, a wp value and a list of CxgScoreListBean rows behind plain getters and setters.
 * pkList stays null until it is set.
 */
package com.ixraro.zzb.cxgbean;

import java.util.ArrayList;

public class CxgScoreBean{

	public int count;
	public int wp;
	public ArrayList<CxgScoreListBean> pkList;
	public int getCount() {
		return count;
	}
	public ArrayList<CxgScoreListBean> getPkList() {
		return pkList;
	}
	public int getWp() {
		return wp;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setPkList(ArrayList<CxgScoreListBean> pkList) {
		this.pkList = pkList;
	}
	public void setWp(int wp) {
		this.wp = wp;
	}

}
