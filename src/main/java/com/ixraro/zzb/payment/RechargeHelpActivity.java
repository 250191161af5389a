/*
 * Static recharge help page: it sets layout, title and page name before the base class creates the
 * page, and reports page start and end to the statistics service.
 */
package com.ixraro.zzb.payment;

import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

public class RechargeHelpActivity extends BaseActivity {
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.layoutId = R.layout.layout_recharge_help;
		this.titleText = "充值帮助";
		this.pageName = "充值帮助";
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "充值帮助");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name matches the one passed to onPageEnd, so the start and end calls pair up.
		StatService.onPageStart(this, "充值帮助");;
	}
}
