/*
 * Runs the anchor identity check: onCreate uses bit 3 of the cached auth flags to choose a
 * ViewFlipper page, where child 1 shows an existing binding, child 0 shows the entry form and
 * child 2 shows failure. When the form is shown, bindViews must run before showAuthInfo, because
 * showAuthInfo writes into the views that bindViews looks up. On submit, the ID number is checked
 * and sent with the intent's authInfo through verifyForumAsy, and every outcome is posted to
 * eventHandler as a message code. handleMsgBean turns that code into a page, and on success it
 * updates the cached and stored user data and sets authSucceeded, which finishWithResult reads.
 */
package com.ixraro.zzb;

import com.ixraro.zb.UiUtil;
import unnamed.UserManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.bean.ThreeString;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BitUtils;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.InputMethodUtil;
import unnamed.ToastUtil;

/**
 * 主播真实身份认证页面
 */
public class CYSecurity_Account_Auth extends BaseActivity {

	// 主播绑定框VF
	public ViewFlipper flipper;
	public TextView failedText;
	public TextView successText;
	public TextView timeText;
	// 身份认证前页面
	public TextView loginCnText;
	public TextView roleText;
	public TextView noteText;
	public Button retryButton;
	public EditText cardEdit;
	public ThreeString authInfo;
	/**
	 * Set only in the success branch of handleMsgBean; finishWithResult reports RESULT_OK only
	 * when it is true, so backing out early gives the caller no OK result.
	 */
	public boolean authSucceeded = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "主播身份认证";
		layoutResId = R.layout.layout_accountauth;
		titleText = "主播身份认证";

		super.onCreate(savedInstanceState);

		flipper = findViewById(R.id.vf_accAuth);
		successText = findViewById(R.id.tv_accRoleSuc);
		timeText = findViewById(R.id.tv_accAuthTime);

