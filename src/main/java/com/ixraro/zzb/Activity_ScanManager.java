/*
 * Handles a scanned QR code string passed in the intent extra "QRCode" and picks one of three
 * flows by substring: a plain login where the user taps a saved account, a login with the current
 * phone account ("login_cyj"), and a "ckbind" check that first queries the bind status. onCreate
 * chooses the layout and scanType, and setupLayout then wires the views for that flow. Server
 * replies come back as message ids through eventHandler into handleMsgBean, which branches first
 * on mode (0 before the confirm button is pressed, 1 after) and then on the id. The fields step,
 * mode, checked and needRelogin carry state between clicks, async replies and the alert dialog.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.entity.QRCodeMsgBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccountAdapter;
import unnamed.AccountHelper;
import unnamed.AppSettings;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.Emitter;
import unnamed.Function;
import unnamed.Observable;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.ThreadPools;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtil;
import unnamed.UpgradeDialog;

public class Activity_ScanManager extends BaseActivity implements AdapterView.OnItemClickListener {

	public ListView accountListView = null;
	public ArrayList<HashMap<String, Object>> accountList;
	public AccountAdapter accountAdapter = null;
	/**
	 * Set once the validateToken retry for reply 93 has started; a later 93 then only shows a
	 * toast, so a reply that keeps coming back as 93 cannot loop the retry forever.
	 */
	public boolean checked=false;
	public String qrCode;
	public TextView noteView;
	public TextView accountView;
	public ImageView headImage;
	public TextView tipView;
	public Button loginButton;
    public String accountName="";
	public String tipMsg ="";
	/**
	 * 0 until the confirm button is pressed, then 1; it decides which switch in handleMsgBean
	 * handles a reply.
	 */
	public int mode=0;
	public int scanType = 0;//0: 普通扫码登录 1：畅游+ ckbind扫码登录  2：畅游+token扫码登录

	/** 辅助绑定所需要的变量 */
	public int step = 0;  //0: 此时未出现绑定索取垂玉令弹窗    1：此时出现了绑定索取垂玉令弹窗
	/** When set, closing the alert leaves the page instead of reporting a failed login. */
	public boolean needRelogin = false;
	public AlertDialog alertDialog;

	@Override
	public void onClick(View v) {
		// The confirm button either starts the login request (step 0) or, after a 68 reply set
		// step to 1, opens the bind page instead.
		switch (v.getId()) {
		case R.id.bt_backbtn:
			DeviceInfoReporter.sendMappedEvent(hostActivity, "QRCodeButNotLogin");
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.bt_cancel:
			finish();
			break;
		case R.id.bt_cyjLogin:
			// Set before the request starts, so every reply it produces is handled by the mode 1
			// branch of handleMsgBean.
			mode = 1;            //重新设置模式为权限授予模式
			if (step == 0) {    //如果此时未出现绑定索取垂玉令弹窗，执行扫码登陆逻辑
				showLoading3();
				ThreadPools.getLargePool().execute(new Runnable() {
					@Override
					public void run() {
						requestQrLogin(); //扫码登陆请求
					}
				});
			} else if (step == 1) { //如果此时点击确认后出现了绑定索取垂玉令弹窗，跳转到绑定垂玉令界面
				Intent bintent = new Intent(this, CYSecurity_ActiveBind.class);
				// Passes false under the key held in the StrExtKeyForPwd resource.
				bintent.putExtra(getResources().getString(R.string.StrExtKeyForPwd), false);
				startActivity(bintent);
				finish();
			}
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The extra must be present, because qrCode is used right away with contains.
		qrCode = getIntent().getStringExtra("QRCode");
		titleText = "二维码操作";
		// "login_cyj" is tested before "login" because every such code also contains "login"; a
		// code like "x|login_cyj" would otherwise fall into the plain login branch.
		if (qrCode.contains("login_cyj")) {      //如果属于畅游+扫码登陆
			layoutResId = R.layout.layout_scanmanager_cyj;
			scanType = 2;
		} else if (qrCode.contains("login")) {
			layoutResId = R.layout.layout_scanmanager;
			scanType = 0;
		} else if (qrCode.contains("ckbind")){ //如果属于垂玉令扫码登陆
			layoutResId = R.layout.layout_scanmanager_cyj;
			titleText = "安全验证";
			scanType = 1;
		} else {
			// A code matching none of the substrings keeps scanType 0, and setupLayout then
			// finishes the page.
			layoutResId = R.layout.layout_scanmanager_cyj;            //默认布局设置
		}
		pageName = "二维码登录和其他扫描结果页";
		// setupLayout runs only after super.onCreate, since it looks up views of the layout chosen
		// above.
		super.onCreate(savedInstanceState);
		setupLayout();
	}

	public final void setupLayout() {
		// The same substring order as in onCreate: plain "login" excludes "login_cyj".
		if (qrCode.contains("login") && !qrCode.contains("login_cyj")) {
			String[] strings = qrCode.split("\\|");
			String serialId = "";
			// The serial id is the second '|' field, e.g. "a|123|b" gives "123"; a code with no
			// '|' yields a single element, so serialId stays empty and the default prompt is
			// shown.
			if (strings != null && strings.length > 1) {
				serialId = strings[1];
			}
			TextView tv_serial_note = findTextView(R.id.tv_serial_note);
			if (!TextUtils.isEmpty(serialId)) {
				CyjApi.queryQrCodeMsg(this, serialId).subscribe(newBean -> {
					QRCodeMsgBean qrCodeMsgBean = newBean;
					// Only a reply with code 0 and data replaces the note; any other reply leaves
					// the layout text, and an error shows the default prompt.
					if (qrCodeMsgBean.getCode() == 0 && qrCodeMsgBean.getData() != null) {
						tv_serial_note.setText(qrCodeMsgBean.getData().getMsg());
					}
				}, throwable -> {
					tv_serial_note.setText(R.string.login_cy_chose_account);
				});
			} else {
				tv_serial_note.setText(R.string.login_cy_chose_account);
			}
			accountListView = findListView(R.id.lv_account);
			accountList = ZZBUtil.loadSavedAccounts((Context) this);
			accountAdapter = new AccountAdapter(this, accountList,
					loadingHelper.getSmallTextSize());
			accountListView.setAdapter(accountAdapter);
			accountListView.setOnItemClickListener(this);
			ZZBUtil.adjustListViewHeight(accountListView);

			// Clears the stored room owner and key before an account is picked.
			AppSettings.setRoomOwner("");
			AppSettings.setRoomKey("");
		} else if (qrCode.contains("login_cyj")) {
			TextView phoneNote = (TextView) findViewById(R.id.tv_phoneNote);
			SpannableStringBuilder builder = new SpannableStringBuilder("您即将使用畅游+账号\n" + userManager.getCurrentUser().getPhone() + "\n进行登录操作");
			ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.graytitle));
			AbsoluteSizeSpan phoneSize = new AbsoluteSizeSpan(60);
			// The prefix "您即将使用畅游+账号\n" is 11 characters long, so the spans run from 11 to 11 plus
			// the phone length; an 11-digit phone is colored and enlarged over 11..22.
			builder.setSpan(graySpan, 11, 11 + userManager.getCurrentUser().getPhone().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(phoneSize, 11, 11 + userManager.getCurrentUser().getPhone().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			phoneNote.setText(builder);

			Button cyjLogin = (Button) findViewById(R.id.bt_cyjLogin);
			cyjLogin.setOnClickListener(this);
			Button cancel = (Button) findViewById(R.id.bt_cancel);
			cancel.setOnClickListener(this);
		} else if (qrCode.contains("ckbind")) {
			// Started before the views are looked up; its result arrives later as a message, and
			// handleMsgBean checks each view for null. The button stays disabled until reply 0 or
			// 68 enables it.
			queryBindStatus();  //先校验垂玉令绑定关系
			noteView = (TextView) findViewById(R.id.tv_phoneNote);
			noteView.setText("获取中...");
			accountView = (TextView) findViewById(R.id.tv_account);
			headImage = (ImageView) findViewById(R.id.iv_ImageHead);
			tipView = (TextView) findViewById(R.id.tv_tip_red);
			loginButton = (Button) findViewById(R.id.bt_cyjLogin);
			loginButton.setEnabled(false);
			loginButton.setOnClickListener(this);
			loginButton.setText("确认");
			Button cancel = (Button) findViewById(R.id.bt_cancel);
			cancel.setOnClickListener(this);
		}else
			finish();
	}

	public final void requestQrLogin() {
		// Only the ckbind (1) and phone account (2) flows use this; the plain login goes through
		// startQrLogin instead.
		if (scanType == 1 || scanType == 2) {
			Observable<Integer> scan = Observable.just(scanType);
			scan.subscribeOn(RxSchedulers.io()).
								flatMap((Function<Integer, Emitter<AtomRetBean>>)(scanType) -> {
									String cyjId = CYSecurity_Application.getAppInstance().getCyjUser().getCyjId();
									if (scanType == 1) {
										// Both calls send "cyjId#qrCode"; scanType 1 binds through
										// doCkBind and scanType 2 logs in through scanLogin.
										return CyjApi.doCkBind(cyjId, cyjId + "#" + qrCode);
									}
									return CyjApi.scanLogin(cyjId, cyjId + "#" + qrCode);
								})
								.compose(RxLifecycleBinder.<AtomRetBean>bindUntilDestroyFlagged(Activity_ScanManager.this))
								.subscribe((o) -> {
										if (o.getRet()==0){
									// On ret 0 the finish flag is set and message 13 is posted
									// with "成功"; any other ret is posted as the message id itself,
									// with no text.
									finishFlags = BaseActivity.FLAG_FINISH_ON_ERROR;
									eventHandler.obtainMessage(13, "成功").sendToTarget();
								} else{
									eventHandler.obtainMessage(o.getRet()).sendToTarget();
								}
							});
		}
	}

	/**
	 *  查询用户绑定关系
	 */
	public final void queryBindStatus() {
		String cyjId = CYSecurity_Application.getAppInstance().getCyjUser().getCyjId();
		// Sends "cyjId#qrCode" and turns the reply into a message for handleMsgBean.
		CyjApi.scanCkBind(this, cyjId, cyjId + "#" + qrCode).subscribe(atomRetBean -> {
			switch (atomRetBean.getRet()) {
				case 0:
				case 68:
					// Replies 0 and 68 carry a String array with the account name at index 0 and
					// the tip text at index 1; both are stored before the message is posted, so
					// handleMsgBean can display them.
					String[] data = (String[])atomRetBean.getStrewObj();
					accountName = data[0];
					tipMsg = data[1];
					eventHandler.obtainMessage(atomRetBean.getRet(),atomRetBean.getMsg()).sendToTarget();
					break;
				case 1000:
					// Ret 1000 sets the finish flag and posts message 13 with a request to scan
					// again.
					finishFlags = FLAG_FINISH_ON_ERROR;
					eventHandler.obtainMessage(13, "查询失败，重新扫描").sendToTarget();
					break;
				default:
					eventHandler.obtainMessage(atomRetBean.getRet(),atomRetBean.getMsg()).sendToTarget();
					break;
			}
		});
	}

	public final void startQrLogin(final String userId, final String qrCode) {
		// Without a connection, only the network note is shown and no request is made.
		if (!loadingHelper.getHelper().isConnected()) {
			UpgradeDialog upgradeDialog = new UpgradeDialog(hostActivity);
			upgradeDialog.sendHandlerMessage(2,
					getResources().getString(R.string.NoteNetwork));
			return;
		}
		// Operation 9 with "userId#qrCode" as payload; mode stays 0 in this flow, so the replies
		// go to the mode 0 branch of handleMsgBean.
		this.accountOperate("二维码登录",
				9,
				userId + "#" + qrCode);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_account:
			// The row's ViewHolder supplies userId and token, and the list entry at the same
			// position supplies the "LOGINACCOUNT" value.
			AccountAdapter.ViewHolder holder = (AccountAdapter.ViewHolder) view.getTag();
			AccountHelper.setUserInfo((String) accountList.get(position).get("LOGINACCOUNT"),holder.userId,holder.token);
			startQrLogin(holder.userId, qrCode);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) is handled, with the same result as the back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			DeviceInfoReporter.sendMappedEvent(hostActivity, "QRCodeButNotLogin");
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		if (loadingHelper != null) {
			loadingHelper.release();
			loadingHelper.getHelper().close();
		}
		ThreadPools.getLargePool().shutdown();
		super.onDestroy();
	}

	@Override
	public void showAlert(final String msg) {
		try {
			Activity act = this;
			// Walks up to the outermost parent activity and builds the dialog on it, so it also
			// works when this activity is embedded in another one.
			while (act.getParent() != null) {
				act = act.getParent();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(act);
			builder.setTitle(this.getResources().getString(R.string.StrTip));
			builder.setMessage(msg);
			builder.setPositiveButton(this.getResources().getString(
					R.string.str_OK), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// With needRelogin the room values are cleared and the host closed; otherwise
					// onLoadResult(9, "fail") closes the page with result 5.
					if (needRelogin) {
						needRelogin = false;
						AppSettings.setRoomOwner("");
						AppSettings.setRoomKey("");
						try {
							hostActivity.finish();
						} catch (Exception e) {
						}
					} else {
						onLoadResult(9, "fail");
					}
				}
			});
			alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			// When the dialog cannot be shown, the message is toasted and the same outcome as
			// pressing OK is applied.
			e.printStackTrace();
			ToastUtil.show(msg);
			if (needRelogin) {
				needRelogin = false;
				AppSettings.setRoomOwner("");
				AppSettings.setRoomKey("");
				try {
					hostActivity.finish();
				} catch (Exception ef) {
				}
			} else {
				onLoadResult(9, "fail");
			}
		}
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int msgId) {
		// Every reply first removes the loading indicator.
		dismissLoading();
		if (mode == 0) {
			switch (msgId) {
				// Reply 0 shows the account and tip and enables the confirm button, which then
				// starts the login.
				case 0:
					if (accountView != null)
						accountView.setText("操作账号：" + accountName);
					if (noteView != null)
						noteView.setText(Html.fromHtml(tipMsg));
					if (loginButton != null)
						loginButton.setEnabled(true);
					break;
				case 9:
					try {
						loadingHelper.showConfirmDialog(hostActivity, msgBean.getMsg(), false, false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 68:  // 需要进行绑定
					if (accountView != null)
						accountView.setText("账号未绑定");
					if (noteView != null)
						noteView.setText(Html.fromHtml(tipMsg));
					if (loginButton != null) {
						loginButton.setText("绑定账号");
						loginButton.setEnabled(true);
						tipView.setText("请绑定账号后重试");
					}
					if (scanType == 1) {
						headImage.setImageResource(R.drawable.icon_two_key);
					}
					// With step 1, the next press of the button opens the bind page instead of
					// logging in.
					step = 1;   //用于区分绑定垂玉令按钮点击跳转绑定垂玉令界面操作
					break;
				// Reply 93 runs one token check: ret 50 or 65 is posted again as its own message
				// and the chain is stopped by throwing, and any other ret repeats queryBindStatus.
				case 93:
					if (checked) {
						ToastUtil.show("查询失败");
						break;
					}
					Observable<Integer> second = Observable.just(1);
					second.subscribeOn(RxSchedulers.io())
							.flatMap((integer) -> {
								return CyjApi.validateTokenResult();
							})
							.flatMap(new Function<AtomRetBean, Emitter<AtomRetBean>>() {
								@Override
								public Emitter<AtomRetBean> apply(AtomRetBean aBoolean) {
									checked = true;
									switch (aBoolean.getRet()) {
										case 50:
										case 65:
											eventHandler.obtainMessage(aBoolean.getRet(), aBoolean.getMsg()).sendToTarget();
											throw new IllegalStateException("Activity_ScanManager 查询 validateToken fail");
									}
									return Observable.just(aBoolean);
								}
							})
							.compose(RxLifecycleBinder.bindUntilDestroy(Activity_ScanManager.this))
							.subscribe(new ThrowingConsumer<AtomRetBean>() {
								@Override
								public void accept(AtomRetBean atomRetBean) {
									queryBindStatus();
								}
							});
					break;
				default:
					super.handleMsgBean(msgBean, msgId);
					break;
			}
		} else {
			switch (msgId) {
				// Replies 27 and 10 are ignored while logging in.
				case 27:
				case 10:
					break;
				case 9:
					try {
						loadingHelper.showConfirmDialog(hostActivity, msgBean.getMsg(), false, false, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 34:
					// Reloads the saved accounts; the "重新绑定" button finishes the host with result
					// 0.
					accountList = ZZBUtil.loadSavedAccounts((Context) hostActivity);
					AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
					builder2.setTitle(getResources().getString(R.string.StrTip));
					builder2.setMessage("该账号已解绑...");
					builder2.setPositiveButton("重新绑定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setResult(0);
									hostActivity.finish();
								}
							});
					// "其他账号" is offered only on the account list layout, when saved accounts remain after
					// reloading.
					if (accountListView != null && accountList != null && accountList.size() > 0) {
						builder2.setNegativeButton("其他账号",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
										accountAdapter = new AccountAdapter(hostActivity, accountList,
												loadingHelper.getSmallTextSize());
										accountListView.setAdapter(accountAdapter);
									}
								});
					}
					AlertDialog alert_regex = builder2.create();
					alert_regex.show();
					break;
				// Same token check as in mode 0, but a passing check repeats requestQrLogin
				// instead of the bind query.
				case 93:
					if (checked) {
						ToastUtil.show("登录失败");
						break;
					}
					Observable<Integer> second = Observable.just(1);
					second.subscribeOn(RxSchedulers.io())
							.flatMap((integer) -> {
								return CyjApi.validateTokenResult();
							})
							.flatMap(new Function<AtomRetBean, Emitter<AtomRetBean>>() {
								@Override
								public Emitter<AtomRetBean> apply(AtomRetBean aBoolean) {
									checked = true;
									switch (aBoolean.getRet()) {
										case 50:
										case 65:
											eventHandler.obtainMessage(aBoolean.getRet(), aBoolean.getMsg()).sendToTarget();
											throw new IllegalStateException(Activity_ScanManager.this + " 登录 validateToken fail");
									}
									return Observable.just(aBoolean);
								}
							})
							.compose(RxLifecycleBinder.bindUntilDestroy(Activity_ScanManager.this))
							.subscribe(new ThrowingConsumer<AtomRetBean>() {
								@Override
								public void accept(AtomRetBean atomRetBean) {
									requestQrLogin();
								}
							});
					break;
				default:
					super.handleMsgBean(msgBean, msgId);
					break;
			}
		}
	}

	@Override
	public void onLoadResult(int msgType, String msg) {
		// msgType is ignored: "fail" closes the page with result 5, and any other text closes it
		// with RESULT_OK.
		if ("fail".equals(msg)) {
			setResult(5);
			finish();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}
}
