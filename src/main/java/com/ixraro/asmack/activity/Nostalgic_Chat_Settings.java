/*
 * Settings screen for one chat partner: it shows the partner's avatar and name, toggles
 * do-not-disturb and blocking, and clears the stored chat history. Each toggle or clear runs on a
 * thread pool and calls XmppClient or the local stores. It then posts a result string through
 * SettingsHandler, so handleResult updates the views on the main thread. The two boolean flags are
 * shared between onResume, which loads them from NotifyConfig, and the worker threads, which flip
 * them after a successful server call. A local "click.chat" broadcast closes the screen.
 */
package com.ixraro.asmack.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_UserRoleDetail;
import com.ixraro.zzb.R;

import deer.milu.android.view.RoundImageView;

import java.lang.ref.WeakReference;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ChatListDao;
import unnamed.ChatMessageStore;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.ImageLoader2;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

public class Nostalgic_Chat_Settings extends BaseActivity {

	public RoundImageView userHeadView;
	public TextView usernameView;
	public ImageView noDisturbSwitch;
	public ImageView forbiddenSwitch;
	public ProgressBar noDisturbProgress;
	public ProgressBar forbiddenProgress;

	public String userHead;
	public String userName;
	/**
	 * Bare partner id taken from the intent; a server address is built as jid +
	 * XmppClient.domainSuffix, while NotifyConfig and the clear broadcast use it unchanged.
	 */
	public String jid;

	/**
	 * Current switch states. onResume sets them and each click branch reads them to choose its
	 * action.
	 */
	public boolean noDisturbOn;
	public boolean forbiddenOn;
	/**
	 * Account the actions are performed as; it falls back to GlobalState.lastAccount when the
	 * intent extra is blank.
	 */
	public String jidFrom;
	public FinishReceiver receiver;

	/**
	 * Created at the end of onCreate and used by every worker thread to send results back to
	 * handleResult.
	 */
	public SettingsHandler handler;

	public void onCreate(Bundle savedInstanceState) {
		pageName = "怀旧聊天设置";
		layoutResId = R.layout.activity_nostalgic_chat_settings;
		titleText = "聊天设置";
		super.onCreate(savedInstanceState);

		// loadArguments must run before initViews, which displays userHead and userName.
		loadArguments();
		initViews();
		registerReceiver2();
		handler = new SettingsHandler(this);
	}

	public final void loadArguments() {
		jidFrom = getIntent().getStringExtra("jidFrom");
		if(AppUtils.isBlank(jidFrom)){
			jidFrom = GlobalState.lastAccount;
		}
		jid = getIntent().getStringExtra("jid");
		userName = getIntent().getStringExtra("userName");
		userHead = getIntent().getStringExtra("userHead");
	}

	public final void registerReceiver2() {
		// Any local "com.ixraro.asmack.click.chat" broadcast closes this screen. It is
		// unregistered in onDestroy.
		receiver = new FinishReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixraro.asmack.click.chat");
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
	}

