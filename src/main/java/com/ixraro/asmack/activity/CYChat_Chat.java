/*
 * Runs a one-to-one chat screen on top of CYChat_ChatBase, adding blocking, adding a friend, and a
 * banner that suggests adding this user as a friend. Work on pool threads (loading message pages
 * from chatMsgDao, blocking through XmppClient) never touches views; it posts numbered messages to
 * handler, and handleChatMessage reacts on the UI thread. onCreate sets the layout fields before
 * super.onCreate and then registers ChatReceiver. onDestroy unregisters the receiver and drops
 * pending handler messages.
 */
package com.ixraro.asmack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.CYSecurity_FriendVerify;
import com.ixraro.zzb.CYSecurity_pubinfo;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.AppUtils;
import unnamed.RoomMember;
import unnamed.ChatMessageHelper;
import unnamed.GlobalState;
import unnamed.CyjApi;
import unnamed.InputMethodUtil;
import unnamed.MessageAdapter;
import unnamed.NetworkUtil;
import unnamed.NotifyConfig;
import unnamed.PageState;
import unnamed.StatUtils;
import unnamed.StatusBarUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.ContactManager;
import unnamed.XmppClient;

public class CYChat_Chat extends CYChat_ChatBase {
	/**
	 * Registered in onCreate for the delete-friend broadcast and unregistered in onDestroy.
	 */
	public ChatReceiver chatReceiver;
	/** 认证状态查询返回 69 时置位，禁止发送消息 */
	public boolean forbidden2 = false;

	@Override
	public void sendText(String string) {
		// In the shown code forbidden2 is only ever set to true, so once the status query returns
		// 69 every later send on this screen is refused.
		if (forbidden2) {
			ToastUtil.show(R.string.cancel_des);
			return;
		}
		super.sendText(string);
	}

	@Override
	public boolean shouldShowTitle() {
		return false;
	}

