/*
 * Shows the device serial in four dash-separated groups and copies that formatted text to the
 * clipboard when the copy button is pressed. onCreate must call loadSerial before initViews,
 * because initViews puts serialText on screen. Copying shows a toast and then finishes the
 * activity.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixraro.zb.CYJSecure;

import unnamed.ToastUtil;
import unnamed.ConfigStore;
import unnamed.DeviceInfoReporter;

public class CYSecurity_CopySerial extends BaseActivity{
	
	public ClipboardManager clipboard;
	public String serialText;
	
	public final void loadSerial() {
		// Without the serial flag the text is sixteen zeros, shown as 0000-0000-0000-0000.
		boolean serialFlag = ConfigStore.isSerialFlag();
		if(serialFlag){
			serialText = CYJSecure.de(ConfigStore.getSerialValue());
		}else{
			serialText = "0000000000000000";
		}
		// Needs at least 16 characters, or substring throws; for example ABCDEFGHIJKLMNOP becomes
		// ABCD-EFGH-IJKL-MNOP, and any characters past the sixteenth are dropped.
		serialText = serialText.substring(0, 4) + "-" + serialText.substring(4, 8) + "-" + serialText.substring(8,12) + "-" + serialText.substring(12,16);
	}
	
	/**
	 * 初始化控件
	 */
	public final void initViews() {
		clipboard = (ClipboardManager)getSystemService(Service.CLIPBOARD_SERVICE);//获取剪切版
		TextView tv_serialNo = (TextView) findViewById(R.id.tv_serial_note);
		tv_serialNo.setText(serialText);
		Button btn_confirm = (Button) findViewById(R.id.bt_serial_copy);
		btn_confirm.setOnClickListener(this);// 注册单击事件监听器
	}
	
	/**
	 * 点击事件的响应方法
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			CYSecurity_CopySerial.this.finish();// 结束当前活动
			break;
		case R.id.bt_serial_copy:
			DeviceInfoReporter.sendMappedEvent(hostActivity, "clickMoreCopySn");// 数据统计
			// Copies the dashed form, not the raw serial.
			clipboard.setText(serialText);// 复制操作
			ToastUtil.show("复制成功");
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 按键事件监听器
	 * @param keyCode --- 按键
	 * @param event --- 触发事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes on the first BACK press but still passes the event to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)){
			// 推出
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
     * Activity主体创建
     */
	@Override
	public void onCreate(Bundle paramBundle) {
		//设置页面名称
		this.pageName = "查看序列号页面";
		this.layoutResId = R.layout.layout_copyserial;//设置布局
		this.titleText = "查看序列号";
		super.onCreate(paramBundle);//基类方法
		loadSerial();//加载序列号
		initViews();//初始化控件
	}
	
	@Override
	public void onDestroy() {
		// Cancels any toast still showing, such as the copy confirmation.
		ToastUtil.cancel();
		super.onDestroy();
	}	
}