		// When the bit is already set, bindViews never runs, so cardEdit, retryButton and the
		// other form fields stay null on this path.
		if (BitUtils.isFlagSet(UserManager.getUserInfo().getAuth(), 3)) {
			flipper.setDisplayedChild(1);
			successText.setText("主播：" + UserManager.getUserInfo().getAuchorName());
			String time = "绑定成功时间：" + DateUtils.formatChineseDate(UserManager.getUserInfo().getAuchorTime());
			timeText.setText(time);
		} else {
			bindViews();
			showAuthInfo();
		}
	}

	@Override
	public void onDestroy() {
		if (eventHandler != null) {
			// Drops all pending messages, including results from the verify callbacks, so
			// handleMsgBean does not run against a destroyed page.
			eventHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed through finishWithResult so the result is set before the page closes,
			// and returning false keeps the key from reaching the default handler.
			finishWithResult();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void finishWithResult() {
		if (authSucceeded) {
			setResult(RESULT_OK);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			finishWithResult();
			break;
		case R.id.bt_accAuth:// 验证主播信息
			// 隐藏输入法
			InputMethodUtil.hideSoftInput(hostActivity);
			final String bindID = cardEdit.getText().toString();
			if (AppUtils.isEmpty(bindID)){
				ToastUtil.show("咦？还没输入身份证呢！");
				return;
			}
			// Accepts exactly 18 characters: 17 digits, then a digit or an uppercase X. A trailing
			// lowercase x passes only because the TextWatcher below uppercases it as it is typed.
			if (!bindID.matches("[0-9]{17}[0-9X]")) {
				UiUtil.showAlert("验证失败：您输入的身份证号码不正确，请重新输入。", false, false, null);
				return;
			}
			String param = authInfo.gettString() + "#" + bindID;
			String channel = AppConfig.channel;
			// A null channel or one without "tllm" selects 2, otherwise 1. The callbacks only post
			// messages, and handleMsgBean does the UI work.
			CyjApi.verifyForumAsy(this, "setzb", param, channel != null && channel.contains("tllm") ? 1 : 2).subscribe(response -> {
					if (27 == response.getRet()) {
						eventHandler.obtainMessage(27).sendToTarget();
					} else {
						eventHandler.obtainMessage(response.getRet(),
								response.getMsg()).sendToTarget();
					}
			},error -> {
				// Request errors become code 28 with a generic string. That code is neither 27 nor
				// 1000 and is below 999, so handleMsgBean shows the default mismatch text.
				eventHandler.obtainMessage(28,
						getResources().getString(R.string.StrNewRet99))
						.sendToTarget();
			});

			break;
		case R.id.bt_accAuthAgain:
			// The retry button returns to the form without clearing the entered ID.
			flipper.setDisplayedChild(0);
			break;
		default:
			break;
		}
	}

	public final void showAuthInfo() {
		Intent intent = getIntent();
		// 主播身份信息
		authInfo = (ThreeString) intent.getSerializableExtra("AccAuthInfo");
		// A disabled authInfo goes straight to the failure page, and the form labels are left
		// unfilled.
		if (!authInfo.isbEnable()) {
			flipper.setDisplayedChild(2);
			failedText.setText("主播身份已被绑定，请联系客服申诉。");
			return;
		}
		flipper.setDisplayedChild(0);
		// 根据主播身份信息更新相关控件显示
		loginCnText.setText(authInfo.getfString());
		roleText.setText(authInfo.getsString());
		String noteString = "该主播身份将与畅游+手机号 " + UserManager.getAccount().getPhone()
				+ " 进行绑定。\n绑定成功后，不可更换，请慎重操作。\n如出现异常请联系客服反馈";
		SpannableString ss = new SpannableString(noteString);
		// The fixed prefix before the phone number is 14 chars long, so the span from 14 colours
		// the whole number. Editing the prefix shifts this range.
		ss.setSpan(new ForegroundColorSpan(0xffff0000), 14,
				14 + String.valueOf(UserManager.getAccount().getPhone()).length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		noteText.setText(ss);
	}

	public final void bindViews() {
		Button btn = findViewById(R.id.bt_accAuth);
		btn.setOnClickListener(this);
		retryButton = findViewById(R.id.bt_accAuthAgain);
		loginCnText = findViewById(R.id.tv_accLoginCn);
		roleText = findViewById(R.id.tv_accRole);
		noteText = findViewById(R.id.tv_accAuthNote);
		cardEdit = findViewById(R.id.et_card);
		cardEdit.addTextChangedListener(new TextWatcher() {

			public int start = 0;
			public int before = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// The setText call re-enters this watcher, but the last character is then 'X', so
				// it does not loop, and the cursor is moved back to the end.
				if (s.length() > 1 && s.charAt(s.length() - 1) == 'x') {
					String str = s.toString();
					String upper = str.toUpperCase();
					cardEdit.setText(upper);
					cardEdit.setSelection(upper.length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// This saves the insertion point and the length before the edit, which
				// afterTextChanged uses to find the newly added text.
				this.start = start;
				this.before = s.length();
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Deletions and same-length replacements are not filtered.
				if(s.length() <= before) return;
				// At a previous length of 17, the typed character is the 18th, the check
				// character, so x or X is kept.
				if(before == 17 && (s.charAt(start)=='x' || s.charAt(start)=='X')) return;

				String myNum = s.toString();
				// Each pass tests the character at the insertion point (char minus 48 outside 0..9
				// means not a digit) and deletes it if so. The next character then moves into that
				// position.
				for (int i = start; i < myNum.length(); i++) {
					if ((s.charAt(start) - 48) < 0
							|| (s.charAt(start) - 48) > 9) {
						s.delete(start, start + 1);
					}
				}
			}
		});
		failedText = findViewById(R.id.tv_accRoleFailed);
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int what) {
		// For example, code 1000 shows the retry button, code 1200 with a message shows that
		// message, and code 28 falls to the default text plus the base handling.
		if (what != 27) {
			// 显示身份验证失败页面
			flipper.setDisplayedChild(2);
			if (what == 1000) {
				// 重试按钮
				retryButton.setVisibility(View.VISIBLE);
				retryButton.setOnClickListener(this);
			} else if (what >= 999 && AppUtils.isNotEmpty(msgBean.getMsg())) {
				failedText.setText(msgBean.getMsg());
			} else {
				// 显示默认错误文字
				String errorText = "您输入的信息与签约信息不一致，身份验证失败。\n请核对后再试";
				failedText.setText(errorText);
				super.handleMsgBean(msgBean, what);
			}
		} else {
			// 显示身份验证成功页面
			flipper.setDisplayedChild(1);
			// 更新成功界面主播信息
			successText.setText(authInfo.getsString());
			// 当前时间
			long curTime = System.currentTimeMillis();
			String timeText = "绑定成功时间：" + DateUtils.formatChineseDate(curTime);
			this.timeText.setText(timeText);
			// The success page shows the whole second string, while the stored anchor name drops
			// its first four characters.
			String authorName = authInfo.getsString().substring(4);
			// Bit 3 is the same flag onCreate tests, so a later visit opens directly on the
			// success page.
			int authValue = BitUtils.toggleBit(UserManager.getUserInfo().getAuth(), 3);
			UserManager.getUserInfo().setAuth(authValue);
			UserManager.getUserInfo().setAuchorTime(curTime);
			UserManager.getUserInfo().setAuchorName(authorName);
			XmppUserBean userBean = new XmppUserBean(UserManager.getUserInfo().getJid());
			userBean.setAuchorName(authorName);
			userBean.setAuchorTime(curTime);
			userBean.setAuth(UserManager.getUserInfo().getAuth());
			// The same name, time and flags go into the local database under the current cyjId.
			getDbLogic().updateUserInfo(UserManager.getAccount().getCyjId(), userBean,
					18);
			authSucceeded = true;
		}
	}
}
