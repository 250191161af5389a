/*
 * Extends BaseBean with a list of CxgGiftInfo in obj; the getter and setter pass the same list
 * reference through.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

public class GroupGiftBean extends BaseBean {
	public ArrayList<CxgGiftInfo> obj;

	public ArrayList<CxgGiftInfo> getObj() {
		return obj;
	}

	public void setObj(ArrayList<CxgGiftInfo> obj) {
		this.obj = obj;
	}

}
