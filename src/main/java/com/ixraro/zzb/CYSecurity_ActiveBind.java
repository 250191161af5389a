/*
 * Runs the account binding screen: the user enters an account and password on child 0 of a
 * ViewFlipper, and the server then either binds at once or asks for security checks. Those checks
 * are shown on children 1 to 5: SMS or email code, card coordinates, serial with dynamic password
 * or service card number, real name with ID number, security question, or super password. Clicks
 * go through onClick into handleMessageCode, which starts the checkAccountBind, requestSmsCode,
 * verifyQuestionAnswer, bindAccount or queryCerStatus request; their callbacks post result codes
 * to eventHandler, handled in handleMsgBean. Shared fields such as certCode, certLength,
 * optionMap, bindId, certType and the isStepPending/isStepDone pair decide which step comes next
 * and what buildCertRequest sends. A Timer drives a sixty-second resend countdown through message
 * 7, and a successful bind saves the account locally, posts a BindAccountEvent and closes the
 * screen.
 */
package com.ixraro.zzb;

import com.ixraro.zb.UiUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.event.comm.BindAccountEvent;
import com.ixraro.entity.event.gameassistant.GamebindingLoginEvent;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zb.KeyboardLayout;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountHelper;
import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.InputMethodUtil;
import unnamed.KeyboardPopup;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.RxFlow;
import unnamed.RxSchedulers;
import unnamed.StatEventCodes;
import unnamed.StatUtils;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * 账号绑定
 */

