/*
 * Serves as a base activity for friend list screens: it owns the full and the displayed lists of
 * XmppUserBean and a GroupedBase adapter over the displayed list. Row clicks arrive through
 * onItemSwapped as a view id plus a row index. They either open a user's home page or start an
 * add-friend request, and the relation key for both comes from sourceId. The add result comes back
 * through handleMsgBean with request code 1000. A local "reportFriend" broadcast then updates the
 * row that was clicked.
 */
package com.ixraro.asmack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_FriendVerify;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupedBase;
import unnamed.PositionChangeListener;
import unnamed.StatUtils;
import unnamed.ToastUtil;

public class CYChat_FriendBase extends BaseActivity implements PositionChangeListener {

	public List<XmppUserBean> friends;
	public List<XmppUserBean> displayedFriends;
	/**
	 * Stays null if the host activity is already finishing when initAdapter runs, so every use
	 * checks for null.
	 */
	public GroupedBase<XmppUserBean> adapter;

	// 所点击的项的位置(加好友请求成功后需要将选项设为已添加状态)
	public int selectedIndex;
	public AtomRetBean lastResult;
	// 上次点击的button
	public int lastSourceId;
	// 当前点击的button
	public int sourceId;
	public FriendReceiver receiver;

	/**
	 * The adapter is built over displayedFriends, so changes to that list show up after
	 * notifyDataSetChanged.
	 */
	public void initAdapter() {
		friends = new ArrayList<XmppUserBean>();
		displayedFriends = new ArrayList<XmppUserBean>();
		if (!hostActivity.isFinishing()) {
			adapter = new GroupedBase<XmppUserBean>(hostActivity,
					displayedFriends);
			adapter.setClickListener(this);
		}
	}
	
	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int reqCode) {
		dismissLoading();
		
		switch (reqCode) {
		case 1000:
			handleAddFriendResult(msgBean.getMsg());
			break;
		default:
			super.handleMsgBean(msgBean, reqCode);
			break;
		}
	}

	/**
	 * 将请求结果发送给eventHandler处理
	 */
	public void notifyResult() {
		if (lastResult == null) {
			eventHandler.obtainMessage(1, "exception").sendToTarget();
		} else {
			if (lastResult.getRet() != 27) {
				eventHandler.obtainMessage(lastResult.getRet(),
						lastResult.getMsg()).sendToTarget();
				eventHandler.obtainMessage(1, "exception").sendToTarget();
				return;
			}
			eventHandler.obtainMessage(27,
					new AtomMsgIDBean(lastResult.getStrewObj()))
					.sendToTarget();
		}
	}
	
	@Override
	public void onItemMoved(int from, int to) {
	}

	/**
	 * Here from is a clicked view id and to is the row index into displayedFriends.
	 */
	@Override
	public void onItemSwapped(int from, int to) {
		if (from == R.id.iv_myImg || from == R.id.rl_my_cyjInfo) {
			// 跳转到个人主页
			XmppUserBean user = displayedFriends.get(to);
			selectedIndex = to;
			lastSourceId = sourceId;
			Intent intent = new Intent(CYChat_FriendBase.this,
					NaturalPersonHomeActivity.class);
			// sourceId picks the relation key: rl_nearby sends 4, rl_sameZone sends 2,
			// ll_friend_more sends the user's own relation id, and ll_samezone sets only the
			// UserFromNew flag.
			if (sourceId == R.id.rl_nearby) {
				intent.putExtra("relationFromKey",
						4);
			} else if (sourceId == R.id.rl_sameZone) {
				intent.putExtra("relationFromKey",
						2);
			} else if (sourceId == R.id.ll_friend_more) {
				intent.putExtra("relationFromKey", user.getRelationId());
			} else if (sourceId == R.id.ll_samezone) {
				intent.putExtra("UserFromNew", true);
			}
			
			intent.putExtra("userJid", user.getJid());
			intent.putExtra("nickName", user.getNickName());
			intent.putExtra("avatar", user.getUserHead());
			startActivity(intent);
		} else if (from == R.id.bt_addFriend) {
			XmppUserBean user = displayedFriends.get(to);
			selectedIndex = to;
			lastSourceId = sourceId;

			// Users already marked with isOther go straight to a chat; all others get an
			// add-contact request with the relation key and type "6", or "5" for ll_samezone.
			if (user.isOther()) {
				openChat(user.getAuth(), user.getJid(), user.getNickName(),
						true);
			} else {
				if (sourceId == R.id.rl_nearby) {
					if(!hostActivity.isFinishing()){
						StatUtils.onEvent(hostActivity, "AddFriend12", "附近玩家-加好友", 1);
					}
					addContact(eventHandler, 4+"",
							user, "6");
				} else if (sourceId == R.id.rl_sameZone) {
					if(!hostActivity.isFinishing()){
						StatUtils.onEvent(hostActivity, "AddFriend13", "同服玩家-加好友", 1);
					}
					// 同服玩家
					addContact(eventHandler,
							2 + "", user, "6");
				} else if (sourceId == R.id.ll_friend_more) {
					if(!hostActivity.isFinishing()){
						StatUtils.onEvent(hostActivity, "AddFriend9", "感兴趣的人-加好友", 1);
					}
					int r = user.getRelationId();
					addContact(eventHandler, r + "", user, "6");
				} else if (sourceId == R.id.ll_samezone) {
					if(!hostActivity.isFinishing()){
						StatUtils.onEvent(hostActivity, "AddFriend8", "新的好友-加好友", 1);
					}
					int r = user.getRelationId();
					addContact(eventHandler, r + "", user, "5");
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				receiver = new FriendReceiver();
				IntentFilter filter = new IntentFilter(
						"reportFriend");
				LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
						filter);
				initAdapter();
	}
	
	
	@Override
	public void onDestroy() {
		if (adapter != null) {
			adapter.release();
		}
		if(receiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	
	
	
	/**
	 * Uses selectedIndex from the last click, so displayedFriends must not be reordered before the
	 * result arrives. Strings other than "ok", "verify" or "fail" are ignored.
	 */
	public void handleAddFriendResult(String attr) {
		
		if ("ok".equals(attr)) {
			ToastUtil.show("好友添加成功！");
			openChatWithNewFriend(displayedFriends.get(selectedIndex),true);
		} else if ("verify".equals(attr)) {
			// 需要验证
			Intent intent = new Intent(hostActivity, CYSecurity_FriendVerify.class);
			intent.putExtra("UserName", displayedFriends.get(selectedIndex)
					.getNickName());
			intent.putExtra("UserId", displayedFriends.get(selectedIndex)
					.getJid());
			startActivity(intent);
		} else if ("fail".equals(attr)) {
			ToastUtil.show("添加失败，请重试");
		}
	}
	
	
	
	public class FriendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 只有上一次点击的button和现在点击的button监听器所在的activity一致才更改好友列表
			if (lastSourceId == sourceId) {
				boolean isFriend = intent.getBooleanExtra("AddFriend", true);
				XmppUserBean item = displayedFriends.get(selectedIndex);
				item.setOther(isFriend);
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

	}
}
