/*
 * Shows the settings screen for a one-to-one chat: the chat partner as a member tile, switches for
 * do-not-disturb and blocking, and an action to clear the chat history. onResume reads both switch
 * states from NotifyConfig. A click on a switch swaps its icon for a progress bar and runs the
 * XMPP request on a pool thread. Each worker reports a result code plus a string through
 * ManageHandler, and handleManageMessage then updates the icons and shows a toast on the UI
 * thread. Clearing history goes through a confirm dialog, runs the database work on a pool thread
 * and reports back the same way. A local "click.chat" broadcast closes the screen.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_UserRoleDetail;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.GridViewInScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BitmapCache;
import unnamed.ChatMsgDao;
import unnamed.ChatterListDao;
import unnamed.GlobalState;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.RoomMember;
import unnamed.RoomMemberAdapter;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

public class CYChat_ChatManage extends BaseActivity {
	/**
	 * The bare jid without XmppClient.domainSuffix; the suffix is added only when calling
	 * XmppClient.
	 */
	public String chatJid;// Subscriable的id
	/**
	 * Falls back to GlobalState.lastAccount when the intent extra "jidFrom" is blank.
	 */
	public String fromJid;// 登录用户的id
	public String userName;// Subscriable的name
	public String userHead;// Subscriable的头像地址

	/**
	 * Always at index 0 of memberList; onResume relies on this when it renames the first item.
	 */
	public RoomMember chatMember;

	public ImageView ivNoDisturb;// 功能收获免打扰，按键按钮
	public ImageView ivForbidden;// 功能屏蔽会话，按键按钮

	public ProgressBar pbNoDisturb;// 免打扰方法使用网络加载状态
	public ProgressBar pbForbidden;// 屏蔽会话使用网络加载状态

	/**
	 * Read from NotifyConfig on every onResume and flipped by the worker thread only after the
	 * server call succeeds.
	 */
	public boolean isNoDisturb;// 是否免打扰
	public boolean isForbidden;// 是否屏蔽

	public ClickReceiver clickReceiver;

	public List<RoomMember> memberList;
	public GridViewInScrollView gv_memberList;
	public RoomMemberAdapter<RoomMember> roomMemberAdapter;
	/**
	 * Receives result codes 2 (do-not-disturb), 3 (block) and 4 (clear history) from worker
	 * threads.
	 */
	public ManageHandler handler;
	
	public View rl_noDisturb;
	public View rl_forbidden;
	public View rl_clear;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These page settings are assigned before super.onCreate is called.
		pageName = "个人聊天管理";
		layoutResId = R.layout.layout_chat_chat_manage;
		titleText = "聊天信息";
		super.onCreate(savedInstanceState);

		fromJid = getIntent().getStringExtra("jidFrom");
		if(AppUtils.isBlank(fromJid)){
			fromJid = GlobalState.lastAccount;
		}
		chatJid = getIntent().getStringExtra("jid");
		userName = getIntent().getStringExtra("userName");
		userHead = getIntent().getStringExtra("userHead");

		handler = new ManageHandler(this);
		
		clickReceiver = new ClickReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.ixraro.asmack.click.chat");
		// Unregistered in onDestroy, so any broadcast on this action finishes the screen only
		// while it is alive.
		LocalBroadcastManager.getInstance(this).registerReceiver(clickReceiver, myIntentFilter);
		initViews();
	}
	/**
	 * 初始化View
	 */
	public final void initViews() {
		gv_memberList = (GridViewInScrollView) this
				.findViewById(R.id.gv_memberList);
		gv_memberList.setSelector(R.drawable.hide_listview_yellow);
		// 添加成员列表中固定的项：聊天对象和"+"按钮
		memberList = new ArrayList<RoomMember>();
		chatMember = new RoomMember(chatJid);
		chatMember.setName(userName);
		chatMember.setAvatar(userHead);
		if (chatMember != null) {
			memberList.add(chatMember);
		}
		// chatJid must not be null at this point; a null extra would make this call throw.
		if(!chatJid.startsWith("tl_")){
			// 非团队会话时显示"+"，用于邀请好友加入群聊
			RoomMember room = new RoomMember(chatJid);
			room.setType(1);
			memberList.add(room);
		}

		roomMemberAdapter = new RoomMemberAdapter<RoomMember>(this, memberList,
				0);

		gv_memberList.setAdapter(roomMemberAdapter);

		gv_memberList.setOnItemClickListener(this);
		
		rl_noDisturb =findViewById(R.id.rl_noDisturb);
		rl_noDisturb.setOnClickListener(this);
		ivNoDisturb = (ImageView) this.findViewById(R.id.iv_noDisturb);
		pbNoDisturb = (ProgressBar) this.findViewById(R.id.pb_noDisturb);
		
		rl_forbidden =findViewById(R.id.rl_forbidden);
		rl_forbidden.setOnClickListener(this);
		ivForbidden = (ImageView) this.findViewById(R.id.iv_forbidden);
		pbForbidden = (ProgressBar) this.findViewById(R.id.pb_forbidden);

		rl_clear = findViewById(R.id.rl_clear);
		rl_clear.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_backbtn:
			finish();
			break;
		// The DAO calls run on a pool thread and post code 4 with "clearOk" or "clearError". Any
		// exception is caught and also reported as "clearError".
		case R.id.rl_clear:
			AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
			builder.setTitle("提示");
			builder.setMessage("您即将清空聊天记录");
			
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog,
								int which) {
							dialog.dismiss();
							ThreadPools.getMediumPool().execute(new Runnable() {
								public void run() {
									try {
										ChatterListDao chatterListDao = new ChatterListDao(
												hostActivity);

										// The conversation's stored last content is overwritten
										// with a single space before the messages are deleted.
										chatterListDao.updateLastContent(
												chatJid, " ", app
														.getCyjUser().getCyjId());
										chatterListDao.close();

										// 清除聊天记录时，数据库删除与chatJid相关的消息记录
										ChatMsgDao chatMsgDao = new ChatMsgDao(
												hostActivity);
										boolean flag = chatMsgDao
												.deleteMessageFriends(chatJid, app.getCyjUser().getCyjId());
										chatMsgDao.close();
										if (flag) {
											handler.obtainMessage(4, "clearOk")
													.sendToTarget();
										} else {
											handler.obtainMessage(4,
													"clearError")
													.sendToTarget();
										}

									} catch (Exception e) {
										e.printStackTrace();
										handler.obtainMessage(4, "clearError")
												.sendToTarget();
									}

								}
							});
						}
					});
			
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.create().show();
			
			break;
		case R.id.rl_forbidden:
			// The icon is hidden while a request is running, so a second tap during that time does
			// nothing.
			if (ivForbidden.getVisibility() != View.VISIBLE) {
				return;
			}
			if(!NetworkUtil.isNetworkAvailable(hostActivity)){
				showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),R.id.ll_chatManage, 2);
				return;
			}
			ivForbidden.setVisibility(View.GONE);
			pbForbidden.setVisibility(View.VISIBLE);
			// Picks blockUser or unblockUser from the current isForbidden value. On success it
			// flips the flag and reports "forbidden" or "cancel"; on a failed call or an exception
			// it reports "error", and the flag stays as it was.
			ThreadPools.getLargePool().execute(new Runnable() {
				public void run() {
					try {
						if (isForbidden) {
							// 如果已经屏蔽用户
							boolean flag = XmppClient
									.getInstance()
									.unblockUser(
											fromJid,
											chatJid
													+ XmppClient.domainSuffix);

							if (flag) {
								// Both the block and the unblock path pass 1 to updateCount, and
								// onResume later reads the stored state back with hasUnreadFlag.
								NotifyConfig.getInstance()
										.updateCount(chatJid, 1);
								isForbidden = !isForbidden;
								handler.obtainMessage(3, "cancel").sendToTarget();
							} else {
								handler.obtainMessage(3, "error").sendToTarget();
							}
						} else {
							boolean flag = XmppClient
									.getInstance()
									.blockUser(
											fromJid,
											chatJid
													+ XmppClient.domainSuffix);

							if (flag) {
								NotifyConfig.getInstance()
										.updateCount(chatJid, 1);
								isForbidden = !isForbidden;
								handler.obtainMessage(3, "forbidden").sendToTarget();
							} else {
								handler.obtainMessage(3, "error").sendToTarget();
							}
						}
					} catch (Exception e) {
						handler.obtainMessage(3, "error").sendToTarget();
						e.printStackTrace();
					}
				}
			});
			break;

		case R.id.rl_noDisturb:
			if (ivNoDisturb.getVisibility() != View.VISIBLE) {
				return;
			}
			if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
				showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),R.id.ll_chatManage, 2);
				return;
			}
			ivNoDisturb.setVisibility(View.GONE);
			pbNoDisturb.setVisibility(View.VISIBLE);

			ThreadPools.getLargePool().execute(new Runnable() {
						public void run() {
							try {
								// The value sent is the new server state. If isNoDisturb is true,
								// it sends "on" to turn notifications back on and reports "off"
								// for the switch. If it is false, it sends "off" and reports "on".
								if (isNoDisturb) {
									boolean flag = XmppClient
											.getInstance()
											.setNotification(
													fromJid,
													chatJid
															+ XmppClient.domainSuffix,
													"on");
									if (flag) {
										// Both branches pass 0 to updateCount, and onResume reads
										// the stored state back with hasTopFlag.
										NotifyConfig.getInstance()
												.updateCount(chatJid, 0);
										isNoDisturb = false;
										handler.obtainMessage(2, "off")
												.sendToTarget();
									} else {
										handler.obtainMessage(2, "error")
												.sendToTarget();
									}

								} else {
									boolean flag = XmppClient
											.getInstance()
											.setNotification(
													fromJid,
													chatJid
															+ XmppClient.domainSuffix,
													"off");
									if (flag) {
										NotifyConfig.getInstance()
												.updateCount(chatJid, 0);
										isNoDisturb = true;
										handler.obtainMessage(2, "on")
												.sendToTarget();
									} else {
										handler.obtainMessage(2, "error")
												.sendToTarget();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(2, "error").sendToTarget();
							}
						}
					});

			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Item 0 is the chat partner and any item of type 1 is the invite item; a null entry is
		// ignored.
		final RoomMember roommember = memberList.get(position);
		if (roommember == null) {
			return;
		}
		if (roommember.getType() == 1) {
			// 邀请聊天
			// 我的好友，邀请好友加入群聊，进入群聊创建页面
			Intent intent = new Intent(CYChat_ChatManage.this,
					CYChat_RoomCreate.class);
			intent.putExtra("which", "群聊");
			intent.putExtra("defaultUserId", chatMember.getJid());
			intent.putExtra("defaultUserName", chatMember.getName());
			startActivity(intent);
			return;
		} else {
			// Every item that is not the invite item opens the profile of chatMember, not of the
			// tapped entry.
			if(chatMember.getJid().startsWith("tl_")){
				// 团队
				Intent intent = new Intent(hostActivity, CYSecurity_UserRoleDetail.class);
				// Team jids (prefix "tl_") open the role detail screen with from=2; all other jids
				// open the personal home page with relationFromKey 10.
				intent.putExtra("from", 2);
				intent.putExtra("jid", chatMember.getJid());
				intent.putExtra("nickName", chatMember.getName());
				intent.putExtra("avatar", chatMember.getAvatar());
				startActivity(intent);
			}else{
				// 个人
				Intent intent = new Intent(CYChat_ChatManage.this,
						NaturalPersonHomeActivity.class);
				intent.putExtra("relationFromKey", 10);
				intent.putExtra("userJid", chatMember.getJid());
				intent.putExtra("nickName", chatMember.getName());
				intent.putExtra("avatar", chatMember.getAvatar());
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Refreshes the displayed name from XmppClient's stored config. The grid is redrawn only
		// when that name is non-blank and differs from the current name.
		String name = XmppClient.getConfig(chatJid, hostActivity);
		if (AppUtils.isNotBlank(name) && !name.equals(userName)) {
			userName = name;
			RoomMember member = memberList.get(0);
			member.setName(userName);
			roomMemberAdapter.notifyDataSetChanged();
		}
		// 读取存储的是否屏蔽信息
		isForbidden = NotifyConfig.getInstance().hasUnreadFlag(chatJid);
		if (isForbidden) {
			ivForbidden.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
					R.drawable.push_switch_on));
		} else {
			ivForbidden.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
					R.drawable.push_switch_off));
		}

		// 读取所存储的是否免打扰信息
		isNoDisturb = NotifyConfig.getInstance().hasTopFlag(chatJid);
		if (isNoDisturb) {
			ivNoDisturb.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
					R.drawable.push_switch_on));
		} else {
			ivNoDisturb.setImageBitmap(BitmapCache.getRawResourceBitmap(this,
					R.drawable.push_switch_off));
		}
		super.onResume();
	}


	public class ClickReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
		
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(clickReceiver);
		super.onDestroy();
	}

	/**
	 * Always runs on the UI thread through ManageHandler. The progress bar is hidden and the icon
	 * shown again before the result string picks which icon and toast to use.
	 */
	public void handleManageMessage(Message msg) {
		dismissLoading();
		switch (msg.what) {
		case 2:
			// 免打扰
			pbNoDisturb.setVisibility(View.GONE);
			ivNoDisturb.setVisibility(View.VISIBLE);
			String noDisturbFlag = (String) msg.obj;
			// Any string other than "on" or "off", such as "error", keeps the old icon and shows
			// the retry toast.
			if ("on".equals(noDisturbFlag)) {

				ToastUtil.show("免打扰已开启");
				// 设置开关图标为打开状态
				ivNoDisturb.setImageBitmap(BitmapCache.getRawResourceBitmap(
						this, R.drawable.push_switch_on));
			} else if ("off".equals(noDisturbFlag)) {
				ToastUtil.show("免打扰已关闭");
				// 设置开关图标为关闭状态
				ivNoDisturb.setImageBitmap(BitmapCache.getRawResourceBitmap(
						this, R.drawable.push_switch_off));
			} else {
				ToastUtil.show("操作失败，请重试");
			}
			break;
		case 3:
			// 聊天屏蔽
			pbForbidden.setVisibility(View.GONE);
			ivForbidden.setVisibility(View.VISIBLE);
			String forbiddenFlag = (String) msg.obj;
			if ("cancel".equals(forbiddenFlag)) {
				// 设置开关图标为关闭状态
				ivForbidden.setImageBitmap(BitmapCache.getRawResourceBitmap(
						this, R.drawable.push_switch_off));
				ToastUtil.show(R.string.chat_manage_unforbidden);
			} else if ("forbidden".equals(forbiddenFlag)) {

				ivForbidden.setImageBitmap(BitmapCache.getRawResourceBitmap(
						this, R.drawable.push_switch_on));
				ToastUtil.show(R.string.chat_manage_forbidden);

			} else {
				ToastUtil.show("操作失败，请重试");
			}
			break;
		case 4:
			// On success, sends a local "clear.chat.record" broadcast that carries the chat jid as
			// "curId".
			if ("clearOk".equals((String) msg.obj)) {
				ToastUtil.show("删除聊天记录成功！");
				Intent clearChatRecord = new Intent();
				clearChatRecord.setAction("com.ixraro.asmack.clear.chat.record");
				clearChatRecord.putExtra("curId",
						chatJid);
				LocalBroadcastManager.getInstance(this).sendBroadcast(clearChatRecord);
			} else {
				ToastUtil.show("删除聊天记录失败，请重试");

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the activity only through a WeakReference, so messages that arrive after the activity
	 * has been collected are dropped.
	 */
	public static class ManageHandler extends Handler {

		public WeakReference<CYChat_ChatManage> manageRef;

		public ManageHandler(CYChat_ChatManage frag) {
			manageRef = new WeakReference<CYChat_ChatManage>(frag);
		}

		@Override
		public void handleMessage(Message msg) {
			CYChat_ChatManage manage = manageRef.get();

			if (manage == null) {
				return;
			}

			manage.handleManageMessage(msg);
		}
	}
}
