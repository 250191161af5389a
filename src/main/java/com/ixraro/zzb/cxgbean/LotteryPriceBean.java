/*
 * Wraps the prize list of TurnTableHomeBean.Price items in obj and passes the list reference
 * through unchanged.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class LotteryPriceBean extends BaseBean {

	public List<TurnTableHomeBean.Price> obj; //奖项列表


	public List<TurnTableHomeBean.Price> getObj() {
		return obj;
	}

	public void setObj(List<TurnTableHomeBean.Price> obj) {
		this.obj = obj;
	}
}