public class CYSecurity_ActiveBind extends BaseActivity implements TextView.OnEditorActionListener,
		KeyboardLayout.KeyboardStateListener, View.OnFocusChangeListener, KeyDownEditText.OnKeyDownListener {

	public RelativeLayout rootLayout;//根布局
	public ViewFlipper stepFlipper;//步骤切换
	public String account;//账号
	public String accountPassword;//密码
	public TextView phoneEmailText;//电话或者邮箱显示的内容
	public TextView peNote;//电话或邮箱提醒文字
	public TextView namePassportNote;//身份验证提醒文字
	public TextView cardPoint1, cardPoint2, cardPoint3;//密保卡坐标
	public TextView questionNote;//密保问题提醒文字
	public TextView superPassNote;//超级密码提醒文字
	public TextView questionText;//问题
	public EditText cardValue1, cardValue2, cardValue3;//密保卡坐标对应值输入框
	public String cardValueText1, cardValueText2, cardValueText3;//密保卡输入框内容
	public EditText serialInput;//姓名或序列号输入框
	public EditText cardInput;//身份证号、动态密码或服务卡号输入框
	public String superPass = "";//超级密码
	public String userName;//姓名或序列号
	public String credential;//身份证号、动态密码或服务卡号
	public EditText codeInput;//短信或邮箱验证码


	/** 是否是第一次绑定账号 */
	public Boolean isFirstBind = true;
	///////////////////////////界面内指定变量//////////////////////////////

	// 输入框
	public EditText superPassInput;
	/**
	 * Built in initAccountInput; its drop-down offers the typed text itself plus up to five
	 * email-suffix completions, rebuilt on every change.
	 */
	public AutoCompleteTextView accountInput;
	//密码
	public KeyDownEditText passwordInput;
	public EditText questionAnswerInput;

	/**
	 * Read by checkQuestionAnswer and sent for type G only as the lower-case MD5 of its GBK bytes,
	 * built in buildCertRequest.
	 */
	public String answer = "";//问题的答案
	/**
	 * Set in onClick for the send-code button, and only after it passes the six-character
	 * letter-or-digit check; buildCertRequest sends it for types C and E.
	 */
	public String codeText;//验证码输入框的内容
	/**
	 * Filled in handleMsgBean case 5 from the '#'-separated cardInfo: the key is the first
	 * character of a part, the value is the rest. lookupOptionText reads it by type letter. It is
	 * cleared and set to null in onDestroy.
	 */
	public Map<String, String> optionMap = new HashMap<>();//用来保存提示信息项的map
	/**
	 * Set from the ID field of the password-check reply and passed to each later request: code
	 * request, verification, status check and bind.
	 */
	public String bindId = "";//账号绑定id

	/**
	 * Filled from ConfigStore.getMainAccountName in initFromIntent and sent as the first argument
	 * of the bind request.
	 */
	public String deviceId = "";


	/**
	 * Backing list of the account drop-down adapter; it starts with the raw email suffixes and is
	 * rewritten through the adapter on each keystroke.
	 */
	public List<String> accounts = new ArrayList<>();

	/**
	 * Static accessors through which the anonymous watchers and key listeners below reach the
	 * outer instance's views and the cnMaster value.
	 */
	public static EditText getCardInput(CYSecurity_ActiveBind activity) {
		return activity.cardInput;

	}

	public static ImageView getPassEye(CYSecurity_ActiveBind activity) {
		return activity.passEye;

	}

	public static String getCnMaster(CYSecurity_ActiveBind activity) {
		return activity.cnMaster;
	}

	public static EditText getCardValue2(CYSecurity_ActiveBind activity) {
		return activity.cardValue2;
	}

	public static EditText getCardValue3(CYSecurity_ActiveBind activity) {
		return activity.cardValue3;
	}

	public static EditText getCardValue1(CYSecurity_ActiveBind activity) {
		return activity.cardValue1;

	}

	/**
	 * Shown only while the password has text; its click switches the password field between hidden
	 * and visible input types.
	 */
	public ImageView passEye;
	public Button getCodeButton;//获取验证码按钮
	public Button sendCodeButton;//验证码传递按钮
	public Button sendNamePassportButton;//序列卡号和账号按钮按钮
	public Button sendCardButton;//卡密按钮
	public Button sendQuestionButton;//密语问题提交按钮
	public Button sendSuperPassButton;//超级密码提交按钮


	//////////////////////////////全局共享数据//////////////////////////////

	// 切换验证方式时的轮换状态
	public Boolean isStepPending = false;
	/**
	 * Together with isStepPending, forms the state advanceCertStep uses to rotate between
	 * verification types; switchStep(0) resets both to false.
	 */
	public Boolean isStepDone = false;

	/**
	 * Result of splitting cardInfo on '#'; parts of two characters or fewer are skipped when
	 * optionMap is filled.
	 */
	public String[] infoParts = null;

	/** 验证方式长度 */
	public int certLength = 0;
	/** 账号验证方式 */
	public String certCode;
	/** 当前账号验证方式对应的验证信息 */
	public String cardInfo;

	/*
	 * 当前的验证方式：'A' - 贴身密保 'C' - 手机短信验证 'D' - 密保卡验证 'E' - 邮箱验证 'F' -
	 * 真实姓名 - 身份证号验证 'G' - 密保问题验证 'H' - 超级密码验证
	 */
	public Character certType;
	// 身份认证方式
	public Boolean isNameMode = true;
	// 贴身密保使用动态密码(true)还是服务卡号(false)
	public Boolean isSecureMode = false;

	/**
	 * Set when a result of 9 to 11 triggers one time check and retry; while it is true
	 * handleMessageCode ignores every new request. It is cleared by message 9 or by a second 9-11
	 * result.
	 */
	public Boolean isRetry = false;

	/** 是否是短信验证 */
	public Boolean isSmsMode = false;
	/** 定时器 */
	public Timer timer = new Timer();
	/**
	 * Non-null while a resend countdown is running; setupPhoneView and setupEmailView check it so
	 * they do not request or re-enable a code while one is pending.
	 */
	public TimerTask countdownTask = null;
	/** 是否能发送短信验证码 */
	public Boolean canSendCode = true;
	/** 是否能发送邮箱验证码 */
	public Boolean canSendEmail = true;
	/** 倒计时秒数 */
	public int countdown;
	/** 是否重新发送验证码 */
	public boolean resendCode;
	/** 是否是忘记密码流程里面的账号绑定 */
	public Boolean isForgetPwd = false;
	/** 是否是从 登陆界面 进去的发送账号绑定 */
	public boolean isFromLogin;

	/**
	 * 是否是账号绑定
	 */
	public Boolean isAccountBind = false;
	/**
	 * 用于表示用户输入的账号登录方式.
	 * <p>
	 * "phone"-手机号 邮箱后缀-邮箱账号 "no"-未从下拉列表选择
	 */
	public String loginType = "";
	/**
	 * Set by onItemClick; checkAccountInput then derives loginType from the account text instead
	 * of using "no". It is not cleared in this class.
	 */
	public Boolean isItemClicked = false;
	/**
	 * 尝试次数.
	 */
	public int attempts = 1;
	/**
	 * 埋点用的绑定动作码
	 */
	public String actionCode = "";

	/** 获取CNMaster值 */
	public String cnMaster;

	/**
	 * Custom keyboard for the password field, created on the first touch in onTouchDown and reused
	 * afterwards.
	 */
	public KeyboardPopup popupWindow;

	/**
	 * 建立邮箱后缀匹配列表，供输入账号时模糊匹配。
	 */
	public final void initAccountInput() {
		// Suggestions below read matchArray directly; the copy into accounts only seeds the
		// adapter's initial list.
		String[] matchArray = ZZBUtil.emailDomains;
		for (int i = 0; i < matchArray.length; i++) {
			accounts.add(matchArray[i]);
		}
		// The adapter wraps the accounts list, so adapter.clear and adapter.add in onTextChanged
		// rewrite that same list.
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(hostActivity, R.layout.textview, accounts);
		accountInput = (AutoCompleteTextView) findViewById(R.id.act_account);
		accountInput.setTextSize(UiUtil.getTextSize());
		accountInput.setAdapter(adapter);
		// 设置用户输入的长度大于等于1的时候才匹配
		accountInput.setThreshold(1);
		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the drop-down is only as tall as its
		// items.
		accountInput.setDropDownHeight(-2);
		accountInput.addTextChangedListener(new TextWatcher() {
			int p0;
			int p1;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Remembers where the edit starts and the length before it, so afterTextChanged
				// can tell an insertion from a deletion and scan only the new characters.
				p0 = start;
				p1 = s.length();
			}

			// 监听的主要方法，在这个方法里面编写匹配规则。
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Suggestions are rebuilt from scratch on each change.
				adapter.clear();
				String str = s.toString();
				// 如果用户输入的全是数字，则认为他有可能是手机号，提示用户输入的手机号
				boolean isNumber = str.matches("[0-9]{1,11}");
				if (isNumber) {
					adapter.add(str);
				}
				// 根据邮箱后缀匹配出最多五个备选
				int count_hint = 0;
				for (int i = 0; i < matchArray.length; i++) {
					// At most five suffix suggestions are added, whatever the length of the suffix
					// list.
					if (count_hint >= 5) {
						break;
					}
					// Without '@' each suffix is appended, e.g. "tom" with suffixes s1 and s2
					// gives "tom@s1" and "tom@s2".
					if (str.indexOf("@") < 0) {
						adapter.add(str + "@" + matchArray[i]);
						count_hint++;
					} else {
						// 如果索引位置是0的话说明找到了你想要查找的字符串
						if (matchArray[i].indexOf(str.substring(str.indexOf("@") + 1)) != 0) {
							continue;
						}
						// 根据你输入的相关字符来提示一些内容。
						adapter.add(str.substring(0, str.indexOf("@") + 1) + matchArray[i]);
						count_hint++;
					}
				}
				// 既不是纯数字也不含@时，也把输入内容加入提示。
				if (!isNumber && !str.contains("@")) {
					adapter.add(str);
				}
			}

			@Override
			public void afterTextChanged(Editable id) {
				// Only acts when the text grew. Scanning from the end down to the edit start means
				// each delete does not shift characters still to be checked.
				if (id.length() > p1) {
					String editable = id.toString();

					char ch[] = editable.toCharArray();
					int start = p0;
					for (int i = editable.length() - 1; i >= start; i--) {
						char c = ch[i];
						if (AppUtils.isIllegalChar(c)) {
							id.delete(i, i + 1);
						}
					}
				}
			}
		});
		// Done on the keyboard moves focus to the password (onEditorAction), an item click records
		// that a suggestion was chosen, and gaining focus closes the custom keyboard.
		accountInput.setOnEditorActionListener(this);
		accountInput.setOnItemClickListener(this);
		accountInput.setOnFocusChangeListener(this);
		// A caller can prefill the account through the defaultAccount extra; blank values are
		// ignored.
		String tempId = getIntent().getStringExtra("defaultAccount");
		if (AppUtils.isNotBlank(tempId)) {
			accountInput.setText(tempId);
		}
	}

	/**
	 * 初始化帐号密码框.
	 */
	public final void initPassInput() {
		passwordInput = (KeyDownEditText) findViewById(R.id.et_accountpass);
		passwordInput.setTextSize(UiUtil.getTextSize());
		// 129 is TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD, so the text starts
		// masked; the pass_eye click switches to 145 and back.
		passwordInput.setInputType(129);
		passEye = (ImageView) findViewById(R.id.pass_eye);
		passEye.setOnClickListener(this);
		passwordInput.addTextChangedListener(new TextWatcher() {
			int p0;
			int p1;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				p1 = s.length();
				p0 = start;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// 有内容时才显示明文切换按钮
				if (TextUtils.isEmpty(s)) {
					getPassEye(CYSecurity_ActiveBind.this).setVisibility(View.INVISIBLE);
				} else {
					getPassEye(CYSecurity_ActiveBind.this).setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable id) {
				// 当输入框内容发生变化的时候进行过滤处理，过滤掉非法字符。
				if (id.length() > p1) {
					String editable = id.toString();

					char ch[] = editable.toCharArray();
					// Same backward scan as the account field: illegal characters inserted at or
					// after the edit start are removed.
					for (int i = editable.length() - 1, start = p0; i >= start; i--) {
						char c = ch[i];
						if (AppUtils.isIllegalChar(c)) {
							id.delete(i, i + 1);
						}
					}
				}

			}
		});
		// Touches on this field are reported to onTouchDown, which opens the KeyboardPopup in
		// place of the system keyboard.
		passwordInput.setOnKeyDownListener(this);
		AppUtils2.disableSoftInput(passwordInput);
	}

	/**
	 * 检测账号密码输入的合法性，当输入有误时给出提示.
	 */
	public final Boolean checkAccountInput() {
		//账号
		account = accountInput.getText().toString().toLowerCase();
		// The account has already been lower-cased, so it is checked, sent and stored in lower
		// case.
		if (account.equals("")) {
			ToastUtil.showRes(R.string.StrEnterAccount);
			return false;
		}
		//密码
		accountPassword = passwordInput.getText().toString();
		if (accountPassword.equals("")) {
			ToastUtil.showRes(R.string.StrEnterAccountPass);
			return false;
		}
		//长度
		if (account.length() < 5 || account.length() > 50 || account.contains("@dj.cyou.com")) {
			// Accounts must be 5 to 50 characters long and must not contain the one excluded
			// domain suffix tested above; passwords must be 4 to 16 characters long.
			String errorMsg = getResources().getString(R.string.StrEnterAccountLength);
			UiUtil.showDialog(errorMsg, false, false, null);
			return false;
		}
		if (accountPassword.length() < 4 || accountPassword.length() > 16) {
			String errorMsg = getResources().getString(R.string.StrEnterAccountPassLength);
			UiUtil.showDialog(errorMsg, false, false, null);
			return false;
		}
		// 账号MD5末五位与本地库中记录的片段比对.
		String accountMD5 = CryptoUtil.md5Text(account);
		// A null digest stops binding with the MD5 error dialog.
		if (accountMD5 == null) {
			String errorMsg = getResources().getString(R.string.StrEnterAccountMD5);
			UiUtil.showDialog(errorMsg, false, false, null);
			return false;
		}
		// Only the last five hex characters of the digest are compared, e.g. a digest ending in
		// "3fa9c" gives accountNow "3fa9c".
		String accountNow = accountMD5.substring(accountMD5.length() - 5);
		Cursor cursor = null;
		try {
			// Each row of the query named by StrSqKeySAAccount holds digest fragments separated by
			// the StrBreakFlag text; an empty value also refuses the account.
			DBLogic mDBLogic = getDbLogic();
			String sql = getResources().getString(R.string.StrSqKeySAAccount);
			cursor = mDBLogic.getDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				String tempPasswords = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(DBLogic
						.getColumnId2(DBLogic.DBColumnIdName.LoginAccountPWS.getColumnName()))));
				if (tempPasswords == null || tempPasswords.equals("")) {
					String errorMsg = getResources().getString(R.string.StrEnterAccountMD5);
					UiUtil.showDialog(errorMsg, false, false, null);
					return false;
				}
				// 循环获取各个账号MD5片段，与刚才获取到的用户输入账号MD5比较.
				int strPos = 0;
				int symPos = tempPasswords.indexOf(getResources().getString(R.string.StrBreakFlag));
				while (symPos != -1) {
					// symPos is relative to strPos, so the fragment runs from strPos to
					// strPos+symPos. For example, if the separator were ',' then "ab,cd," yields
					// "ab" and then "cd". A fragment that matches the end of accountNow refuses
					// the account.
					String tmpPassword = tempPasswords.substring(strPos, symPos + strPos);
					if (accountNow.endsWith(tmpPassword)) {
						String errorMsg = getResources().getString(R.string.StrEnterAccountCheckMD5);
						UiUtil.showDialog(errorMsg, false, false, null);
						return false;
					}
					strPos += symPos + 1;
					if (strPos <= tempPasswords.length()) {
						symPos = tempPasswords.substring(strPos).indexOf(
								getResources().getString(R.string.StrBreakFlag));
					} else {
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		// 根据是否从下拉列表选择记录登录方式
		if (isItemClicked) {
			// After a suggestion was picked, loginType becomes "phone" for an account without '@',
			// or the text after '@' otherwise; typed accounts give "no". loginType is used only in
			// the statistics string of message 15.
			int atPosition = account.indexOf("@");
			if (atPosition < 0) {
				loginType = "phone";
			} else {
				loginType = account.substring(atPosition + 1, account.length());
			}
		} else {
			loginType = "no";
		}
		return true;
	}

	/**
	 * Reads the forget-password flag under the StrExtKeyForPwd key and the isFromLogin flag; these
	 * decide how bindAccount and finishWithResult close the screen. getExtras() must not be null
	 * here, or getBoolean throws a NullPointerException.
	 */
	public final void initFromIntent() {
		Intent intent = getIntent();
		Bundle mExtras = intent.getExtras();
		String key = getResources().getString(R.string.StrExtKeyForPwd);
		isForgetPwd = mExtras.getBoolean(key);
		isFromLogin = intent.getExtras().getBoolean("isFromLogin", false);
		deviceId = ConfigStore.getMainAccountName();

	}

	/**
	 * Binds the step 0 to 2 inputs and buttons and the note views; the inputs and buttons of steps
	 * 3 to 5 are looked up later in setupCardView, setupQuestionView and setupSuperPassStep.
	 */
	public final void initViews() {
		rootLayout = (RelativeLayout) findViewById(R.id.rl_activeBind);
		stepFlipper = (ViewFlipper) findViewById(R.id.vf_ceruse);
		stepFlipper.setDisplayedChild(0);
		//账号绑定按钮
		((Button) findViewById(R.id.bt_accountID)).setOnClickListener(this);
		//获取验证码
		getCodeButton = (Button) findViewById(R.id.rl_getCode);
		getCodeButton.setTextSize(UiUtil.getTextSize());
		getCodeButton.setOnClickListener(this);
		sendCodeButton = (Button) findViewById(R.id.bt_sendcode);
		sendCodeButton.setOnClickListener(this);
		phoneEmailText = (TextView) findViewById(R.id.tv_phoneemail);//验证码提示信息
		codeInput = (EditText) findViewById(R.id.et_peCercode);//验证码输入框
		codeInput.setTextSize(UiUtil.getTextSize());
		peNote = (TextView) findViewById(R.id.tv_peNote);//验证码提示信息
		//序列卡号和密码按钮
		serialInput = (EditText) findViewById(R.id.et_namePassport);//姓名或序列号输入框
		serialInput.setTextSize(UiUtil.getTextSize());
		cardInput = (EditText) findViewById(R.id.et_nameCardPassotp);//身份证号、动态密码或服务卡号输入框
		cardInput.setTextSize(UiUtil.getTextSize());
		sendNamePassportButton = (Button) findViewById(R.id.bt_sendnamePassport);//序列卡号和账号提交按钮
		sendNamePassportButton.setOnClickListener(this);
		sendCardButton = (Button) findViewById(R.id.bt_sendcard);//密保卡提交按钮
		sendCardButton.setOnClickListener(this);
		questionNote = (TextView) findViewById(R.id.tv_queNote);//密语问题提醒文字
		superPassNote = (TextView) findViewById(R.id.tv_superPassNote);//超级密码提醒文字
		namePassportNote = (TextView) findViewById(R.id.tv_namePassportNote);//身份验证提醒文字
		// 初始化输入框，主要目标是得到账号密码.
		initAccountInput();
		initPassInput();
		// isFirstBind stays true until ConfigStore's serial flag is set, which bindAccount does
		// after a successful bind while isFirstBind is true.
		if (ConfigStore.isSerialFlag()) {
			isFirstBind = false;
		} else {
			isFirstBind = true;
		}
	}

	@Override
	public void onResume() {
		ZZBUtil.onPageResume(this);
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "账号绑定页面";
		layoutResId = R.layout.layout_activebind;
		titleText = getResources().getString(R.string.active_bind);
		// The help button acts as the switch-verification button (its id is handled in onClick)
		// and stays hidden until a step is shown while more than one verification type was
		// offered.
		helpButtonText = "切换";
		super.onCreate(savedInstanceState);
		setHelpButtonVisible(false);
		initFromIntent();
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the handler messages this screen posts so queued results do not touch views after
		// destroy; then it stops the countdown, closes the database and resets the shared UI
		// state.
		eventHandler.removeMessages(5);
		eventHandler.removeMessages(6);
		eventHandler.removeMessages(7);
		eventHandler.removeMessages(9);
		eventHandler.removeMessages(15);
		eventHandler.removeMessages(17);
		eventHandler.removeMessages(94);
		eventHandler.removeMessages(95);
		eventHandler.removeMessages(8);
		getDbLogic().close();
		if (accounts != null) {
			accounts.clear();
			accounts = null;
		}
		if (optionMap != null) {
			optionMap.clear();
			optionMap = null;
		}
		cancelCountdownTask();
		// Timer.cancel ends the timer thread, and the Timer cannot schedule tasks afterwards.
		timer.cancel();
		UiUtil.clear();
		UiUtil.getSession().release();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_accountID /* 【用户账号】登录按钮触发 */:
			//账号绑定
			attempts++;
			InputMethodUtil.hideKeyboard(this);
			dismissPopup();
			if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.rl_activeBind,
						2);
				return;
			}
			// Valid input starts the password check, request 4 in handleMessageCode, which shows
			// loading and calls checkAccountBind.
			if (checkAccountInput()) {
				handleMessageCode(getResources().getString(R.string.StrTipCER), 4);
			}
			break;
		case R.id.rl_getCode /* 【手机/邮箱】获取验证码按钮 */:
			// A manual press requests a code with resendCode true, so a toast confirms where the
			// code was sent; the automatic request from setupEmailView passes false and shows no
			// toast.
			requestCode(true);
			break;
		case R.id.bt_sendcode/* 【手机/邮箱】发送验证码按钮 */:
			InputMethodUtil.hideKeyboardFor(this, codeInput);
			codeText = codeInput.getText().toString();
			if (codeText.equals("")) {
				if (isSmsMode) {
					ToastUtil.show("咦？还没输入短信验证码呢！");
				} else {
					ToastUtil.show("咦？还没输入邮箱验证码呢！");
				}
				return;
			}
			// Codes are exactly six letters or digits, e.g. "a1B2c3"; anything else is rejected
			// without a request.
			if (!codeText.matches("[0-9A-Za-z]{6}")) {
				UiUtil.showDialog("验证失败：您输入的验证码不正确，请重新输入。",
						false, false, null);
				return;
			}
			if (!UiUtil.getSession().isAvailable()) {
				ToastUtil.show(2,
						getResources().getString(R.string.NoteNetwork));
				return;
			}
			submitCode();//验证
			break;
		case R.id.bt_sendnamePassport/* 【序列卡号和账号】 */: {
			if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.rl_activeBind,
						2);
				return;
			}
			// Step 2 serves three forms: real name with ID number when isNameMode is true,
			// otherwise serial with dynamic password (isSecureMode) or serial with service card
			// number.
			if (isNameMode) {
				if (checkIdentityInput()) {
					submitIdentity();
				}
			} else {
				Boolean isChecked;
				if (isSecureMode) {
					isChecked = checkSerialDynamic();
				} else {
					isChecked = checkSerialService();
				}
				if (isChecked) {
					submitServiceCard();
				}
			}
			break;
		}
		case R.id.bt_sendcard/* 【密保卡验证】验证按钮 */: {
			if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.rl_activeBind,
						2);
				return;
			}
			if (checkCardInput()) {
				submitCardNumbers();
			}
			break;
		}
		case R.id.bt_sendquestion/* 【密语问题验证】验证按钮 */: {
			if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.rl_activeBind,
						2);
				return;
			}
			checkQuestionAnswer();
			break;
		}
		case R.id.bt_sendsuperpass/* 【超级密码验证】验证按钮 */: {
			if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.rl_activeBind,
						2);
				return;
			}
			checkSuperPass();
			break;
		}
		case R.id.bt_helpbtn_new/* 切换验证方式按钮 */: {
			// With type A in certCode the switch button first toggles between the dynamic-password
			// and service-card forms. When A is the only type it keeps toggling; otherwise, from
			// the service-card form it moves on to the next type through advanceCertStep.
			if (certCode != null && certCode.contains("A")) {
				if (isSecureMode) {
					isSecureMode = false;
					switchStep(2);
					setupSerialServiceStep();
				} else {
					if (certLength == 1) {
						isSecureMode = true;
						switchStep(2);
						setupSerialDynamicStep();
					} else {
						advanceCertStep();
					}
				}
			} else {
				advanceCertStep();
			}
			break;
		}
		case R.id.bt_backbtn /* 返回按钮【返回标题栏】 */: {
			goBack();
			break;
		}
		case R.id.pass_eye: {
			// Changing the input type moves the cursor, so the selection end is saved and
			// restored. 145 is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
			int cursor = passwordInput.getSelectionEnd();
			if (passwordInput.getInputType() == 129) {
				passwordInput.setInputType(145);
				passEye.setImageResource(R.drawable.password_noeye);
			} else {
				passwordInput.setInputType(129);
				passEye.setImageResource(R.drawable.password_eye);
			}
			passwordInput.setSelection(cursor);
			break;
		}
		default:
			super.onClick(v);
			break;
		}
	}

	// 密语问题
	public final void checkQuestionAnswer() {
		// An empty answer gets a toast and an answer over 50 characters gets a failure dialog,
		// both without a request; otherwise request 6 submits it.
		answer = questionAnswerInput.getText().toString();
		if (answer.equals("")) {
			ToastUtil.show("咦？还没输入密保问题答案呢！");
		} else if (answer.length() > 50) {
			UiUtil.showDialog("验证失败：您输入的密保问题答案不正确，请重新输入。",
					false, false, null);
		} else {
			handleMessageCode(
					getResources().getString(R.string.StrTipCER),
					6);
		}

	}

	// 超级密码
	public final void checkSuperPass() {
		// Super passwords must be 1 to 50 letters or digits, e.g. "ab12" passes and "ab 12" fails
		// before any request is sent.
		superPass = superPassInput.getText().toString();
		if (superPass.equals("")) {
			ToastUtil.show("咦？还没输入超级密码呢！");
		} else if (superPass.length() > 50 || !superPass.matches("[0-9A-Za-z]{1,50}")) {
			UiUtil.showDialog("验证失败：您输入的超级密码不正确，请重新输入。",
					false, false, null);
		} else {
			handleMessageCode(
					getResources().getString(R.string.StrTipCER),
					6);
		}
	}

	/**
	 * Each show*Step method flips to its child first and then fills it: 1 code, 2 serial or name,
	 * 3 card, 4 question, 5 super password.
	 */
	public final void showCardStep(String cardText) {
		switchStep(3);
		setupCardView(cardText);
	}

	public final void showEmailStep(String emailText) {
		switchStep(1);
		setupEmailView(emailText);
	}

	public final void showSuperPassStep() {
		switchStep(5);
		setupSuperPassStep();
	}

	public final void showQuestionStep(String questionText) {
		switchStep(4);
		setupQuestionView(questionText);
	}

	public final void setupSuperPassStep() {
		superPassInput = (EditText) findViewById(R.id.et_superPass);
		superPassInput.setText("");
		// When a typed character is a space, an ASCII or full-width comma, a quote mark or a
		// newline, the character at the edit start is deleted.
		superPassInput.addTextChangedListener(new TextWatcher() {
			int p0;
			int p1;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				p1 = s.length();
				p0 = start;
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable id) {
				if (id.length() > p1) {
					String editable = id.toString();
					char ch[] = editable.toCharArray();
					for (int i = p0; i < editable.length(); i++) {
						char c = ch[i];
						if (c == ' ' || c == ',' || c == '\uff0c' || c == '\''
								|| c == '\u2018' || c == '\u2019' || c == '\u201c'
								|| c == '\u201d' || c == '"' || c == '\n') {
							id.delete(p0, p0 + 1);
						}
					}
				}
			}
		});
		sendSuperPassButton = (Button) findViewById(R.id.bt_sendsuperpass);
		sendSuperPassButton.setOnClickListener(this);
		// The switch button is shown only when the server offered more than one type, here and in
		// the other setup methods.
		if (certLength == 1) {
			setHelpButtonVisible(false);
		} else {
			setHelpButtonVisible(true);
		}
	}

	public final void setupQuestionView(String questionText2) {
		questionText = (TextView) findViewById(R.id.tv_question);
		questionText.setText("");// 问题提示信息
		// A question text of one character or less counts as missing and goes to message 6, which
		// shows the error and returns to step 0.
		if (questionText2 == null || questionText2.length() <= 1) {
			eventHandler
					.obtainMessage(6,
							getResources().getString(R.string.StrNewRet99))
					.sendToTarget();
		} else {
			questionText.setText("问题：" + questionText2);
			questionAnswerInput = (EditText) findViewById(R.id.et_queAnswer);
			questionAnswerInput.setText("");
			questionAnswerInput.setHint("请输入密保问题答案");
			sendQuestionButton = (Button) findViewById(R.id.bt_sendquestion);
			sendQuestionButton.setOnClickListener(this);
			questionNote
					.setText(getResources().getString(R.string.StrQueNote));
			if (certLength == 1) {
				setHelpButtonVisible(false);
			} else {
				setHelpButtonVisible(true);
			}
		}
	}

	public final void setupCardView(String cardTextString) {
		cardPoint1 = (TextView) findViewById(R.id.tv_cardpoint1);
		cardPoint2 = (TextView) findViewById(R.id.tv_cardpoint2);
		cardPoint3 = (TextView) findViewById(R.id.tv_cardpoint3);
		cardPoint1.setText("");// 提示坐标信息
		cardPoint2.setText("");// 提示坐标信息
		cardPoint3.setText("");// 提示坐标信息
		if (certLength == 1) {
			setHelpButtonVisible(false);
		} else {
			setHelpButtonVisible(true);
		}
		// The text must be exactly 10 characters; characters 4-5, 6-7 and 8-9 are three
		// coordinates of a letter and a digit each. For example "xxxxA1B2C3" shows A1, B2 and C3,
		// while a malformed coordinate posts message 6 and stops.
		if (cardTextString == null || cardTextString.length() != 10) {
			eventHandler
					.obtainMessage(6,
							getResources().getString(R.string.StrNewRet99))
					.sendToTarget();
		} else {
			String cardZb1 = cardTextString.substring(4, 6);
			if (!cardZb1.matches("[A-Za-z][0-9]")) {
				eventHandler
						.obtainMessage(6,
								getResources().getString(R.string.StrNewRet99))
						.sendToTarget();
				return;
			}
			cardPoint1.setText(cardZb1);
			String cardZb2 = cardTextString.substring(6, 8);
			if (!cardZb2.matches("[A-Za-z][0-9]")) {
				eventHandler
						.obtainMessage(6,
								getResources().getString(R.string.StrNewRet99))
						.sendToTarget();
				return;
			}
			cardPoint2.setText(cardZb2);
			String cardZb3 = cardTextString.substring(8, 10);
			if (!cardZb3.matches("[A-Za-z][0-9]")) {
				eventHandler
						.obtainMessage(6,
								getResources().getString(R.string.StrNewRet99))
						.sendToTarget();
				return;
			}
			cardPoint3.setText(cardZb3);
			cardValue1 = (EditText) findViewById(R.id.et_cardvalue1);
			cardValue2 = (EditText) findViewById(R.id.et_cardvalue2);
			cardValue3 = (EditText) findViewById(R.id.et_cardvalue3);
			cardValue1.setText("");
			cardValue2.setText("");
			cardValue3.setText("");
			// Typing two characters moves focus to the next box, and Delete in an empty box moves
			// focus back, so the three values can be typed and erased as one run.
			cardValue1.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable id) {
					if (id.length() == 2) {
						getCardValue2(CYSecurity_ActiveBind.this).requestFocus();
					}
				}
			});
			cardValue2.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable id) {
					if (id.length() == 2) {
						getCardValue3(CYSecurity_ActiveBind.this).requestFocus();
					}
				}
			});

			cardValue2.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_DEL && getCardValue2(CYSecurity_ActiveBind.this).length() == 0) {
						getCardValue1(CYSecurity_ActiveBind.this).requestFocus();
					}
					return false;
				}
			});
			cardValue3.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_DEL && getCardValue3(CYSecurity_ActiveBind.this).length() == 0) {
						getCardValue2(CYSecurity_ActiveBind.this).requestFocus();
					}
					return false;
				}
			});
			questionNote
					.setText(getResources().getString(R.string.SecureCard));

		}
	}

	/**
	 * Watchers currently attached to serialInput and cardInput for step 2; they are kept so
	 * removeStepWatchers can detach them before the step is set up in another form.
	 */
	private TextWatcher serialDigitWatcher;
	private TextWatcher serialCardWatcher;
	private TextWatcher nameCardWatcher;

	private void removeStepWatchers() {
		serialInput.removeTextChangedListener(serialDigitWatcher);
		cardInput.removeTextChangedListener(serialCardWatcher);
		cardInput.removeTextChangedListener(nameCardWatcher);
	}

	public final void setupCardInputWatcher() {
		removeStepWatchers();
		// ID-number watcher: a trailing lowercase x is turned upper case, and non-digits typed at
		// the edit start are removed, except an X or x typed when the field already held 17
		// characters.
		cardInput.addTextChangedListener(nameCardWatcher = new TextWatcher() {
			int p0;
			int p1;
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				p0 = start;
				p1 = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// setText inside onTextChanged re-enters this watcher with upper-case text whose
				// last character is no longer 'x', so it does not repeat; the length check skips a
				// lone "x".
				if (s.length() > 1 && s.charAt(s.length() - 1) == 'x') {
					CharSequence mCharSequence = s.toString().toUpperCase();
					getCardInput(CYSecurity_ActiveBind.this).setText(mCharSequence);
					getCardInput(CYSecurity_ActiveBind.this).setSelection(mCharSequence.length());
				}
			}

			@Override
			public void afterTextChanged(Editable id) {
				// 第18位允许输入X
				if (id.length() > p1 && (p1 != 17 ||
						id.charAt(p0) != 'x' && id.charAt(p0) != 'X')) {
					String editable = id.toString();
					for (int i = p0; i < editable.length(); i++) {
						// 过滤掉非数字字符。
						char c = id.charAt(p0);
						int num = c - '0';
						if (num < 0 || num > 9) {
							id.delete(p0, p0 + 1);
						}
					}
				}
			}
		});
	}

	public final void setupSerialWatchers() {
		removeStepWatchers();
		// Serial numbers keep digits only: a non-digit inserted at the edit start is deleted.
		serialInput.addTextChangedListener(serialDigitWatcher = new TextWatcher() {
			int p0;
			int p1;
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				p1 = arg0.length();
				p0 = arg1;
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable id) {
				if (id.length() > p1) {

					int num = id.charAt(p0) - '0';
					if (num < 0 || num > 9) {
						id.delete(p0, p0 + 1);
					}
				}
			}
		});
		// The dynamic password or service card number keeps letters and digits only.
		cardInput.addTextChangedListener(serialCardWatcher = new TextWatcher() {
			int p0;
			int p1;
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				p0 = start;
				p1 = s.length();
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable id) {
				if (id.length() > p1) {
					String editable = id.toString();
					char ch[] = editable.toCharArray();
					for (int i = p0; i < editable.length(); i++) {
						char c = ch[i];
						String mStr = String.valueOf(c);
						if (!mStr.matches("[0-9A-Za-z]{1,16}")) {
							id.delete(p0, p0 + 1);
						}
					}
				}
			}
		});

	}

	/**
	 * 2 is InputType.TYPE_CLASS_NUMBER; cardInput is capped at 16 characters, the same limit
	 * checkSerialDynamic enforces.
	 */
	public final void setupSerialDynamicStep() {
		serialInput.setText("");
		cardInput.setText("");
		serialInput.setHint("请输入贴身密保序列号");
		serialInput.setInputType(2);
		cardInput.setHint("请输入动态密码");
		cardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		cardInput.setInputType(2);
		setHelpButtonVisible(true);
		namePassportNote.setText("请输入已绑定贴身密保的序列号（贴身密保背面）以及动态密码。");
		// Detaches the previous form's watchers before adding the digit-only and letter-or-digit
		// ones, so the forms do not stack filters.
		setupSerialWatchers();
	}

	public final void setupSerialServiceStep() {
		serialInput.setText("");
		cardInput.setText("");
		serialInput.setHint("请输入贴身密保序列号");
		serialInput.setInputType(2);
		cardInput.setHint("请输入服务卡号");
		cardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
		cardInput.setInputType(2);
		namePassportNote.setText("请输入已绑定贴身密保的序列号（贴身密保背面）以及服务卡号。");
		setHelpButtonVisible(true);
		setupSerialWatchers();
	}

	public final void setupNameStep() {
		serialInput.setText("");
		cardInput.setText("");
		serialInput.setHint(getResources().getString(R.string.StrEnterName));
		// 1 is InputType.TYPE_CLASS_TEXT so a name can be typed; the ID field is capped at 18
		// characters to match checkIdentityInput.
		serialInput.setInputType(1);
		cardInput.setHint(
				getResources().getString(R.string.StrEnterNameCard));
		cardInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
		namePassportNote.setText(
				getResources().getString(R.string.StrNameNote));
		setupCardInputWatcher();
		if (certLength == 1) {
			setHelpButtonVisible(false);
		} else {
			setHelpButtonVisible(true);
		}
	}

	public final void setupEmailView(String emailString) {
		// An email text of one character or less goes to message 6 and ends the flow.
		if (emailString == null || emailString.length() <= 1) {
			eventHandler
					.obtainMessage(6,
							getResources().getString(R.string.StrNewRet99))
					.sendToTarget();
		} else {
			phoneEmailText.setText("认证邮箱：" + emailString);
			// A running countdown means a code was already requested, so only the field is reset;
			// otherwise a code is requested at once if sending is still allowed.
			if (countdownTask != null) {
				codeInput.setHint("请输入邮箱验证码");
				codeInput.setText("");
				eventHandler.obtainMessage(7);
			} else {
				if (canSendEmail) {
					getCodeButton.setText("获取邮箱验证码");
					getCodeButton.setClickable(true);
					codeInput.setHint("请输入邮箱验证码");
					codeInput.setText("");
					requestCode(false);
				}
			}
			peNote.setText(
					"邮箱验证码发送后在认证邮箱中查看，请在获取后的十分钟内填写。");
			if (certLength == 1) {
				setHelpButtonVisible(false);
			} else {
				setHelpButtonVisible(true);
			}
		}
	}

	public final void setupPhoneView(String phoneString) {
		phoneEmailText.setText("");// 手机/邮箱信息
		if (phoneString == null || phoneString.length() <= 1) {
			eventHandler
					.obtainMessage(6,
							getResources().getString(R.string.StrNewRet99))
					.sendToTarget();
		} else {
			phoneEmailText.setText("认证手机：" + phoneString);
			// Unlike the email step, no code is requested here; while sending is allowed the
			// buttons are re-enabled and the user presses get-code.
			if (countdownTask != null) {
				codeInput.setHint("请输入短信验证码");
				codeInput.setText("");
				eventHandler.obtainMessage(7);
			} else {
				if (canSendCode) {
					sendCodeButton.setClickable(true);
					sendCodeButton.setTextColor(getResources().getColor(
							R.color.new_color_deep));
					sendCodeButton
							.setBackgroundResource(R.drawable.button_selector_white);
					getCodeButton.setClickable(true);
					getCodeButton
							.setBackgroundResource(R.drawable.button_selector_white_border_blue);
					getCodeButton.setTextColor(getResources().getColor(
							R.color.phoneSendCode));
					if (isSmsMode) {
						getCodeButton.setText("获取短信验证码");
					} else {
						getCodeButton.setText("获取邮箱验证码");
					}
				}
			}
			peNote.setText(
					"验证码请在获取后的十分钟内填写，完成验证。");
			if (certLength == 1) {
				setHelpButtonVisible(false);
			} else {
				setHelpButtonVisible(true);
			}
		}
	}

	/**
	 * Returns the value stored for the type letter: "" when the map is empty and null when the
	 * letter is missing. The setup*View methods treat both cases as invalid and end the flow.
	 */
	public final String lookupOptionText(char key) {
		String result = "";
		if (optionMap.size() > 0) {
			result = optionMap.get(String.valueOf(key));
		}
		return result;
	}

	public final void requestCode(boolean resend) {
		if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
			showTopPopupWithType(this, "提示",
					getResources().getString(R.string.NoteNetwork), R.id.rl_activeBind,
					2);
		} else {
			// Both send flags are cleared before the request, so setupPhoneView and setupEmailView
			// do not re-enable or re-request until goBack or message 6 sets them true again.
			canSendCode = false;
			canSendEmail = false;
			resendCode = resend;
			handleMessageCode("获取验证码", 5);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Any pick from the drop-down marks the account as chosen from a suggestion.
		isItemClicked = true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// 获得焦点时，隐藏弹出框.
			dismissPopup();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// 6 is EditorInfo.IME_ACTION_DONE; returning false lets the default editor handling
		// continue.
		if (actionId == 6) {
			accountInput.dismissDropDown();
			//默认输完账号后密码框得到焦点
			passwordInput.requestFocus();
		}
		return false;
	}

	/** 初始化验证码倒计时 */
	public final void startCountdown() {
		// 60 gives a sixty-second wait before another code can be requested.
		countdown = 60;
		// An earlier task is cancelled first so two tasks never count down the same field at once.
		cancelCountdownTask();
		countdownTask = new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				// The task runs on the Timer thread, so it only posts message 7 and lets
				// updateCountdown change the views through the handler.
				message.what = 7;
				eventHandler.sendMessage(message);
			}
		};
		// The first tick comes after 0.5 s, then one tick each second.
		timer.schedule(countdownTask, 500L, 1000L);
	}

	public final void cancelCountdownTask() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
	}

	public void checkBindLimit() {
		// Binding is retried only when the time check reports true. Otherwise the 9 to 11 message
		// is shown through message 9, which also clears isRetry.
		CyjApi.checkTimeSynced(this).onSuccess(timesUp -> {
			if (timesUp) {
				bindAccount();
			} else {
				eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet9to11)).sendToTarget();
			}
		});
	}

	/**
	 * Only lists of one to three types are shown; any other length, including 0, leaves the screen
	 * as it is.
	 */
	public void advanceIfActive() {
		if (certLength == 1 || certLength == 2 || certLength == 3) {
			advanceCertStep();
		}
	}

	public final void advanceCertStep() {
		// 在多种验证方式之间轮换，决定本次使用certCode中的第几位
		int f;
		// For certLength 2, e.g. certCode "CE", the first call picks index 1 and sets pending, the
		// next picks 0 and sets done, then 1 again, so presses alternate E, C, E. For length 3 the
		// order is 2, 1, 0, repeating. For length 1 the first call picks 0, the second only sets
		// done and returns, and later calls pick 0 again.
		if (isStepPending) {
			isStepPending = false;
			isStepDone = true;
			if (certLength == 1) {
				return;
			}
			f = certLength == 3 ? 1 : 0;
		} else {
			if (isStepDone) {
				if (certLength == 2) {
					f = 1;
					isStepPending = true;
					isStepDone = false;
				} else if (certLength == 3) {
					f = 0;
					isStepPending = false;
					isStepDone = false;
				} else {
					f = 0;
				}
			} else {
				isStepPending = true;
				isStepDone = false;
				f = certLength == 2 ? 1 : certLength == 3 ? 2 : 0;
			}
		}

		if (f >= 0) {
			certType = this.certCode.charAt(f);
			switch (certType) {
			// isSecureMode is flipped before showing, so starting from false the first A step
			// shows the dynamic-password form and the next entry shows the service-card form.
			case 'A':
				isNameMode = false;
				isSecureMode = !isSecureMode;
				showCodeStep();
				break;
			// C and E share step 1; isSmsMode picks the texts and the request type "sms" or
			// "mail".
			case 'C':
				isSmsMode = true;
				showPhoneStep(lookupOptionText(certType));
				break;
			case 'D':
				showCardStep(lookupOptionText(certType));
				break;
			case 'E':
				isSmsMode = false;
				showEmailStep(lookupOptionText(certType));
				break;
			case 'F':
				isNameMode = true;
				showNameStep();
				break;
			case 'G':
				showQuestionStep(lookupOptionText(certType));
				break;
			case 'H':
				showSuperPassStep();
				break;
			default:
				break;
			}
		}
	}

	public final void finishWithResult() {
		// The shared session is reset on both paths; from the forget-password flow, RESULT_OK
		// carries work=forgetPwd back to the caller.
		UiUtil.getSession().reset();
		// 从忘记密码流程进入时回传结果
		if (isForgetPwd) {
			Intent intent = new Intent();
			intent.putExtra("work", "forgetPwd");
			setResult(RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}

	public final void showNameStep() {
		switchStep(2);
		setupNameStep();
	}

	public final void showCodeStep() {
		switchStep(2);
		if (isSecureMode) {
			setupSerialDynamicStep();

		} else {
			setupSerialServiceStep();
		}
	}

	public final void showPhoneStep(String phoneText) {
		switchStep(1);
		setupPhoneView(phoneText);
	}

	public final void goBack() {
		// 返回时设置一些状态变量的初始状态
		cancelCountdownTask();
		canSendEmail = canSendCode = true;
		// Any step above 0 returns to step 0, which also clears the password and rotation state,
		// instead of closing; only step 0 finishes the activity.
		int step = stepFlipper.getDisplayedChild();
		switch (step) {
		case 0:
			finish();
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			// 清除验证码，以免遗留上一次验证留下来的内容
			if (codeInput != null) {
				codeInput.setText("");
			}
			// 重置安全状态
			switchStep(0);
			break;
		}
	}

	/**
	 * Serial: 1 to 16 digits; dynamic password: 1 to 16 letters or digits. Empty fields get a
	 * toast and malformed ones a dialog, with no request in either case.
	 */
	public final Boolean checkSerialDynamic() {
		userName = serialInput.getText().toString();
		if (userName.equals("")) {
			ToastUtil.show("咦？还没输入序列号呢！");
			return false;
		}
		credential = cardInput.getText().toString();
		if (credential.equals("")) {
			ToastUtil.show("咦？还没输入动态密码呢！");
			return false;
		}
		if (userName.length() > 16 || !userName.matches("[0-9]{1,16}")) {
			UiUtil.showDialog("验证失败：序列卡号不正确，请您重新输入。", false, false,
					null);
			return false;
		}
		if (credential.length() > 16
				|| !credential.matches("[0-9A-Za-z]{1,16}")) {
			UiUtil.showDialog("验证失败：动态密码不正确，请您重新输入。", false,
					false, null);
			return false;
		}
		return true;
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int msgID) {
		// Handles codes posted to eventHandler. Request callbacks post the server's ret value
		// directly when it has no branch of its own, so for example ret 50 opens the bind-limit
		// dialog and ret 28 shows a toast.
		switch (msgID) {

		case 5:// 需要安全验证时，解析验证方式
			dismissLoading();

			// The first character of CER is dropped and the rest lists the offered types in order,
			// e.g. "xCG" becomes "CG" with certLength 2.
			certCode = certCode.substring(1);
			certLength = certCode.length();
			// 分解验证信息
			infoParts = cardInfo.split("#");
			for (int i = 0; i < infoParts.length; i++) {
				// For example "C***123#Gwhat" maps C to "***123" and G to "what"; a part such as
				// "C1" is too short and is dropped.
				if (infoParts[i].length() > 2) {
					String property = infoParts[i].substring(0, 1);
					String value = infoParts[i].substring(1);
					if (optionMap == null) {
						optionMap = new HashMap<String, String>();
					}
					optionMap.put(property, value);
				}
			}
			advanceIfActive();
			break;
		case 7:

			updateCountdown();
			break;

		case 8:
			getCodeButton.setClickable(true);
			if (isSmsMode) {
				getCodeButton.setText("获取短信验证码");
			} else {
				getCodeButton.setText("获取邮箱验证码");
			}
			break;
		// Message 6 is the fatal path: it shows the error, clears the password and countdown,
		// re-enables code sending and returns to step 0, so the user starts again from the account
		// entry.
		case 6:
			dismissLoading();
			UiUtil.showDialog(msgBean.getMsg(), false, true, null);
			passwordInput.setText("");
			cancelCountdownTask();
			// 异常后将发送验证码按钮状态重启为可用
			canSendCode = true;
			canSendEmail = true;
			switchStep(0);
			break;
		case 94:
		case 95:
			dismissLoading();
			break;
		// Message 9 is the recoverable path: the dialog is shown and the current step stays, so
		// the input can be corrected; it also ends a pending retry.
		case 9:
			dismissLoading();
			isRetry = false;
			UiUtil.showDialog(msgBean.getMsg(), false, false, null);
			break;
		// Code errors C4, C5 and E4 keep the step and only clear the code field with the matching
		// hint.
		case 17:
			dismissLoading();
			UiUtil.showDialog(msgBean.getMsg(), false, false, null);
			if (isSmsMode) {
				codeInput.setHint("请输入短信验证码");
				codeInput.setText("");
			} else {
				codeInput.setHint("请输入邮箱验证码");
				codeInput.setText("");
			}
			break;

		case 50:
			// 绑定数量达到上限
			dismissLoading();
			// The bind limit is loaded on a pool thread while the dialog is shown.
			ThreadPools.getLargePool().execute(() -> UiUtil.loadBindLimit());
			UiUtil.showBindLimitDialog();
			break;
		case 15:

			// Statistics string account:attempts:loginType:certType, e.g. "tom:2:phone:C"; after a
			// verification request (isAccountBind true) only the type letter is reported.
			final String accountNow = account + ":" + attempts + ":" + loginType + ":"
					+ certType;
			//埋点
			final String encoderAccountNowP = URLEncoder.encode(isAccountBind ?
					certType.toString() : accountNow);
			// Both outcomes send a device statistics event and differ only in which
			// DeviceInfoReporter call is made.
			CyjApi.reportBindAction(actionCode, encoderAccountNowP)
					.onResult(baseBean1 -> {
						DeviceInfoReporter.sendEventPartsAlt(this, StatEventCodes.serviceLabels.get("pushData"));

					}, (e) -> {
						DeviceInfoReporter.sendEventParts(this, StatEventCodes.serviceLabels.get("pushData"));

					});
			attempts = 1;

			// Only when text came with the message is it toasted and the roles fetched again for
			// cnMaster.
			if (AppUtils.isNotBlank(msgBean.getMsg())) {
				ToastUtil.show(msgBean.getMsg());

				ThreadPools.getLargePool().execute(new Runnable() {

					@Override
					public void run() {
						XmppClient.getInstance().fetchRoles(hostActivity, getCnMaster(CYSecurity_ActiveBind.this));
					}
				});
			}
			break;
		case 28:
			dismissLoading();
			ToastUtil.show(msgBean.getMsg());
			break;

		default:
			break;

		}
	}

	/**
	 * Runs once per tick through message 7: it shows the remaining seconds and decrements, and at
	 * 0 it cancels the task and restores the get-code button. With countdown 60 the label goes 60
	 * down to 1, and the 61st tick restores the button.
	 */
	@SuppressLint("NewApi")
	public void updateCountdown() {

		getCodeButton.setClickable(false);
		sendCodeButton.setClickable(true);
		sendCodeButton.setTextColor(getResources().getColor(R.color.new_color_deep));
		sendCodeButton.setBackgroundResource(R.drawable.button_selector_white);
		if (countdown > 0) {
			getCodeButton.setBackgroundResource(R.drawable.button_selector_gray);
			getCodeButton.setTextColor(getResources().getColor(R.color.white));
			getCodeButton.setText(String.valueOf(countdown) + "秒后可重新获取");
			countdown--;
		} else if (countdown == 0) {
			// 当倒计时等于0秒时停止计时,恢复按钮可点击
			cancelCountdownTask();
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundResource(R.drawable.button_selector_white_border_blue);
			getCodeButton.setTextColor(getResources().getColor(R.color.phoneSendCode));
			if (isSmsMode) {
				getCodeButton.setText("获取短信验证码");
			} else {
				getCodeButton.setText("获取邮箱验证码");
			}
		}
		// Each tick also puts focus in the code field.
		InputMethodUtil.focusInput(this, codeInput);
	}

	public final void dismissPopup() {
		KeyboardPopup popupWindow = this.popupWindow;
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onStop() {
		// When the app is no longer in the foreground, DialogHelper.defaultTrue is cleared before
		// the normal stop.
		if (!ZZBUtil.isAppForeground(hostActivity)) {
			DialogHelper.defaultTrue = false;
		}
		super.onStop();
	}

	/**
	 * Each value must be exactly two letters or digits, e.g. "7a"; the texts are kept in
	 * cardValueText1 to 3 for buildCertRequest.
	 */
	public final Boolean checkCardInput() {
		cardValueText1 = cardValue1.getText().toString();
		cardValueText2 = cardValue2.getText().toString();
		cardValueText3 = cardValue3.getText().toString();

		if (cardValueText1.equals("") || cardValueText2.equals("")
				|| cardValueText3.equals("")) {
			ToastUtil.show("咦？还有坐标对应数字没输入呢！");
			return false;
		}
		if (cardValueText1.length() != 2
				|| !cardValueText1.matches("[0-9A-Za-z]{2}")
				|| cardValueText2.length() != 2
				|| !cardValueText2.matches("[0-9A-Za-z]{2}")
				|| cardValueText3.length() != 2
				|| !cardValueText3.matches("[0-9A-Za-z]{2}")) {
			UiUtil.showDialog(getResources().getString(R.string.StrNewRetD1), false, false, null);
			return false;
		}
		return true;
	}

	/**
	 * The name may be up to 16 characters. The ID is 17 digits followed by a digit or upper-case
	 * X, so seventeen digits and "X" pass and seventeen digits and "x" fail, though the watcher
	 * upper-cases a trailing x.
	 */
	public final Boolean checkIdentityInput() {
		userName = serialInput.getText().toString();
		if (userName.equals("")) {
			ToastUtil.show("咦？还没输入您的真实姓名呢！");
			return false;
		}
		credential = cardInput.getText().toString();
		if (credential.equals("")) {
			ToastUtil.show("咦？还没输入身份证号码呢！");
			return false;
		}
		if (userName.length() > 16) {
			UiUtil.showDialog("验证失败：您输入的姓名不正确，请重新输入。",
					false, false, null);
			return false;
		}
		if (credential.length() != 18
				|| !credential.matches("[0-9]{17}[0-9X]")) {
			UiUtil.showDialog("验证失败：您输入的身份证号码不正确，请重新输入。",
					false, false, null);
			return false;
		}
		return true;
	}

	/**
	 * Same rules as checkSerialDynamic, with the second field read as a service card number.
	 */
	public final Boolean checkSerialService() {
		userName = serialInput.getText().toString();
		if (userName.equals("")) {
			ToastUtil.show("咦？还没输入序列号呢！");
			return false;
		}
		credential = cardInput.getText().toString();
		if (credential.equals("")) {
			ToastUtil.show("咦？还没输入服务卡号呢！");
			return false;
		}
		if (userName.length() > 16 || !userName.matches("[0-9]{1,16}")) {
			UiUtil.showDialog("验证失败：序列卡号不正确，请您重新输入。", false, false,
					null);
			return false;
		}
		if (credential.length() > 16
				|| !credential.matches("[0-9A-Za-z]{1,16}")) {
			UiUtil.showDialog("验证失败：服务卡号不正确，请您重新输入。", false,
					false, null);
			return false;
		}

		return true;
	}

	/**
	 * Maps a server result code to a message and a handler code: 6 restarts at step 0 for codes 2,
	 * 4, 5 and 15, 94 and 50 get their own messages, and the rest use 9, which keeps the step.
	 * shouldReport first posts message 15 for statistics, and "timed" maps to the timeout text.
	 */
	public final void showResultMessage(String resultCode, String defaultMessage, Boolean shouldReport) {
		if (shouldReport) {
			eventHandler.obtainMessage(15).sendToTarget();
		}
		String messageText;

		if (resultCode.equals("timed")) {
			messageText = getResources().getString(R.string.StrURLTimedOutNote);
			eventHandler.obtainMessage(9, messageText).sendToTarget();
		} else {
			try {
				// Integer.valueOf throws NumberFormatException for letter codes such as "C4",
				// which are then handled by showCodeError.
				switch (Integer.valueOf(resultCode)) {
				case 1:
					messageText = getResources().getString(R.string.StrNewRet1);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 2:
					messageText = getResources().getString(R.string.StrNewRet2);
					eventHandler.obtainMessage(6, messageText).sendToTarget();
					break;
				case 4:
				case 15:
					messageText = getResources().getString(R.string.StrNewRet4and15);
					eventHandler.obtainMessage(6, messageText).sendToTarget();
					break;
				case 5:
					messageText = getResources().getString(R.string.StrNewRet5);
					eventHandler.obtainMessage(6, messageText).sendToTarget();
					break;
				case 6:
				case 7:
				case 8:
					messageText = getResources().getString(R.string.StrNewRet6to8);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 9:
				case 10:
				case 11:
					// Results 9 to 11 get one retry: the first sets isRetry and runs
					// checkBindLimit, which binds again when the time check passes, and a second
					// such result shows the message and clears the flag.
					if (!isRetry) {
						isRetry = true;
						checkBindLimit();
					} else {
						isRetry = false;
						messageText = getResources().getString(R.string.StrNewRet9to11);
						eventHandler.obtainMessage(9, messageText).sendToTarget();
					}
					break;
				case 14:
					// The stored bind limit goes between the two halves of the message, e.g. a
					// limit of 5 gives StrNewRet14_1 + "5" + StrNewRet14_2.
					int bindCount = ConfigStore.getBindLimit();
					messageText = getResources().getString(R.string.StrNewRet14_1) + bindCount + getResources().getString(R.string.StrNewRet14_2);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 16:
					messageText = getResources().getString(R.string.StrNewRet16);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					UiUtil.getSession().reset();
					break;
				case 17:
					messageText = getResources().getString(R.string.StrNewRet17);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 18:
					messageText = getResources().getString(R.string.StrNewRet18);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 19:
					messageText = getResources().getString(R.string.StrNewRet19);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 20:
					messageText = getResources().getString(R.string.StrNewRet20);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 32:
					messageText = getResources().getString(R.string.StrNewRet32);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 34:
					messageText = getResources().getString(R.string.StrNewRet34);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 40:
					messageText = getResources().getString(R.string.StrNewRet40);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 50:
					eventHandler.obtainMessage(50, "").sendToTarget();
					break;
				case 67:
					messageText = getResources().getString(R.string.StrNewRet67);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 68:
					messageText = getResources().getString(R.string.StrNewRet68);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 94:
					messageText = getResources().getString(R.string.StrNewRet94);
					eventHandler.obtainMessage(94, messageText).sendToTarget();
					break;
				case 97:
				case 202:
					messageText = getResources().getString(R.string.StrNewRetA4or10or11);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 98:
					// 98 and 999 prefer the server's own text when it is not empty.
					if (TextUtils.isEmpty(defaultMessage)) {
						messageText = getResources().getString(R.string.StrNewRet98);
						eventHandler.obtainMessage(9, messageText).sendToTarget();
					} else {
						eventHandler.obtainMessage(9, defaultMessage).sendToTarget();
					}
					break;
				case 99:
					messageText = getResources().getString(R.string.StrNewRet99);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				case 999:
					messageText = TextUtils.isEmpty(defaultMessage) ? getResources().getString(R.string.interface_exception) : defaultMessage;
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				default:
					messageText = getResources().getString(R.string.interface_exception);
					eventHandler.obtainMessage(9, messageText).sendToTarget();
					break;
				}
			} catch (NumberFormatException nfex) {
				// 非数字的错误码按验证错误处理
				showCodeError(resultCode);
			} catch (Exception ex) {
				// Any other exception inside the switch falls back to the generic interface
				// message.
				messageText = getResources().getString(R.string.interface_exception);
				eventHandler.obtainMessage(9, messageText).sendToTarget();
			}
		}
	}

	/**
	 * Same mapping with an empty fallback text, so 98 and 999 always use the built-in messages.
	 */
	public final void showBindError(String resultCode, Boolean shouldReport) {
		showResultMessage(resultCode, "", shouldReport);
	}

	/**
	 * Letter codes begin with the verification type. A9, D3, F3, G3 and H3 go to message 6 and
	 * restart; C4, C5 and E4 go to 17, which keeps the step; everything else goes to 9. D, F, G
	 * and H codes match by suffix, so "XD1" is treated like D1.
	 */
	public final void showCodeError(String errorCode) {
		String displayMessage;
		if (errorCode.equals("A2")) 										//A2
		{
			displayMessage = getResources().getString(R.string.StrNewRetA2);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("A3")) 									//A3
		{
			displayMessage = getResources().getString(R.string.StrNewRetA3);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("A4") || errorCode.equals("A10") ||
				errorCode.equals("A11")) 									//A4 A10 A11
		{
			displayMessage = getResources().getString(R.string.StrNewRetA4or10or11);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("A5")) 									//A5
		{
			displayMessage = getResources().getString(R.string.StrNewRetA5);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("A6")) 									//A6
		{
			displayMessage = getResources().getString(R.string.StrNewRetA6);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("A7")) 									//A7
		{
			displayMessage = getResources().getString(R.string.StrNewRetA7);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("A9")) 									//A9
		{
			displayMessage = getResources().getString(R.string.StrNewRetA9);
			eventHandler.obtainMessage(6, displayMessage).sendToTarget();

		} else if (errorCode.equals("C1")) 								//C1
		{
			displayMessage = getResources().getString(R.string.StrNewRetC1);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("C2")) 									//C2
		{
			displayMessage = getResources().getString(R.string.StrNewRetC2);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("C3")) 									//C3
		{
			displayMessage = getResources().getString(R.string.StrNewRetC3);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("C4")) 									//C4
		{
			displayMessage = getResources().getString(R.string.StrNewRetC4);
			eventHandler.obtainMessage(17, displayMessage).sendToTarget();

		} else if (errorCode.equals("C5")) 									//C5
		{
			displayMessage = getResources().getString(R.string.StrNewRetC5);
			eventHandler.obtainMessage(17, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("D1")) 								//D1
		{
			displayMessage = getResources().getString(R.string.StrNewRetD1);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("D3")) 								//D3
		{
			displayMessage = getResources().getString(R.string.StrNewRetD3);
			eventHandler.obtainMessage(6, displayMessage).sendToTarget();

		} else if (errorCode.equals("E1")) 									//E1
		{
			displayMessage = getResources().getString(R.string.StrNewRetE1);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("E2")) 									//E2
		{
			displayMessage = getResources().getString(R.string.StrNewRetE2);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("E3")) 									//E3
		{
			displayMessage = getResources().getString(R.string.StrNewRetE3);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.equals("E4")) 									//E4
		{
			displayMessage = getResources().getString(R.string.StrNewRetE4);
			eventHandler.obtainMessage(17, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("F1")) 								//F1
		{
			displayMessage = getResources().getString(R.string.StrNewRetF1);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("F3")) 								//F3
		{
			displayMessage = getResources().getString(R.string.StrNewRetF3);
			eventHandler.obtainMessage(6, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("G1")) 								//G1
		{
			displayMessage = getResources().getString(R.string.StrNewRetG1);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("G3")) 								//G3
		{
			displayMessage = getResources().getString(R.string.StrNewRetG3);
			eventHandler.obtainMessage(6, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("H1")) 								//H1
		{
			displayMessage = getResources().getString(R.string.StrNewRetH1);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();

		} else if (errorCode.endsWith("H3")) 								//H3
		{
			displayMessage = getResources().getString(R.string.StrNewRetH3);
			eventHandler.obtainMessage(6, displayMessage).sendToTarget();

		} else 																//默认
		{
			displayMessage = getResources().getString(R.string.interface_exception);
			eventHandler.obtainMessage(9, displayMessage).sendToTarget();
		}
	}

	public final void handleMessageCode(String retMsg, final int msgID) {
		// While a retry is pending every request is ignored; otherwise loading is shown and the
		// request for msgID runs, with unknown ids doing nothing but show loading.
		if (isRetry) {
			return;
		}
		showLoading3();
		switch (msgID) {
		case 4:// 校验账号密码
			checkAccountBind();
			break;
		case 5:// 请求验证码
			requestSmsCode();
			break;
		case 6:// 提交安全验证
			verifyQuestionAnswer();
			break;
		case 7:// 绑定账号
			bindAccount();
			break;
		case 11:// 检测验证结果
			queryCerStatus();
			break;
		default:
			break;
		}
	}

	/**
	 * "sms" or "mail" follows isSmsMode, which advanceCertStep set for the type being shown.
	 */
	public void requestSmsCode() {
		String type;
		if (isSmsMode) {
			type = "sms";
		} else {
			type = "mail";
		}

		CyjApi.requestVerifyCode(this, bindId, type)
				.onResult(baseBean -> {
					dismissLoading();
					// ret 27 means the code was sent: the countdown starts, and a toast appears
					// only for manual requests. For 999 the server text is mapped as a code, and
					// other values are mapped by number; on failure only a timeout statistic is
					// recorded.
					if (baseBean.getRet() == 27) {
						startCountdown();
						if (resendCode) {
							if (isSmsMode) {
								ToastUtil.show("验证码将通过短信发送至您的认证手机。");
							} else {
								ToastUtil.show("验证码将通过邮箱发送至您的认证邮箱。");
							}
						}
					} else if (baseBean.getRet() == 999) {
						showBindError(baseBean.getMsg(), false);
					} else {
						String retStr = "" + baseBean.getRet();
						showBindError(retStr, false);
					}
				}, (e) -> {
					dismissLoading();

					if (e instanceof SocketTimeoutException) {
						StatUtils.onEvent(AppContext.getInstance().getContext(), "Error_BDloginmessage",
								"畅游+账号绑定请求短信码无响应", 1);
					}
				});
	}

	public void checkAccountBind() {
		CyjApi.checkAccountPassword(this, this.account, this.accountPassword).onResult(complexityOfLogin -> {
			// ret -1 carries an error code in msg; ret 27 returns CER, INFO and ID for the later
			// steps, and other values are posted as handler codes.
			if (complexityOfLogin.getRet() == -1) {
				showResultMessage(complexityOfLogin.getMsg(), complexityOfLogin.getErrMsg(), false);
			} else if (complexityOfLogin.getRet() == 27) {
				Map<String, String> responseObject = (Map<String, String>) complexityOfLogin.getStrewObj();
				certCode = responseObject.get("CER");
				cardInfo = responseObject.get("INFO");
				bindId = responseObject.get("ID");
				// checkcid picks the next move: "cid" queries the verification status,
				// "MSGIDCERUSERET0" parses CER and shows the steps through message 5, and anything
				// else binds at once.
				String checkCid = responseObject.get("checkcid");

				// 返回cid时查询验证状态，否则直接执行绑定操作。
				if ("cid".equals(checkCid)) {
					queryCerStatus();
				} else if ("MSGIDCERUSERET0".equals(checkCid)) {
					eventHandler.obtainMessage(5, "").sendToTarget();
				} else {
					bindAccount();
				}
			} else {
				eventHandler.obtainMessage(complexityOfLogin.getRet(), complexityOfLogin.getMsg()).sendToTarget();
			}

		}, (e) -> {
			if (e instanceof SocketTimeoutException) {
				StatUtils.onEvent(AppContext.getInstance().getContext(), "Error_BDPasswordlogin",
						"畅游+账号绑定密码验证无响应", 1);
			}
		});
	}

	public void verifyQuestionAnswer() {
		// Submits the current step for any type. isAccountBind true makes the statistics report
		// only the type letter, and action code 2N marks a verification.
		isAccountBind = true;
		actionCode = "2N";
		String question = buildCertRequest();
		// An unknown certType gives an empty answer, reported as code 4, which returns to step 0
		// through message 6.
		if (question.equals("")) {
			showBindError("4", true);
			return;
		}
		CyjApi.verifyCert(this, question, bindId).onSuccess(completely -> {
			if (completely.getRet() == -1) {
				showBindError(completely.getMsg(), true);
			} else if (completely.getRet() == 27) {
				// On ret 27 binding follows at once and returns, so no handler code is posted for
				// the verification itself.
				bindAccount();
				return;
			}
			eventHandler.obtainMessage(completely.getRet(), completely.getMsg()).sendToTarget();
		});
	}

	/**
	 * The four submit methods start the same request 6; the step's inputs decide the answer
	 * through buildCertRequest.
	 */
	public final void submitCode() {
		handleMessageCode(getResources().getString(R.string.StrTipCER),
				6);
	}

	public final void submitCardNumbers() {
		handleMessageCode(getResources().getString(R.string.StrTipCER),
				6);
	}

	public final void submitIdentity() {
		handleMessageCode(getResources().getString(R.string.StrTipCER),
				6);
	}

	public final void submitServiceCard() {
		handleMessageCode(getResources().getString(R.string.StrTipCER),
				6);
	}

	/// 绑定账号
	public void bindAccount() {
		// isAccountBind false and action code 1N mark a direct bind for statistics; on success the
		// code becomes 1Y before message 15 is posted.
		this.isAccountBind = false;
		this.actionCode = "1N";
		CyjApi.bindAccount(this, this.deviceId, this.bindId).onResult(complete -> {
			// -1 maps msg as an error code and reports statistics; any other value but 27 is
			// posted as a handler code.
			if (complete.getRet() == -1) {
				showBindError(complete.getMsg(), true);
				return;
			} else if (complete.getRet() != 27) {
				this.eventHandler.obtainMessage(complete.getRet(), complete.getMsg()).sendToTarget();
				return;
			}
			// Marks in ConfigStore that the first bind succeeded, so later screens start with
			// isFirstBind false.
			if (isFirstBind) {
				ConfigStore.setSerialFlag(true);
			}
			Map<String, String> responseObject = (Map<String, String>) complete.getStrewObj();
			// BINDID and CNMASTER from the reply are saved in the local database and the account
			// helper before the status update uses the token.
			String bindID = responseObject.get("BINDID");
			this.cnMaster = responseObject.get("CNMASTER");

			// 更新cnmaster和bindid
			getDbLogic().saveAccount(bindID, this.cnMaster, this.account);
			//绑定成功保存用户信息
			AccountHelper.setUserInfo(this.account, this.cnMaster, bindID);

			// 更新账号状态
			this.accountOperate("账号状态", 21, AccountHelper.getToken());
			this.actionCode = "1Y";
			String messageText = getResources().getString(R.string.StrURLBindResult);
			this.eventHandler.obtainMessage(15, messageText).sendToTarget();

			// The role fetch and hide call run on a background scheduler; the hide list holds the
			// juid of each role returned by getNostalgicRoles(3, current user id).
			RxFlow.of(Integer.valueOf(1)).runOn(RxSchedulers.background()).subscribe(integer -> {
				XmppClient.getInstance().fetchRoles(this.hostActivity, this.cnMaster);

				MyRoleDao myRoleDao = new MyRoleDao(AppContext.getInstance().getContext());
				ArrayList<NostalgicGameUserBean> dbAull = myRoleDao.getNostalgicRoles(3, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId());
				ArrayList<String> listRole = new ArrayList<String>();
				for (int i = 0; i < dbAull.size(); i++) {
					listRole.add(dbAull.get(i).getJuid());
				}
				XmppClient.getInstance().hideRolesInGame(listRole, "off", 3);

			});

			EventBus.getDefault().post(new BindAccountEvent());
			// CYJ同步
			if (AppUtils.isBlank(ConfigStore.getHjCnMaster())) {
				CyjApi.bbsCookieSync("changelogin").execute();
			}
			// 本地未保存时记录CNMaster和绑定ID
			if (AppUtils.isBlank(ConfigStore.getJdCnMaster())) {
				// Stored only when no CN master is saved yet, so an earlier saved value is kept.
				ConfigStore.setJdCnMaster(AccountHelper.getToken());
				ConfigStore.setBindId(AccountHelper.getBindId());
			}

			// 从登录界面进入时通知后直接关闭
			if (isFromLogin) {
				EventBus.getDefault().post(new GamebindingLoginEvent());
				CYSecurity_ActiveBind.this.finish();
			} else {
				this.finishWithResult();
			}

		}, e -> {
			if (e instanceof SocketTimeoutException) {
				StatUtils.onEvent(AppContext.getInstance().getContext(), "Error_BDMessagelogin",
						"畅游+账号绑定无响应", 1);
			}
		});
	}

	public void queryCerStatus() {
		// On ret 27 a CER of "0" means no extra check and binding proceeds; otherwise message 5
		// parses CER and shows the first step. -1 maps msg as an error, and other values are
		// posted as codes.
		CyjApi.cerIdCheck(this, bindId).onSuccess(checkStatus -> {
			if (checkStatus.getRet() == -1) {
				dismissLoading();
				showBindError(checkStatus.getMsg(), false);
			} else if (checkStatus.getRet() == 27) {
				if (certCode.equals("0")) {
					bindAccount();
				} else {
					dismissLoading();
					eventHandler.obtainMessage(5).sendToTarget();
				}
				return;
			}
			eventHandler.obtainMessage(checkStatus.getRet(), checkStatus.getMsg()).sendToTarget();

		});
	}

	public final void switchStep(int step) {
		// Every step change goes through here. Step 0 also clears the password, resets the
		// rotation flags and resets the shared session, so returning there starts the whole flow
		// again.
		stepFlipper.setDisplayedChild(step);
		if (step == 0) {
			setHelpButtonVisible(false);
			setTitle2(getResources().getString(R.string.active_bind));
			passwordInput.setText("");
			isStepPending = false;
			isStepDone = false;
			UiUtil.getSession().reset();
		} else {
			setTitle2("安全验证");
		}
	}

	public final String buildCertRequest() {
		// Prefixes the type letter to the answer. A sends serial@credential, C and E the code, D
		// the three coordinates then the three values, F in name mode the lower-case MD5 of
		// "id@name" over GBK bytes, G the lower-case MD5 of the answer, and H the super password.
		// For example D with A1, B2, C3 and 12, 34, 56 gives "DA1B2C3123456".
		String challengeResponse = "";
		switch (certType) {
		case 'A':
			challengeResponse = certType + userName + "@" + credential;
			break;
		case 'C':
		case 'E':
			challengeResponse = certType + codeText;
			break;
		case 'D':
			challengeResponse = certType + cardPoint1.getText().toString()
					+ cardPoint2.getText().toString()
					+ cardPoint3.getText().toString() + cardValueText1
					+ cardValueText2 + cardValueText3;
			break;

		case 'F':
			if (isNameMode) {
				String identityString = credential + "@" + userName;
				try {
					// On UnsupportedEncodingException the result is only the type letter F.
					challengeResponse = CryptoUtil.md5Bytes(identityString
							.getBytes("GBK")).toLowerCase();
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				challengeResponse = certType + challengeResponse;
				return challengeResponse;
			} else {
				challengeResponse = certType + credential + "@" + userName;
			}
			break;
		case 'G':
			try {
				challengeResponse = CryptoUtil.md5Bytes(answer.getBytes(
						"GBK")).toLowerCase();
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			challengeResponse = certType + challengeResponse;
			break;
		case 'H':
			challengeResponse = certType + superPass;
			break;
		default:
			break;
		}
		return challengeResponse;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without repeat goes through goBack and consumes the event; Enter closes the account
		// drop-down and focuses the password, and default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_ENTER && event.getRepeatCount() == 0) {
			accountInput.dismissDropDown();// 回车时收起下拉框并切到密码框
			passwordInput.requestFocus();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onKeyboardState(int state) {

		// State -3 hides the note of the visible step and -2 shows all four notes again; other
		// states are ignored, and step 3 has no note of its own here.
		int displayedChild = stepFlipper.getDisplayedChild();
		switch (state) {
		case -3:
			switch (displayedChild) {
			case 1:
				peNote.setVisibility(View.INVISIBLE);
				break;
			case 2:
				namePassportNote.setVisibility(View.INVISIBLE);
				break;
			case 4:
				questionNote.setVisibility(View.INVISIBLE);
				break;
			case 5:
				superPassNote.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
			break;
		case -2:
			peNote.setVisibility(View.VISIBLE);
			namePassportNote.setVisibility(View.VISIBLE);
			questionNote.setVisibility(View.VISIBLE);
			superPassNote.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击密码框时弹出自定义键盘
	 */
	@Override
	public void onTouchDown(KeyDownEditText editText) {
		// The system keyboard is closed, and the single KeyboardPopup is pointed at the touched
		// field each time.
		InputMethodUtil.closeKeyboard(this);
		if (popupWindow == null) {
			popupWindow = new KeyboardPopup(this, rootLayout);
		}
		popupWindow.setEditText(editText);
		popupWindow.show();
	}
}
