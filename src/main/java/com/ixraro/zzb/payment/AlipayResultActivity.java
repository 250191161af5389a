/*
 * Shows a recharge result page with the account's nickname and phone, the amount credited, and a
 * confirm button that closes the page. Page start and end are reported to the statistics service
 * from onResume and onPause.
 */
package com.ixraro.zzb.payment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import unnamed.StringUtil;

public class AlipayResultActivity extends BaseActivity {
	public TextView userNameText;
	public TextView numberText;
	public Button confirmButton;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout, title and page name are set before super.onCreate so the base class has them
		// when it builds the page. Views are looked up only after that call.
		this.layoutId = R.layout.wx_pay_result; 
		this.titleText = "手机充值";
		this.pageName = "手机充值";
		super.onCreate(savedInstanceState);
		initViews();
		setListeners();
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "充值成功页");
	}
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "充值成功页");;
	}
	
	
	
	
	public final void initViews(){
		userNameText = (TextView) this.findViewById(R.id.tv_userName);
		numberText = (TextView) this.findViewById(R.id.tv_number);
		confirmButton = (Button) this.findViewById(R.id.bt_payOk);
		String phone = userCenter.getAccount().getPhone();
		String nickeName = userCenter.getProfile().getNickName();

		// Shows "nickname ( phone )" when both are present, the nickname alone when only it is
		// present, and otherwise the phone, even if the phone is empty as well.
		if(StringUtil.isNotEmpty(nickeName) && StringUtil.isNotEmpty(phone)){
			userNameText.setText(nickeName +" ( "+phone +" )");
		}else if(StringUtil.isNotEmpty(nickeName)){
			userNameText.setText(nickeName);
		}else{
			userNameText.setText(phone);
		}
		
		// The amount comes from the totalCargo extra with a default of 0, so a missing extra shows
		// "+0".
		long cargos = this.getIntent().getLongExtra("totalCargo", 0);
		numberText.setText("+"+cargos);
	}
	
	
	
	
	public final void setListeners(){
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
