/*
 * Binds a test-server account to the signed-in user. The account field autocompletes email
 * addresses from ZZBUtil.emailDomains. The password field turns off the system soft input and
 * instead shows a KeyboardPopup when touched, and that popup is dismissed when the account field
 * gains focus. Both fields strip characters that AppUtils.isIllegalChar rejects from newly
 * inserted text. submitBind checks the network, the account and the password, encrypts the
 * password, generates an otp, and sends everything through operateFriend. Subscribing shows a
 * loading dialog, error or completion dismisses it, and the returned result code chooses a toast,
 * an alert, or finishing the page.
 */
package com.ixraro.zzb;

import com.ixraro.zb.UiUtil;
import unnamed.UserManager;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zb.ZZBUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.InputMethodUtil;
import unnamed.KeyboardPopup;
import unnamed.NetworkUtil;
import unnamed.SoftInputUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * 绑定城战测试服账号
 */
public class CYSecurity_ActiveBind_SYLY extends BaseActivity implements TextView.OnEditorActionListener,KeyDownEditText.OnKeyDownListener, View.OnFocusChangeListener {
	
	// 账号输入框
	public AutoCompleteTextView accountEdit;
	// 密码输入框
	public KeyDownEditText passwordEdit;
	public LinearLayout accountLayout;
	// 账号推荐列表
	public List<String> accountSuggestions = new ArrayList<String>();
	public KeyboardPopup suggestPopup;
	public ImageView eyeIcon;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "绑定城战测试服账号";
		layoutResId = R.layout.layout_activebind_sy;
		titleText = "绑定城战测试服账号";
		helpButtonText = "立即绑定";

