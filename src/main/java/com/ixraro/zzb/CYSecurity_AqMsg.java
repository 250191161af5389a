/*
 * Shows the push messages stored in the local database as a list and opens a detail screen for a
 * tapped row. loadMessages rebuilds msgList from the push-info table on every resume, after the
 * clear dialog succeeds, and when a local "com.ixraro.new.msg" broadcast arrives. That broadcast
 * reaches NewMsgReceiver, which posts message 20 to MsgHandler, and the handler calls refresh2 on
 * the activity. The payload field is shared: loadMessages overwrites it while parsing, and
 * onItemClick sets it just before reportMsgRead reads it.
 */
package com.ixraro.zzb;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.sharefunc.DBLogic.DBColumnIdNameForPushMsg;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import unnamed.CryptoUtil;
import unnamed.ToastUtil;
import unnamed.ConfigStore;
import unnamed.ActivityLauncher;
import unnamed.MsgListAdapter;
import unnamed.DeviceInfoReporter;
import unnamed.PayloadBean;
import unnamed.PushInfoBean;
import unnamed.CyjApi;

/**
 * Lists the push messages stored in the local database. The list reloads on every resume and
 * whenever a local "com.ixraro.new.msg" broadcast arrives.
 */
public class CYSecurity_AqMsg extends BaseActivity {
	public NotificationManager	notificationManager;
	public NewMsgReceiver		msgReceiver;
	// 设置消息列表
	public ArrayList<HashMap<String, Object>>	msgList		= new ArrayList<HashMap<String, Object>>();
	/** 设置适配器 **/
	public MsgListAdapter						adapter;
	// 当前通知的详细信息
	public PayloadBean							payload;
	// listView列表控件
	public ListView								listView;
	// UI界面更新handler
	public MsgHandler							msgHandler	= null;

	/**
	 * Needs adapter and notificationManager to be set already, which onCreate does before calling
	 * this. It also creates msgHandler, so it must run before the receiver is registered.
	 */
	public final void initListView() {
		// 设置消息列表
		listView = (ListView) findViewById(R.id.lv_aqMsg);
		listView.setSelector(R.drawable.hide_listview_yellow);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		// 绑定handler
		msgHandler = new MsgHandler(this);
		// 清空通知栏内容
		notificationManager.cancel(1);
		notificationManager.cancel(2);
		notificationManager.cancel(3);
		notificationManager.cancel(4);
		notificationManager.cancel(5);
	}

	/**
	 * 告诉消息推送平台有收到此消息
	 */
	public void reportMsgRead() {
		// payload holds the message that onItemClick set before this call. When it is null,
		// nothing is reported.
		if (payload == null)
			return;
		// The report carries the encoded push id, the current user's id, the message kind and id,
		// and the time in whole seconds.
		String pushId = CryptoUtil.encode(ConfigStore.getPushId());
		String cyjId = (((CYSecurity_Application) getApplicationContext()).getCyjUser()).getCyjId();
		// Truncates milliseconds to seconds, for example 12345 ms becomes 12 s.
		long reportTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
		CyjApi.sendTopicCommentReply(pushId,
				payload.getMsgKind(), payload.getMessageId(), cyjId,
				"AND-2", reportTime,
				"Native").execute();
	}

	/*
	 * 更新未读消息条目
	 */
	public void decrementUnreadCount() {
		// Floors the stored unread count at zero: 3 becomes 2, and 0 stays 0.
		int unreadCount = ConfigStore.getAqCount();
		if (unreadCount == 0) {
			unreadCount = 0;
			ConfigStore.setAqCount(unreadCount);
		} else {
			unreadCount = unreadCount - 1;
			ConfigStore.setAqCount(unreadCount);
		}
	}