	@Override
	public void handleChatMessage(Message msg) {
		super.handleChatMessage(msg);
		// The base class handles the message first. Codes not listed here get no extra handling in
		// this class.
		switch (msg.what) {
			case 13://拉黑失败
				String rs = (String) msg.obj;
				if (AppUtils.isNotBlank(rs)) {
					ToastUtil.show(rs);
				}
				break;
			case 1://消息记录加载完成
				// Loading finishes asynchronously, so the screen may already be closing when code
				// 1 arrives.
				if (hostActivity.isFinishing()) {
					return;
				}
				loadingBar.setVisibility(View.GONE);
				// msg.obj is the flag passed to loadMessages. A full reload, or having no adapter
				// yet, builds a new adapter and scrolls to the last row. Otherwise the existing
				// adapter is refreshed and row pageIndex, the size of the page just loaded, is
				// selected.
				if (((Boolean) msg.obj).booleanValue() || null == messageAdapter) {
					setTitle2(userName);
					messageAdapter = new MessageAdapter(this, messageList, "chat", chatOptions, jidFrom, "", this.handler, this.userName);
					listView.setAdapter(messageAdapter);
					listView.setSelection(listView.getCount() - 1);
				} else {
					messageAdapter.notifyDataSetChanged();
					listView.setSelection(this.pageIndex);
				}
				// savedInput was saved in loadMessages before the draft filled a blank input. It
				// is put back only if the field is still blank.
				if (AppUtils.isBlank(replyEdit.getText().toString())) {
					replyEdit.setText(this.savedInput);
					replyEdit.setSelection(this.savedInput.length());
				}
				// The offset grows by each page loaded into the same adapter. A new adapter starts
				// again from its own initial value.
				messageAdapter.positionOffset += this.pageIndex;
				break;
			case 9://刷新消息列表
				if (messageAdapter != null) {
					messageAdapter.notifyDataSetChanged();
				}
				break;
			case 4://操作失败
				ToastUtil.show("操作失败，请重试");
				break;
			case 5:
				// Closes the screen with result code 2 and shows extraText, which is set outside
				// this class.
				this.setResult(2);
				ToastUtil.show(this.extraText);
				finish();
				break;
			case 6:
				this.updateCloseButton();
				break;
			case 1003://拉黑成功
				// The worker thread has already toggled forbidden before posting 1003, so the
				// banner is updated from the new value.
				this.refreshForbiddenState();
				this.updateCloseButton();
				ToastUtil.show(R.string.chat_manage_forbidden);
				break;
			case 1000://添加好友
				// equals is called on the literal, so a null or any other msg.obj does nothing.
				if ("ok".equals(msg.obj)) {
					friendNoteLayout.setVisibility(View.GONE);
					ToastUtil.show("好友添加成功！");
				} else if ("verify".equals(msg.obj)) {
					Intent intent = new Intent(hostActivity, CYSecurity_FriendVerify.class);
					intent.putExtra("UserName", userName);
					intent.putExtra("UserId", userId);
					this.startActivity(intent);
				}
				break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_helpbtn:
				InputMethodUtil.hideSoftInput(hostActivity);
				// Ids with the pub_ prefix open the public account info page. All other ids open
				// the chat management page.
				if (this.userId.startsWith("pub_")) {
					Intent pubInfo = new Intent(this, CYSecurity_pubinfo.class);
					pubInfo.putExtra("pubId", this.userId);
					pubInfo.putExtra("name", this.userName);
					pubInfo.putExtra("pubNews", false);
					this.startActivity(pubInfo);
				} else {
					Intent chatManage = new Intent(this, CYChat_ChatManage.class);
					chatManage.putExtra("jid", userId);
					chatManage.putExtra("jidFrom", jidFrom);
					chatManage.putExtra("userHead", userHead);
					chatManage.putExtra("userName", userName);
					this.startActivity(chatManage);
				}
				break;

			case R.id.bt_addFriend://添加好友
				StatUtils.onEvent(hostActivity, "AddFriend14", "一对一聊天页的加好友", 1);
				XmppUserBean xtUserBean = new XmppUserBean(userId);
				// The outcome comes back to handleChatMessage as code 1000, carrying "ok" or
				// "verify".
				this.addContact(this.handler, "0", xtUserBean, "6");
				break;
			case R.id.bt_forbidden:
				showTopPopup(this, "拉黑用户", "您将无法接收该用户的信息", R.id.ll_chat);
				break;
			case R.id.bt_Ok://确认拉黑
				dismissSharePopup();
				requestCode = -1;
				// A dialog type above -1 shows that dialog instead of blocking. Blocking only runs
				// when the type is -1 or lower and the network is available.
				if (getDialogType() > -1) {
					NetworkUtil.showDialog(hostActivity, getDialogType());
				} else {
					if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
						showTopPopupWithType(this, "提示",getResources().getString(R.string.NoteNetwork), R.id.ll_chat, 2);
						return;
					}
					// Views are not touched on this thread. Success is reported as code 1003 and
					// failure or an exception as code 13, each with the text to show.
					ThreadPools.getLargePool().execute(new Runnable() {
						@Override
						public void run() {
							try {
								boolean result = XmppClient.getInstance().blockUser(jidFrom, userId + XmppClient.domainSuffix);
								if (result) {
									NotifyConfig.getInstance().updateCount(userId, 1);
									// forbidden is flipped rather than set, so each successful
									// call inverts the current value.
									forbidden = !forbidden;
									handler.obtainMessage(1003, "拉黑成功").sendToTarget();
								} else {
									handler.obtainMessage(13, "拉黑失败，请稍候再试").sendToTarget();
								}
							} catch (Exception e) {
								e.printStackTrace();
								handler.obtainMessage(13, "拉黑失败，请稍候再试").sendToTarget();
							}
						}
					});
				}
				break;
			case R.id.iv_close:
				// The flag is stored per user, so updateCloseButton keeps the banner hidden on
				// later visits too.
				ChatMessageHelper.putPref(hostActivity, "IM_Chat_Close" + this.userId, 1);
				friendNoteLayout.setVisibility(View.GONE);
				break;
			default:
				super.onClick(view);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These are assigned before super.onCreate, so the base setup already sees them.
		this.layoutResId = R.layout.layout_chat_chat;
		this.helpIconRes = R.drawable.icon_title_more;
		StatusBarUtil.setStatusBar(this, 0, null);
		super.onCreate(savedInstanceState);
		chatReceiver = new ChatReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ixraro.asmack.delFriend.fromInfo");
		LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, filter);
		// pageState must exist before loadMessages(true), because the worker thread writes the
		// counts into it.
		this.pageState = new PageState();
		if (this.forbidden) {
			ToastUtil.show("该好友已经被您拉黑");
		}
		initViews2();
		loadMessages(true);
	}

	@Override
	public void onDestroy() {
		// Removing queued messages keeps results posted by pool threads after destruction from
		// being handled.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		try {
			if (chatReceiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A public account shows its icon only when auth is 1. Any other user shows the
			// certification icon when the auth flag check passes.
			if (this.userId.startsWith("pub_")) {
				if (1 == this.auth) {
					setTitleIconResource(R.drawable.chat_icon_pubacc);
				}
			} else {
				if (ChatMessageHelper.isFlagSet(this.auth, -1)) {
					setTitleIconResource(R.drawable.renzhengcard);
				}
			}
			// A contact entry's name replaces userName when one exists, and the title then uses
			// it.
			RoomMember avatarItem = ContactManager.getInstance().getEntry(userId);
			if (avatarItem != null) {
				userName = avatarItem.getName();
			}
			setTitle2(userName);
			this.refreshForbiddenState();
			this.updateCloseButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载消息记录
	 *
	 * @param flag 是否重新加载
	 */
	@Override
	public void loadMessages(final boolean flag) {
		// The text is saved here, before setText(draftText) below fills the input if it is
		// blank while the worker thread still runs.
		savedInput = this.replyEdit.getText().toString();
		//query attestation status
		if (flag) {
			// The status is queried only on a full reload. A ret of 69 blocks sending through
			// forbidden2.
			CyjApi.queryCerStatus(this, userId).subscribe(response -> {
				if (response.getRet() == 69) {
					forbidden2 = true;
					ToastUtil.show(R.string.cancel_des);
				}
			});
		}

		ThreadPools.getMediumPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					chatMsgDao.openDb(hostActivity);
					//重新加载时计算总页数
					if (flag) {
						// On a full reload, totalPage = ceil(count / 20). For example, 45 messages
						// give ceil(2.25) = 3 pages and hasMore is true, while 20 messages give 1
						// page and 0 messages give 0 pages, both with hasMore false.
						lastTime = loadingHelper.getServerTime();
						pageState.setTotalCount(chatMsgDao.countChatMessages(userId, app.getCyjUser().getCyjId()));
						pageState.setPage("1");
						int totalPage = (int) Math.ceil(pageState.getTotalCount() / 20.0);
						pageState.setPageCount(totalPage);
						if (totalPage > 1) {
							pageState.setHasMore(true);
						} else {
							pageState.setHasMore(false);
						}
					}
					// Paging with nothing more to load reports code 2 and stops.
					if (!flag && !pageState.hasMore()) {
						handler.sendEmptyMessage(2);
						return;
					}

					//从数据库中获取消息
					List<XmppMessageBean> messageList = chatMsgDao.loadMessagePage(userId, pageState,
							lastTime, app.getCyjUser().getCyjId(), jidFrom);
					// A null page reports code 3. An empty list continues with pageIndex 0.
					if (messageList == null) {
						handler.sendEmptyMessage(3);
						return;
					}
					//设置滑动位置
					pageIndex = messageList.size();

					for (XmppMessageBean message : messageList) {
						// Types 1000, 2000 and 1001 are forwarded without a user bean. Every other
						// message gets the peer's name and head when isFrom is true, and the
						// user's own otherwise.
						if (1000 == message.getMessageType() ||
								2000 == message.getMessageType() ||
								1001 == message.getMessageType()) {
							handler.obtainMessage(2001,
									message).sendToTarget();
							continue;
						}
						XmppUserBean xtUserBean = new XmppUserBean("0");
						if (message.isFrom()) {
							xtUserBean.setNickName(userName);
							xtUserBean.setUserHead(userHead);
						} else {
							xtUserBean.setNickName(selfNickName);
							xtUserBean.setUserHead(selfHead);
						}
						message.setUserBean(xtUserBean);
						handler.obtainMessage(2001,
								message).sendToTarget();
					}

					//当前页数据不满一页则不允许上拉加载更多
					if (pageIndex < 20) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								listView.setNoMore(true);
							}
						});
					}
					// Code 1 is posted after every 2001 on the same handler, so all rows are
					// queued before the completion step runs.
					handler.obtainMessage(1,
							flag).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
			}

		});
		// This runs on the UI thread right after the worker is queued, which is why savedInput is
		// captured first and restored by code 1.
		if (AppUtils.isBlank(this.replyEdit.getText().toString())) {
			this.replyEdit.setText(this.draftText);
		}
		if (!AppUtils.isBlank(this.draftText)) {
			InputMethodUtil.showSoftInput(this, 200);
			this.replyEdit.setSelection(this.replyEdit.getText().toString().length());
		}
	}

	public final void initViews2() {
		Button btAddFriend = findViewById(R.id.bt_addFriend);
		Button btForbidden = findViewById(R.id.bt_forbidden);
		ImageView closeButton = findViewById(R.id.iv_close);
		btAddFriend.setOnClickListener(this);
		btForbidden.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	public final void updateCloseButton() {
		// Only ids with the cyj_ prefix have the banner. substring(4) strips that four-character
		// prefix for the friend lookup.
		if (!userId.startsWith("cyj_")) {
			return;
		}
		int userClosed = ChatMessageHelper.getIntPref(hostActivity, "IM_Chat_Close" + userId);
		// The banner stays hidden once the user has closed it; otherwise it is hidden for friends
		// and blocked users.
		if (userClosed > 0) {
			friendNoteLayout.setVisibility(View.GONE);
		} else {
			boolean isFriend = ContactManager.getInstance().isCyjFriend(userId.substring(4));
			if (isFriend || forbidden) {
				friendNoteLayout.setVisibility(View.GONE);
			} else {
				friendNoteLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public class ChatReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String uid = intent.getStringExtra("jid");
				if (uid == null) {
					return;
				}
				// The screen closes when the broadcast jid contains this user's id followed by the
				// domain suffix. A missing extra is ignored.
				if (uid.contains(userId + XmppClient.domainSuffix)) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public XmppUserBean getUserBean(String msgId) {
		// The bean always carries the peer's name and head, whatever msgId is passed.
		XmppUserBean userBean = new XmppUserBean(msgId);
		userBean.setNickName(this.userName);
		userBean.setUserHead(this.userHead);
		return userBean;
	}
}