		super.onCreate(savedInstanceState);
		initViews();
	}

	public final void initViews() {

		accountLayout = findViewById(R.id.rl_accountID);

		initAccountInput();
		initPasswordInput();
	}
	
	public final void initAccountInput() {
		for (String email : ZZBUtil.emailDomains)
			accountSuggestions.add(email);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.textview, accountSuggestions);
		accountEdit = findViewById(R.id.act_account);
		accountEdit.setOnFocusChangeListener(this);
		accountEdit.setTextSize(UiUtil.getTextSize());
		accountEdit.setAdapter(adapter);
		// The dropdown can open after the first typed character.
		accountEdit.setThreshold(1);
		accountEdit.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		accountEdit.addTextChangedListener(new TextWatcher() {
			
			public int start = 0;
			public int before = 0;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				adapter.clear();
				String value = s.toString();
				boolean numberEnable = false;
				// Input of 1 to 11 digits is offered unchanged as the first suggestion, and it
				// also suppresses the plain-value entry added at the end.
				if (value.matches("[0-9]{1,11}")) {
					numberEnable = true;
					adapter.add(value);
				}
				// 最多推荐5个邮箱后缀
				int added = 0;
				// For example, "abc" yields "abc@" plus each of the first five domains, and
				// "abc@q" yields "abc@" plus each domain starting with "q". Non-matching domains
				// hit continue, so they do not count toward the limit of five.
				for (int i = 0, length = ZZBUtil.emailDomains.length; i < length && added < 5; i++) {
					int index = value.indexOf("@");
					if(index<0){
						adapter.add(value + "@" + ZZBUtil.emailDomains[i]);
					}else{
						if((ZZBUtil.emailDomains[i]).indexOf(value.substring(index+1)) == 0){
							adapter.add(value.substring(0, index+1) + ZZBUtil.emailDomains[i]);
						}else{
							continue;
						}
					}
					added++;
				}
				// For example, "abc" ends with six suggestions: five addresses and "abc" itself.
				// Text containing "@" never gets the bare entry.
				if(!numberEnable&&value.contains("@")==false)adapter.add(value);
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				this.start = start;
				this.before = s.length();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Only edits that lengthen the text are filtered.
				if(s.length() <= before) return;
				
				String value = s.toString();
				char[]charArr = value.toCharArray();
				// The scan runs from the end back to the insertion point, so each deletion leaves
				// the indices still to be checked unchanged. Characters are read from the snapshot
				// array and removed from the Editable.
				for(int i=value.length()-1,from=start;i>=from;i--){
					if(AppUtils.isIllegalChar(charArr[i])){
						s.delete(i,i+1);
					}
				}
			}
		});
		accountEdit.setOnEditorActionListener(this);
		accountEdit.setOnItemClickListener(this);

	}
	
	public final void initPasswordInput() {
		passwordEdit= findViewById(R.id.et_accountpass);
		// 设置输入文字类型
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
				| InputType.TYPE_CLASS_TEXT);
		//禁用系统键盘
		SoftInputUtil.disableSoftInput(passwordEdit);

		eyeIcon = findViewById(R.id.password_eye);
		eyeIcon.setOnClickListener(this);

		passwordEdit.setOnKeyDownListener(this);
		passwordEdit.setTextSize(UiUtil.getTextSize());
		passwordEdit.addTextChangedListener(new TextWatcher() {

			public int start = 0;
			public int before = 0;

            @Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// The eye toggle is shown only while the field has text.
				if (TextUtils.isEmpty(s)) {
					eyeIcon.setVisibility(View.INVISIBLE);
				} else {
					eyeIcon.setVisibility(View.VISIBLE);					
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				this.before = s.length();
				this.start = start;

			}

			@Override
			public void afterTextChanged(Editable s) {

				if(s.length() <= before) return;

				String value = s.toString();
				char[]charArr = value.toCharArray();
				for(int i=value.length()-1,from=start;i>=from;i--){
					if(AppUtils.isIllegalChar(charArr[i])){
						s.delete(i,i+1);
					}
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		int selectionEnd ;
		switch (v.getId()) {
			case R.id.password_eye:
				// The cursor position is saved here and restored after the input type is swapped,
				// so it stays in place.
				selectionEnd  = passwordEdit.getSelectionEnd();
				//判断密码眼睛的类型
				if (passwordEdit.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					eyeIcon.setImageResource(R.drawable.password_noeye);
				} else {
					passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					eyeIcon.setImageResource(R.drawable.password_eye);
				}
				passwordEdit.setSelection(selectionEnd);
				break;
			case R.id.bt_helpbtn_new:
				submitBind();
				break;
			default:
				super.onClick(v);
		}
	}

	public final void submitBind() {
		// Without a connection, the prompt is anchored to the account row and nothing is
		// validated.
		if (!NetworkUtil.isConnected((Context) hostActivity)) {
			showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_accountID, 2);
			return;
		}

		// 1 检查账号
		final String account = accountEdit.getText().toString();
		if (AppUtils.isEmpty(account)) {
			ToastUtil.show("请输入城战测试服账号");
			return;
		}
		// The account must be 5 to 50 characters and must not contain the excluded domain suffix.
		if (account.length() < 5 || account.length() > 50 || account.contains("@dj.cyou.com")) {
			ToastUtil.show(getResources().getString(R.string.StrEnterAccountLength));
			return;
		}

		// 2 检测密码是否为空
		String password = passwordEdit.getText().toString();
		if (AppUtils.isEmpty(password)) {
			ToastUtil.show("请输入密码");
			return;
		}
		// The password must be 4 to 16 characters. Only the encrypted form is sent.
		if (password.length() < 4 || password.length() > 16) {
			ToastUtil.show(getResources().getString(R.string.StrEnterAccountPassLength));
			return;
		}
		final String pwEncoded = CryptoUtil.encrypt(password);
		// 获取otp
		String otp = ZZBUtil.generateOtp(hostActivity, UserManager.getAccount().getUserId());
		// The request carries the cyjId, the otp derived from the userId, and the session token,
		// plus the account and encrypted password.
		CyjApi.operateFriend(this,UserManager.getAccount().getCyjId(),otp,UserManager.getAccount().getToken(),account,pwEncoded)
				.subscribe(response -> {
					JSONObject object = new JSONObject(response);
					// A forceUpdate value of "95" ends handling before the result is read, and no
					// message is shown.
					if (response.contains("forceUpdate")
							&& "95".equals(object.getString("forceUpdate"))) {
								return;
							}
						//解析业务对应的json
						String msg;
						int operateRet = Integer.parseInt(object.optString("result"));
						// Result 100 is remapped to 0 with its own message, so it takes the case 0
						// path: a toast, then finish.
						if(operateRet == 100)
						{
							msg = "城战测试服帐号不可用，请联系客服查询。";
							operateRet = 0;
						} else if (operateRet == 0) {
							msg = "成功绑定城战测试服帐号，开始体验吧！";
						} else {
							msg = "";
						}
						switch (operateRet) {
							case 0:// 绑定成功
								ToastUtil.show(msg);
								finish();
								break;
							case 1:
								msg = getResources().getString(R.string.StrNewRet1);
								UiUtil.showAlert(msg, Boolean.FALSE, Boolean.FALSE, null);
								break;
							case 2:
								msg = getResources().getString(R.string.StrNewRet2);
								UiUtil.showAlert(msg, Boolean.FALSE, Boolean.TRUE, null);
								// A rejected password clears the field and puts focus back on it
								// for another try.
								passwordEdit.setText("");
								passwordEdit.requestFocus();
								break;
							case 61:// 已成功绑定
								ToastUtil.show("该帐号您已成功绑定，开始体验吧。");
								break;
							case 62:// 已被绑定
								ToastUtil.show("该帐号已被绑定，请联系客服咨询。");
								break;
							case 97:
								msg = getResources().getString(R.string.StrNewRetA4or10or11);
								UiUtil.showAlert(msg, Boolean.FALSE, Boolean.FALSE, null);
								break;
							case 50:
								// The background half of the session-expiry handling goes to the
								// large pool, and the UI half runs here.
								ThreadPools.getLargePool().execute(() -> UiUtil.onSessionExpiredBackground());
								UiUtil.onSessionExpired();
								break;
							case 95://app强制更新
							break;
							case 98:// 链接超时
								msg = getResources().getString(R.string.StrURLTimedOutNote);
								UiUtil.showAlert(msg, Boolean.FALSE, Boolean.FALSE, null);
								break;
							default:
								msg = getResources().getString(R.string.StrNewRet99);
								UiUtil.showAlert(msg, Boolean.FALSE, Boolean.FALSE, null);
								break;
						}
				},error -> {
					// The success callback does not dismiss the loading dialog; completion does,
					// and errors do so here.
					dismissLoading();
					UiUtil.showAlert(getResources().getString(R.string.StrNewRet99), Boolean.FALSE, Boolean.FALSE, null);
				},
						() -> {
					dismissLoading();
						},d -> {
					// 显示等待框
					showLoading3();
				});
	}

	/**
	 * 输入完成时收起下拉框并切换到密码框
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId,KeyEvent keyEvent) {
		// Returning false lets the default editor-action handling run as well.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			accountEdit.dismissDropDown();
			passwordEdit.requestFocus();
		}
		return false;
	}

	/**
	 * 密码框按下时隐藏输入法并显示键盘弹窗
	 */
	@Override
	public void onTouchDown(KeyDownEditText keyText) {		
		InputMethodUtil.hideKeyboard(this);
		// The popup is created once, anchored to the account row, and reused with whichever field
		// was touched.
		if (suggestPopup == null) {
			suggestPopup = new KeyboardPopup(this, accountLayout);
		}
		suggestPopup.setEditText(keyText);
		suggestPopup.show();		
	}

	@Override
	public void onFocusChange(View v, boolean isFocused) {
		// Only accountEdit registers this listener, so moving focus to the account field closes
		// the custom keyboard.
		if(isFocused){
			dismissSuggestPopup();
		}
	}
	
	public final void dismissSuggestPopup(){
		if(suggestPopup != null){
			suggestPopup.dismiss();
		}
	}
	
}