	/**
	 * 各点击事件处理
	 * 
	 * @param view
	 *            --- 单击事件控件
	 */
	@Override
	public void onClick(View view) {
		// 根据单击事件控件ID执行不同动作
		switch (view.getId()) {
			// 后退按钮
			case R.id.bt_backbtn:
				CYSecurity_AqMsg.this.finish();
				break;
			// The help button is titled "清空" in onCreate, so this branch runs the clear-all
			// confirmation.
			case R.id.bt_helpbtn_new:
				DeviceInfoReporter.sendMappedEvent(hostActivity, "clickMsgSetClear");
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(getResources().getString(
						R.string.StrTip));
				dialog.setMessage("是否删除所有历史消息？");
				dialog.setPositiveButton(getResources().getString(
						R.string.str_OK), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String payLoad_Md5 = ConfigStore
								.getNativeMd5();
						// On a true result the unread count is reset to 0 and the list is
						// reloaded; on false only the toast is shown.
						if (getDbLogic().hasNewPushMsg(payLoad_Md5)) {
							ToastUtil.show("消息已删除成功");
							ConfigStore.setAqCount(0);
							CYSecurity_AqMsg.this.loadMessages();
						} else {
							ToastUtil.show("默认消息不能删除");
						}
					}
				});
				dialog.setNegativeButton(getResources().getString(
						R.string.StrCancle), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
				dialog.create().show();
				break;
		}
	}

	/**
	 * 按键事件监听器
	 * 
	 * @param keyCode
	 *            --- 按键
	 * @param event
	 *            --- 触发事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of BACK finishes the activity and is consumed; repeated key events
		// go to the base class.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			// 推出
			this.finish();

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化设置消息列表
	 * 
	 */
	@Override
	public void onCreate(Bundle paramBundle) {
		// These fields are assigned before super.onCreate, while the adapter, the notification
		// manager and the list setup come after it and use hostActivity.
		this.pageName = "安全消息界面";
		this.layoutResId = R.layout.layout_aqmsg;
		this.titleText = "消 息";
		this.helpButtonText = "清空";
		super.onCreate(paramBundle);
		adapter = new MsgListAdapter(hostActivity, msgList);
		notificationManager = (NotificationManager) hostActivity.getSystemService(Context.NOTIFICATION_SERVICE);
		initListView();
		// 定义广播接收器
		msgReceiver = new NewMsgReceiver();
		// 设置广播接收器的过滤器
		IntentFilter msgFilter = new IntentFilter();
		msgFilter.addAction("com.ixraro.new.msg");
		// 注册广播接收器
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, msgFilter);
	}

	public class NewMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Goes through the handler instead of reloading here, so the reload runs as a separate
			// message on the handler's thread.
			Message handlerMsg = msgHandler.obtainMessage(20);
			handlerMsg.sendToTarget();
		}
	}

	/**
	 * Static, with only a weak reference to the activity, so a queued message does not keep a
	 * finished activity in memory; when the activity is gone the message is dropped.
	 */
	public static class MsgHandler extends Handler {
		public WeakReference<CYSecurity_AqMsg>	mActivity;

		public MsgHandler(CYSecurity_AqMsg activity) {
			mActivity = new WeakReference<CYSecurity_AqMsg>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CYSecurity_AqMsg theActivity = mActivity.get();
			if (theActivity == null)
				return;
			switch (msg.what) {
				case 20:
					theActivity.refresh2();
					break;
			}
		}
	}

	public void refresh2() {
		this.loadMessages();
	}

	/**
	 * 各条目点击动作监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			if (parent.getId() == R.id.lv_aqMsg) {
				DeviceInfoReporter.sendMappedEvent(hostActivity, "showMsgDetail");
				// The unread count is decremented only when the row's ISNEW value is "1".
				if ("1".equals(msgList.get(position).get("ISNEW")))
					decrementUnreadCount(); // 更新未读消息条目
				// 告诉消息推送平台有收到此消息
				payload = (PayloadBean) msgList.get(position).get("PAYLOAD");
				// reportMsgRead reads the payload field, so the assignment above must come before
				// this call.
				reportMsgRead();

				PayloadBean entity = (PayloadBean) msgList.get(position)
						.get("PAYLOAD");
				String LoginCity = (String) msgList.get(position).get("CITY");
				String isNew = (String) msgList.get(position).get("ISNEW");
				String OldPayLoadMd5 = (String) msgList.get(position).get(
						"OLDMD5");
				PushInfoBean pushInfoBean = new PushInfoBean(entity, LoginCity);
				String MsgType = entity.getMsgKind();
				// The row's message kind picks the target: these five kinds open
				// CYSecurity_PushInfoMore with the login details as extras; any kind not listed in
				// this chain only gets the unread update and the read report.
				if ("2".equals(MsgType) || "1".equals(MsgType)
						|| "j".equals(MsgType) || "6".equals(MsgType) || "n".equals(MsgType)) { // 用户登录信息消息

					if ("1".equals(isNew)) {
						DeviceInfoReporter.sendMappedEvent(hostActivity, "msgReadNewMsg");
					}
					DeviceInfoReporter.sendMappedEvent(hostActivity, "showMsgLoginDetail");
					// 取出详细登录信息
					Intent i1 = new Intent(hostActivity, CYSecurity_PushInfoMore.class);
					i1.putExtra("LoginAccount",
							pushInfoBean.getLoginAccount());
					i1.putExtra("LoginType", pushInfoBean.getLoginType());
					i1.putExtra("LoginDate", pushInfoBean.getLoginDate());
					i1.putExtra("LoginCity", LoginCity);
					i1.putExtra("LoginIP", pushInfoBean.getLoginIP());
					i1.putExtra("OldPayLoadMd5", OldPayLoadMd5);
					i1.putExtra("MsgType", MsgType);
					i1.putExtra("NotifyFlag", entity.getNotifyFlag()); // 通知标识
					i1.putExtra("PushCnMaster", entity.getCnMaster()); // 推送消息内容
					i1.putExtra("payloadContent", pushInfoBean.getPayloadContent());

					i1.putExtra("payloadExtend", entity.getMsgExtend());
					startActivity(i1);
				} else if ("q".equals(MsgType)) {
					if ("1".equals(isNew)) {
						DeviceInfoReporter.sendMappedEvent(hostActivity, "msgReadNewMsg");
					}
					ActivityLauncher.openPushInfoMore(hostActivity, pushInfoBean.getPayloadContent(), entity.getMsgExtend(), pushInfoBean.getPushInfoContent(), OldPayLoadMd5, MsgType, pushInfoBean.getPushMsgType(), entity.getCnMaster());
				} else if ("4".equals(MsgType) || "m".equals(MsgType)
						|| "o".equals(MsgType) || "3".equals(MsgType)) { // 静态页面消息
					if ("1".equals(isNew)) {
						DeviceInfoReporter.sendMappedEvent(hostActivity, "msgReadNewMsg");
					}

					DeviceInfoReporter.log("extend_" + pushInfoBean.getExtendUrl());
					ActivityLauncher.openInnerBrowserWithPayMd5(hostActivity, pushInfoBean.getExtendUrl(), pushInfoBean.getPushMsgType(), OldPayLoadMd5);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void onDestroy() {
		// 注销广播接收器
		LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
		adapter.clear();
		// Removing pending message 20 stops a queued reload from running after the activity is
		// destroyed.
		if (msgHandler != null)
			msgHandler.removeMessages(20);
		super.onDestroy();
	}

	/**
	 * 重新显示到最前面时调用
	 * 
	 * @see 在onCreate之后调用；从其他Activity回到当前Activity也会调用该函数
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadMessages();
	}

	// 重新获取消息
	public final void loadMessages() {
		// Clearing first keeps rows from an earlier load from being listed twice.
		this.msgList.clear();
		String tableName = super.getResources().getString(
				R.string.StrSqKeyAllPushInfo);
		Cursor cursor = getDbLogic().getDbHelper().query(tableName,
				null);
		String PayLoad = null;
		String PayLoad_Md5 = null;
		String InfoDate = null;
		String City = null;
		String IsNew = null;
		while (cursor.moveToNext()) {
			PayLoad = cursor.getString(cursor
					.getColumnIndex(DBColumnIdNameForPushMsg.PayLoadS
							.getColumnName()));
			InfoDate = cursor.getString(cursor
					.getColumnIndex(DBColumnIdNameForPushMsg.GetInfoDateS
							.getColumnName()));
			City = cursor.getString(cursor
					.getColumnIndex(DBColumnIdNameForPushMsg.CityS
							.getColumnName()));
			IsNew = cursor.getString(cursor
					.getColumnIndex(DBColumnIdNameForPushMsg.IsNewS
							.getColumnName()));
			PayLoad_Md5 = cursor.getString(cursor
					.getColumnIndex(DBColumnIdNameForPushMsg.PayLoad_Md5S
							.getColumnName()));
			// Reuses the payload field as scratch, so after the loop it holds the last row's parse
			// result.
			payload = new PayloadBean();
			payload = payload.parse(PayLoad);
			// Rows whose payload does not parse to a non-null bean are skipped, so the list can be
			// shorter than the table.
			if (payload != null) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("PAYLOAD", this.payload);
				item.put("INFODATE", InfoDate);
				item.put("CITY", City);
				item.put("ISNEW", IsNew);
				item.put("OLDMD5", PayLoad_Md5);
				this.msgList.add(item);
			}
		}
		cursor.close();
		// Called once after the cursor is closed, so the list view redraws over the complete new
		// list.
		adapter.notifyDataSetChanged();
	}
}
