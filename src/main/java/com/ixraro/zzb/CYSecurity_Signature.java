/*
 * Edits the user's signature, capped at six characters, and saves it. initView pre-fills the box
 * from the session profile with the cursor at the end and opens the keyboard; publishing hides the
 * keyboard, stores the trimmed text locally and in the session, then sends it to the server when a
 * network is up, closing the page on success.
 */
package com.ixraro.zzb;

import unnamed.ToastUtil;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.NetworkUtil;
import unnamed.KeyboardUtil;
import com.ixraro.zb.UiUtil;

public class CYSecurity_Signature extends BaseActivity{

	String signature;// 个性签名
	TextView titleView;
	private EditText editText;
	//初始化控件
	private void initView(){
		titleView = (TextView)findViewById(R.id.tv_signature);
		editText = (EditText)findViewById(R.id.et_signature);
		//设置字数限制
		editText.setFilters(new InputFilter[]{new InputFilter(){

			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				// Any insert at position 6 or later is refused; returning "" drops the typed text.
				if(dstart>5)
				{
					ToastUtil.show(2,"不能输入更多字符");
					return "";
				}
				
				// New length is old length minus the replaced span plus the typed span; typing
				// "xyz" at the end of "abcd" gives 3+4-0=7, so only "xy" is kept.
				if((end-start)+dest.length()-(dend-dstart)>6)
				{
					ToastUtil.show(2,"不能输入更多字符");
					return source.subSequence(start, start+6-dest.length()+(dend-dstart));
				}
				// null accepts the typed text unchanged.
				return null;
			}
			
		}});
		editText.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		String resultKey = userSession.getUserProfile().getDescription();
		if(resultKey==null||"".equals(resultKey))
		{
			
		}else{
			editText.setText(resultKey);
			Selection.setSelection(editText.getText(), editText.getText().length());
		}
		// The keyboard is requested 200 ms later through the box's message queue, not during
		// onCreate.
		editText.postDelayed(() -> KeyboardUtil.showSoftInput(context, editText), 200);
		
		//头像布局切换
		UiUtil.switchHeadLayout(this,R.id.ll_signature);
	}
	/**
	 * 处理返回
	 */
	private void goBack(){

		finish();
	}

	/**
	 * 提交个性签名
	 */
	private void submitSignature(){		
		KeyboardUtil.hideSoftInput(context, editText);
		//如果编辑状态，点击了发表，则执行发表操作
		signature=editText.getText().toString().trim();
		final XmppUserBean userInfoReq=new XmppUserBean(userSession.getUserProfile().getJid());
		userInfoReq.setDescription(signature);
		// Database and session take the text before the network check, so offline they already
		// hold it while the page stays open.
		getDbLogic().updateUserInfo(userSession.getCurrentUser().getCyjId(), userInfoReq, 4);

		userSession.getUserProfile().setDescription(signature);

		if (!NetworkUtil.isConnected(context))
		{
			ToastUtil.show(2,getResources().getString(R.string.NoteNetwork));
		} 
		else
		{
			showLoadingDialog();

			// Code 4 is the signature (description) field, as in DBLogic.
			CyjApi.updateUserInfo(this, 4, signature).subscribe(response -> {
				dismissLoading();
				// Ret 27 or 0 closes the page; anything else, or an error, shows a toast.
				if (response.getRet() == 27 || response.getRet() == 0) {
					finish();
				} else {
					ToastUtil.show(2, "修改失败");
				}
			}, error -> {
				dismissLoading();
				ToastUtil.show(2, "修改失败");
			});
			

		}

		
	}
	// 处理点击事件
	@Override
	public void onClick(View view)
	{
		// 只是处理了返回和发表两个按钮
		switch (view.getId())
		{
		case R.id.bt_helpbtn_new:{
			DeviceInfoReporter.sendMappedEvent(context, "editPersonSignature");
			submitSignature();
			break;
		}
		case R.id.bt_backbtn:{
				goBack();
				break;
			}
		}
	}
	private void initNeeds()
	{
		layoutId = R.layout.layout_signature;
		titleText = "个性签名";
		rightButtonText = "发表";
	}
	// 个性签名的onCreate方法
	@Override
	public void onCreate(Bundle bundle)
	{
		initNeeds();
		super.onCreate(bundle);
		initView();
	}
	//重写返回键的响应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Only the first back event closes the page; repeats from a held key get the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			goBack();
			flag=true;
			}
		else {
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
};