	public class FinishReceiver extends BroadcastReceiver {
		public FinishReceiver() {}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			
		}
	}

	public final void initViews() {
		userHeadView = (RoundImageView) findViewById(R.id.iv_userHead);
		usernameView = (TextView) findViewById(R.id.tv_username);
		noDisturbSwitch = (ImageView) findViewById(R.id.iv_noDisturb);
		noDisturbProgress = (ProgressBar) findViewById(R.id.pb_noDisturb);
		forbiddenSwitch = (ImageView) findViewById(R.id.iv_forbidden);
		forbiddenProgress = (ProgressBar) findViewById(R.id.pb_forbidden);
		RelativeLayout clear = (RelativeLayout) findViewById(R.id.rl_clear);

		// All three targets, plus the avatar below, are routed to this activity's onClick.
		noDisturbSwitch.setOnClickListener(this);
		forbiddenSwitch.setOnClickListener(this);
		clear.setOnClickListener(this);

		// Loads the avatar at size 30, with default_head as the placeholder.
		ImageLoader2.displayImageWithSize(this, userHead, R.drawable.default_head, userHeadView, 30);
		userHeadView.setOnClickListener(this);
		usernameView.setText(userName);
	}

	/**
	 * Each handled case breaks and then reaches super.onClick. The two offline checks return early
	 * and skip it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			finish();
			break;
		case R.id.iv_userHead:
			Intent detail = new Intent(this, CYSecurity_UserRoleDetail.class);
			detail.putExtra("from", 3);
			detail.putExtra("jid", jid);
			detail.putExtra("nickName", userName);
			detail.putExtra("avatar", userHead);
			// The acting account is passed as mRoleId so the detail screen knows which of the
			// user's roles is viewing.
			detail.putExtra("mRoleId", jidFrom);

			startActivity(detail);
			break;
		case R.id.iv_noDisturb:
			// When offline, a type 2 popup anchored to ll_chatManage is shown and no request is
			// made.
			if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
				showTopPopupWithType(this, "提示", getResources().getString(
						R.string.NoteNetwork), R.id.ll_chatManage,
						2);
				return;
			}
			// The switch stays hidden behind the spinner until handleResult gets a what 2 message.
			// Success, failure and exception paths all send one.
			noDisturbSwitch.setVisibility(View.GONE);
			noDisturbProgress.setVisibility(View.VISIBLE);
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// The string sent is the notification state, the inverse of
						// do-not-disturb. With noDisturbOn true, "on" is sent; on success the flag
						// becomes false and "off" is posted.
						if (isNoDisturbOn()) {
							if (XmppClient.getInstance().setNotification(
									jidFrom,
									jid + XmppClient.domainSuffix, "on")) {
								// Both branches reset the NotifyConfig count for this partner to 0
								// before updating the local flag.
								NotifyConfig.getInstance().updateCount(
										jid, 0);
								setNoDisturbOn(false);
								getHandler().obtainMessage(2,
										"off").sendToTarget();
							} else {
								getHandler().obtainMessage(2,
										"error").sendToTarget();
							}
						} else {
							if (XmppClient.getInstance().setNotification(
									jidFrom,
									jid + XmppClient.domainSuffix, "off")) {
								NotifyConfig.getInstance().updateCount(
										jid, 0);
								setNoDisturbOn(true);
								getHandler().obtainMessage(2,
										"on").sendToTarget();
							} else {
								getHandler().obtainMessage(2,
										"error").sendToTarget();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						getHandler().obtainMessage(2, "error")
								.sendToTarget();
					}
				}
			});
			break;
		case R.id.iv_forbidden:
			if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
				showTopPopupWithType(this, "提示", getResources().getString(
						R.string.NoteNetwork), R.id.ll_chatManage,
						2);
				return;
			}

			forbiddenSwitch.setVisibility(View.GONE);
			forbiddenProgress.setVisibility(View.VISIBLE);
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					try {
						// With blocking on, unblockUser is called; otherwise blockUser is called.
						// Either success sets the count to 1, flips forbiddenOn and posts "cancel"
						// or "forbidden" under what 3.
						if (isForbiddenOn()) {
							if (XmppClient.getInstance().unblockUser(
									jidFrom,
									jid + XmppClient.domainSuffix)) {
								NotifyConfig.getInstance().updateCount(
										jid, 1);
								// Flips the flag. Here it was true, so it becomes false.
								setForbiddenOn(!isForbiddenOn());
								getHandler().obtainMessage(3,
										"cancel").sendToTarget();
							} else {
								getHandler().obtainMessage(3,
										"error").sendToTarget();
							}
						} else {
							if (XmppClient.getInstance().blockUser(
									jidFrom,
									jid + XmppClient.domainSuffix)) {
								NotifyConfig.getInstance().updateCount(
										jid, 1);
								setForbiddenOn(!isForbiddenOn());
								getHandler().obtainMessage(3,
										"forbidden").sendToTarget();
							} else {
								getHandler().obtainMessage(3,
										"error").sendToTarget();
							}
						}

					} catch (Exception e) {
						getHandler().obtainMessage(3, "error")
								.sendToTarget();
						e.printStackTrace();
					}
				}
			});
			break;
		case R.id.rl_clear:
			// Only the positive button starts the deletion, on the medium pool. The negative
			// button just dismisses.
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
			builder.setTitle("提示");
			builder.setMessage("您即将清空聊天记录");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ThreadPools.getMediumPool().execute(new Runnable() {
								@Override
								public void run() {
									try {
										// The room id depends on the form of jidFrom. With jid
										// "abc" and jidFrom "r1@x" it is "abc/r1". With jidFrom
										// "r1" it is "abcr1".
										String roomId = "";
										if (jidFrom.contains("@")) {
											String[] arr = jidFrom
													.split("@");
											roomId = jid + "/" + arr[0];
										} else {
											roomId = jid + jidFrom;
										}

										// flag stays false unless the messages were deleted and
										// the chat list entry was then updated, so "clearOk" needs
										// both steps to succeed.
										boolean flag = false;
										ChatMessageStore msgStore = new ChatMessageStore(
												AppContext.getInstance().getContext());
										boolean deleted = msgStore.deleteMessagesByMap(roomId, (Nostalgic_Chat_Settings.this.app.getSession().getCyjId()),GameSettings.getLoginRole());
										// The message database is closed before the chat list DAO
										// is opened. It is closed even when the deletion fails.
										msgStore.closeDatabase();
										ChatListDao dao = new ChatListDao(
										AppContext.getInstance().getContext());
										if (deleted) {
											// Blanks the stored last-message fields for this room,
											// scoped to the session id and login role.
											flag = dao.updateLastContent(
													roomId, "", "", (Nostalgic_Chat_Settings.this.app.getSession().getCyjId()),GameSettings.getLoginRole());
										}
										dao.close();
										if (flag) {
											getHandler().obtainMessage(
													4,
													"clearOk").sendToTarget();
										} else {
											getHandler().obtainMessage(
													4,
													"clearError")
													.sendToTarget();
										}
									} catch (Exception e) {
										e.printStackTrace();
										getHandler()
												.obtainMessage(
														4,
														"clearError")
												.sendToTarget();
									}
								}
							});
						}
					});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onDestroy() {
		// Pairs with registerReceiver2 so the receiver does not outlive the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Runs on every return to the screen, so the switch images and flags are reloaded from
	 * NotifyConfig each time.
	 */
	@Override
	public void onResume() {
		String nickname = XmppClient.getConfig(jid, hostActivity);
		// Replaces the name only when the stored config value is non-blank and differs from the
		// current one.
		if (AppUtils.isNotBlank(nickname) && !nickname.equals(userName)) {
			userName = nickname;
			if (usernameView != null) {
				usernameView.setText(nickname);
			}
		}
		// 查看是否有屏蔽用户
		if (NotifyConfig.getInstance().hasUnreadFlag(jid)) {
			forbiddenOn = true;
			forbiddenSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_open));
		} else {
			forbiddenSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_close));
			forbiddenOn = false;
		}

		// NotifyConfig's top flag for this partner decides the do-not-disturb state.
		if (NotifyConfig.getInstance().hasTopFlag(jid)) {
			noDisturbOn = true;
			noDisturbSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_open));
		} else {
			noDisturbOn = false;
			noDisturbSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_close));
		}

		super.onResume();
	}

	private boolean isNoDisturbOn() {
		return noDisturbOn;
	}

	/**
	 * Both setters return the value just stored; the shown callers ignore it.
	 */
	private boolean setNoDisturbOn(boolean noDisturbOn) {
		this.noDisturbOn = noDisturbOn;
		return noDisturbOn;
	}

	private boolean isForbiddenOn() {
		return forbiddenOn;
	}

	private boolean setForbiddenOn(boolean forbiddenOn) {
		this.forbiddenOn = forbiddenOn;
		return forbiddenOn;
	}

	private SettingsHandler getHandler() {
		return handler;
	}

	/**
	 * The weak reference keeps pending messages from holding on to a finished activity. Messages
	 * that arrive after it has been collected are dropped. Because it is built in onCreate without
	 * a Looper argument, it delivers on the main thread.
	 */
	public static class SettingsHandler extends Handler {
		public WeakReference<Nostalgic_Chat_Settings> activityRef;

		public SettingsHandler(Nostalgic_Chat_Settings activity) {
			activityRef = new WeakReference<Nostalgic_Chat_Settings>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Nostalgic_Chat_Settings activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.handleResult(msg);
		}
	}

	/**
	 * what 2 is do-not-disturb, 3 is blocking and 4 is clearing. Any other what value changes
	 * nothing but the loading dismissal.
	 */
	public void handleResult(Message msg) {
		dismissLoading();
		String obj;
		switch (msg.what) {
		case 2:
			// 免打扰
			noDisturbProgress.setVisibility(View.GONE);
			noDisturbSwitch.setVisibility(View.VISIBLE);

			// Every sender passes a String, so the cast holds. Any value other than the two
			// success strings, including "error", gives the retry toast.
			obj = (String) msg.obj;
			if ("on".equals(obj)) {
				ToastUtil.showToast("免打扰已开启");
				noDisturbSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_open));
			} else if ("off".equals(obj)) {
				ToastUtil.showToast("免打扰已关闭");
				noDisturbSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_close));
			} else {
				ToastUtil.showToast("操作失败，请重试");
			}
			break;
		case 3:
			forbiddenProgress.setVisibility(View.GONE);
			forbiddenSwitch.setVisibility(View.VISIBLE);
			obj = (String) msg.obj;
			if ("cancel".equals(obj)) {
				forbiddenSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_close));
				ToastUtil.showToast(R.string.chat_manage_unforbidden);
			} else if ("forbidden".equals(obj)) {
				forbiddenSwitch.setImageBitmap(BitmapCache.getRawResourceBitmap(Nostalgic_Chat_Settings.this, R.drawable.nostalgi_switch_open));
				ToastUtil.showToast(R.string.chat_manage_forbidden);
			} else {
				ToastUtil.showToast("操作失败，请重试");
			}
			break;
		case 4:
			// 清除记录
			obj = (String) msg.obj;
			if ("clearOk".equals(obj)) {
				ToastUtil.showToast("删除聊天记录成功！");
				// Tells any local receiver that this partner's history, keyed by curId = jid, was
				// cleared.
				Intent intent = new Intent();
				intent.setAction("com.ixraro.asmack.clear.chat.record");
				intent.putExtra("curId", jid);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			} else {
				ToastUtil.showToast("删除聊天记录失败，请重试");
			}
			break;
		}
	}
}
