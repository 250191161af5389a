/*
 * Shows one chat room's details and settings, and lets the user change them. onCreate reads the
 * room id and account from the intent and loads the room from the local GroupRoomDao. It may
 * refresh the room from the server on a pool thread, registers two local broadcast receivers and
 * builds the views. Each onResume calls loadMembers, which sorts members on a background thread,
 * sets isOwner, canManage, requestId and myNickName, then posts message 1. RoomHandler then calls
 * handleUiMessage on the main thread, which draws the avatars and rebuilds both row lists. The
 * toggles and server requests run on ThreadPools and report back through numbered handler
 * messages. operMember and the popup requestCode record which edit or confirmation is pending, so
 * later broadcasts and the OK button know what to do.
 */
package com.ixraro.asmack.activity;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_PersonCard;
import com.ixraro.zzb.CYSecurity_UserRoleDetail;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.TwoStringThreeInt;
import com.ixraro.zzb.CYSecurity_Signature;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

import unnamed.RoomMemberDao;
import unnamed.RoomMember;
import unnamed.RoomListAdapter;
import unnamed.NetworkUtil;
import unnamed.StringUtils2;
import unnamed.ForbiddenManager;
import unnamed.ToastUtil;
import unnamed.ChatterListDao;
import unnamed.ChatMsgDao;
import unnamed.ThreadPools;
import unnamed.CyjApi;
import unnamed.ForbidManager;
import unnamed.BitUtils;
import unnamed.UserSession2;
import unnamed.GroupRoomDao;


public class CYChat_RoomManage extends BaseActivity implements
		AdapterView.OnItemLongClickListener {

	public View addMemberView;// 添加群成员的View
	public RelativeLayout authLayout;// 群认证
	public TextView authText;// 认证主播信息
	public ImageView headImage;// 群头像ImageView
	public TextView myNameText;// 我的昵称
	public TextView memberCountText;// 群成员数量
	public TextView memberNoteText;// 群成员管理
	public LinearLayout memberLayout;// 群成员
	public TextView introText;// 群介绍
	public TextView bannedCountText;// 禁言数量
	public View bannedLayout;// 禁言布局
	public Button quitButton;// 退出群组
	public ClipboardManager clipboard;// 复制群号
	public View authQunView;// 群认证
	public FinishReceiver finishReceiver;// 注册销毁本页广播接收者
	public RenameReceiver renameReceiver;// 修改名称广播接收者
	public RoomHandler handler;

	public String roomId;// 群ID
	/**
	 * Set just before an edit screen is launched. RenameReceiver switches on it, so a rename
	 * broadcast is read according to the last edit started here, not according to its own extras.
	 */
	public int operMember;// 操作:0是修改群头像;1是修改群名称;2是修改群介绍;3是修改群内昵称
	public String roomName;// 群名称
	public String roomAvatar;// 群头像
	public boolean isOwner;// 创建者true
	/**
	 * Set true only by loadMembers, when the current user's member row has affiliation 3. isOwner
	 * is set the same way for affiliation 2. Neither is reset to false when members reload.
	 */
	public boolean canManage;// 管理员
	public boolean isMuted;// 免打扰
	public boolean isShielded;// 屏蔽消息
	public List<RoomMember> memberList;// 群组成员列表
	public int memberCount;// 群成员数量
	public String roomType;
	/**
	 * Shown as the "群号" row and copied to the clipboard on a long press of the info list.
	 */
	public int roomNo = 0;
	public String jidFrom;
	public GroupRoomDao roomDao;

	public ListView infoListView = null;
	public RoomListAdapter infoAdapter = null;
	/**
	 * Row order matters. onInfoItemClick dispatches on position 0 (name), 1 (number) and 2 (QR
	 * code), and handleUiMessage case 9 writes rows 0 and 1 by index.
	 */
	public ArrayList<TwoStringThreeInt> infoItems = new ArrayList<>();
	public ListView operListView = null;
	public RoomListAdapter operAdapter = null;
	/**
	 * Rows 0, 1 and 2 are mute, shield and verification. These match the positions given to
	 * MemberClickListener and handled by onOperItemClick.
	 */
	public ArrayList<TwoStringThreeInt> operItems = new ArrayList<>();
	/**
	 * Members flagged "1" in the local member table. Filled only for owners and managers of
	 * non-game rooms, and passed as a Serializable to the unban screen.
	 */
	public List<XmppUserBean> bannedMembers = null;
	public XmppRoomBean roomBean;
	/**
	 * Bit flags read through BitUtils. Bit 0 shows the auth layout and bit 1 drives the
	 * verification switch and the add-member entry.
	 */
	public int authStatus = 0;
	public boolean isGameRoom = false;
	public String myNickName;// 我的昵称

	/**
	 * Jid of the affiliation-2 member found by loadMembers. Until a load has found one, it stays
	 * null and refreshInfoItems skips the anchor-name request.
	 */
	public String requestId;// 群主jid

	/**
	 * 关闭本页广播接收者
	 */
	public class FinishReceiver extends BroadcastReceiver {
		/**
		 * Closes this screen on any local broadcast with the click.chat action registered in
		 * onCreate.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}

	/** 修改群信息广播接受者 */
	public class RenameReceiver extends BroadcastReceiver {
		/**
		 * Each case reads different extras. Case 0 ignores the intent and rereads the room from
		 * the database, cases 1 and 3 use "subject", and case 2 uses "description". Exceptions are
		 * printed and swallowed, so a failed update leaves the screen as it was.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				switch (operMember) {
				case 0: // 修改群头像
					roomBean = roomDao.findRoom(UserSession2.currentUser.getCyjId(),
							roomId);
					if (roomBean != null) {
						roomAvatar = roomBean.getAvatar();
						showStatusIconWithFlag(roomAvatar,
								R.drawable.chat_icon_qun, headImage, 6);
					}
					break;
				case 1: // 修改群组名称
					String room = intent.getStringExtra("roomId");
					// A broadcast for another room, or one without a roomId extra, is ignored in
					// the rename case only.
					if (room == null || !room.equals(roomId))
						return;

					String roomNameNew = intent.getStringExtra("subject");
					if (roomNameNew != null) {
						roomName = roomNameNew;
						// Rebuilds all info rows so row 0 picks up the new roomName.
						refreshInfoItems();
					}
					break;
				case 2: // 修改介绍
					String roomIntro = intent.getStringExtra("description");
					// The intro is only shown when a room bean is loaded. A null description extra
					// is stored as null.
					if (roomBean != null) {
						roomBean.setDescription(roomIntro);
						introText.setText(roomBean.getDescription());
					}
					break;
				case 3:// 修改群内昵称
					myNickName = intent.getStringExtra("subject");
					// The text view keeps the old name when the new one is blank. The local member
					// row is still updated with whatever value arrived, keyed by "cyj_" plus the
					// user's id.
					if (StringUtils2.isNotBlank(myNickName))
						myNameText.setText(myNickName);
					RoomMemberDao affiliationDao = new RoomMemberDao(hostActivity);
					affiliationDao.updateNickName(myNickName, "cyj_" + app.getCyjUser().getCyjId(), roomId);
					affiliationDao.close();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 点击事件监听
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_qunHead: // 群头像
			intent = new Intent(hostActivity, CYChat_ImgBrowser.class);
			intent.putExtra("imgUrl", roomAvatar);
			intent.putExtra("from", "qunInfo");
			startActivity(intent);
			break;
		case R.id.rl_qunAuth: // 群头像点击事件
			// Only the owner may change the avatar. operMember 0 makes the next rename broadcast
			// reread the avatar from the database.
			if (!isOwner)
				return;
			operMember = 0;
			showAvatarOptions(R.id.ll_roomManage, "ghhead", 640);
			break;
		case R.id.rl_qunMyName: // 群内昵称修改
			intent = new Intent(hostActivity, CYChat_RoomRename.class);
			intent.putExtra("roomId", roomId);
			intent.putExtra("oldName", myNickName);
			operMember = 3;
			intent.putExtra("modifyType", 3);
			startActivity(intent);
			break;
		case R.id.rl_qunMember://
		case R.id.tv_memNum: // 群聊成员
			intent = new Intent(hostActivity, CYChat_RoomMemberAdd.class);
			intent.putExtra("roomId", roomId);
			// The part of jidFrom before the first '@' is passed as the role id. A jidFrom without
			// '@' is passed whole.
			String roleId = jidFrom.split("@")[0];
			intent.putExtra("mRoleId", roleId);
			intent.putExtra("operMem", 2);
			startActivity(intent);
			break;
		case R.id.rl_clear: // clear chat records
			// Popup type 6 makes the bt_Ok case below call clearChatRecord.
			showTopPopupWithType(this, "提示", "您即将清空聊天记录",
					R.id.ll_roomManage, 6);
			break;
		case R.id.layout_qunIntro: // 群组介绍
			operMember = 2;
			intent = new Intent(hostActivity, CYSecurity_Signature.class);
			intent.putExtra("operMem", operMember);
			intent.putExtra("roomId", roomId);
			intent.putExtra("isManager", isOwner);
			startActivity(intent);
			break;
		case R.id.layout_bannedMember: // 群禁言
			intent = new Intent(hostActivity, CYChat_RoomManagerUnbanned.class);
			Bundle bundle = new Bundle();
			// bannedMembers is only filled for owners and managers, so other users pass null.
			bundle.putSerializable("bannedList", (Serializable) bannedMembers);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.bt_quit: // 退出群聊
			confirmQuitRoom();
			break;
		case R.id.rl_addMem:// 添加群成员
			intent = new Intent(hostActivity, CYChat_RoomMemberAdd.class);
			intent.putExtra("roomId", roomId);
			intent.putExtra("operMem", 1);
			startActivity(intent);
			break;
		case R.id.rl_authQun:// 加入认证群聊
			if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork),
						R.id.ll_roomManage, 2);
				return;
			}
			// When the room is not yet authorised (bit 0 clear), or no room bean is loaded, popup
			// 5 asks for confirmation and leads to applyAuthorization. Otherwise the success
			// screen opens with request 16, which onActivityResult handles.
			if (roomBean == null || !BitUtils.hasBit(roomBean.getAuth(), 0)) {
				showTopPopupWithType(this, "群组升级确认",
						"每名主播只可以认证一个粉丝群，是否认证当前群",
						R.id.ll_roomManage, 5);
				return;
			}
			intent = new Intent(this, CYChat_RoomAuthSuc.class);
			intent.putExtra("roomId", roomId);
			startActivityForResult(intent, 16);
			break;
		case R.id.bt_Ok:
			dismissPopup();
			// Values 5, 6 and 7 match the popup types this class passes to showTopPopupWithType.
			// Any other value goes to NetworkUtil.onPopupConfirm.
			switch (requestCode) {
			case 5: // 申请群认证
				applyAuthorization();
				break;
			case 6: // 清空聊天记录
				clearChatRecord();
				break;
			case 7:// kick yourself out
				kickSelf();
				break;
			default:
				NetworkUtil.onPopupConfirm(hostActivity, requestCode);
				break;
			}
			// Reset so a later OK press does not repeat the previous action.
			requestCode = -1;
			break;
		case R.id.bt_backbtn:
			finish();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * handle Message
	 * 
	 * @param msg
	 */
	public void handleUiMessage(Message msg) {
		// Runs on the main thread through RoomHandler. Every message first closes the loading
		// indicator, including message 0, which loadMembers posts when no members were found.
		dismissLoading();
		switch (msg.what) {
		case 0:
			break;
		case 1: // 初始化界面
			// 加群组成员
			if (memberList != null) {
				// This empties the previous list object before the new list from loadMembers
				// replaces it.
				memberList.clear();
			}
			memberList = (List<RoomMember>) msg.obj;
			memberLayout.removeAllViews();
			// At most five avatars are drawn. Padding is computed in integer steps from the screen
			// width. For a 1080-pixel screen with 3 members: 1080/5/4 = 54. With five or more
			// members: 1080/8/6 = 22. The first avatar always gets 10.
			int memberSize = 5;
			if (memberList.size() > memberSize)
				memberSize = 5;
			else
				memberSize = memberList.size();
			int padding;
			if (memberSize < 5)
				padding = getWindowManager().getDefaultDisplay().getWidth()
						/ 5 / (memberSize + 1);
			else
				padding = getWindowManager().getDefaultDisplay().getWidth()
						/ 8 / (memberSize + 1);
			for (int i = 0; i < memberSize; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.layout_chat_adapter_room_member, null);
				ImageView userHead = (ImageView) view
						.findViewById(R.id.iv_userHead);
				TextView userName = (TextView) view
						.findViewById(R.id.tv_username);
				int itemPadding = padding;
				if (i == 0) {
					itemPadding = 10;
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				view.setLayoutParams(lp);
				view.setPadding(itemPadding, 0, 0, 0);
				RoomMember xmppUserBean = (RoomMember) memberList.get(i);
				if (isGameRoom)
					showStatusIconWithFlag(xmppUserBean.getAvatar(),
							R.drawable.chat_icon_role_default, userHead, 6);
				else
					showStatusIconWithFlag(xmppUserBean.getAvatar(),
							R.drawable.default_head, userHead, 6);
				userName.setText(xmppUserBean.getNickName());
				// The index points into memberList, which openMemberDetail reads when the avatar
				// is tapped.
				userHead.setOnClickListener(new MemberClickListener(i));
				memberLayout.addView(view);
			}
			// The add-member entry is made visible when verification (bit 1) is off, or when the
			// user owns or manages the room. It is never hidden here, so it keeps whatever
			// visibility the layout gave it otherwise.
			if (!isGameRoom) {
				if (!BitUtils.hasBit(authStatus, 1)) {
					addMemberView.setVisibility(View.VISIBLE);
				} else {
					if (isOwner) {
						addMemberView.setVisibility(View.VISIBLE);
					} else if (canManage) {
						addMemberView.setVisibility(View.VISIBLE);
					}
				}
			}
			// These refreshes depend on isOwner, canManage, myNickName and requestId, which
			// loadMembers sets before posting this message.
			refreshMyName();
			refreshInfoItems();
			refreshOperItems();
			if (isGameRoom) {
				memberCountText.setText("群成员");
			} else {
				// Bit 2 of the room's auth selects a limit of 1000 members, otherwise 400.
				// onActivityResult uses the same rule.
				if (roomBean != null && BitUtils.hasBit(roomBean.getAuth(), 2))
					memberCountText.setText("群成员（ " + memberCount + "/1000 ）");
				else
					memberCountText.setText("群成员（ " + memberCount + "/400 ）");
			}
			break;
		case 2:
			// Result of toggleDoNotDisturb. On "error" no toast appears, and the rows are rebuilt
			// from the unchanged isMuted flag.
			dismissLoading();
			refreshOperItems();
			String str = (String) msg.obj;
			if ("on".equals(str))
				ToastUtil.show("免打扰已开启");
			else if ("off".equals(str))
				ToastUtil.show("免打扰已关闭");
			break;
		case 3:
			dismissLoading();
			refreshOperItems();
			str = (String) msg.obj;
			if ("cancel".equals(str))
				ToastUtil.show("已解除消息屏蔽");
			else if ("forbidden".equals(str))
				ToastUtil.show("消息已屏蔽");
			break;
		case 4:
			// Result of clearChatRecord. On success, the clear-record broadcast carries the room
			// id as curId, so its receivers know which chat was emptied.
			if ("clearOk".equals((String) msg.obj)) {
				ToastUtil.show("删除聊天记录成功！");
				// 发送清空聊天记录的广播
				Intent intent = new Intent();
				intent.setAction("com.ixraro.asmack.clear.chat.record");
				intent.putExtra("curId", roomId);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			} else {
				ToastUtil.show("删除聊天记录失败，请重试");
			}
			break;
		case 5:
			// Result of kickSelf. Only success closes the screen; "kickError" leaves it open
			// without a message.
			if ("kickOk".equals((String) msg.obj)) {
				if (isOwner) {
					ToastUtil.show("群已成功解散");
				} else {
					ToastUtil.show("退出成功");
				}
				finish();
			}
			break;
		// Result of toggleVerification. operItems row 2 is rebuilt from the updated authStatus.
		case 7:
			dismissLoading();
			refreshOperItems();
			str = (String) msg.obj;
			if ("off".equals(str))
				ToastUtil.show("群验证已关闭");
			else if ("on".equals(str))
				ToastUtil.show("群验证已打开");
			break;
		// Result of applyAuthorization. The info rows are rebuilt first so the auth layout
		// reflects the new bit 0, and the success screen opens only on "OK".
		case 8:
			dismissLoading();
			refreshInfoItems();
			if ("OK".equals((String) msg.obj)) {
				Intent intent = new Intent(this, CYChat_RoomAuthSuc.class);
				intent.putExtra("roomId", roomId);
				startActivity(intent);
			}
			break;
		// Sent by the room fetch in onCreate. infoItems is only filled once refreshInfoItems has
		// run, so if this message arrives first, the index throws and is ignored. The later
		// rebuild then uses the stored roomName.
		case 9:
			try {
				if (roomBean != null) {
					// Kept for the rows' later refreshes (the members' load redraws them).
					roomName = roomBean.getName();
					infoItems.get(0).setsString(roomBean.getName());
					infoItems.get(1).setsString(roomBean.getRoomNo() + "");
					infoAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			try {
				// Row 2 exists only for the owner of a non-game room, the same condition
				// refreshOperItems uses.
				if (!isGameRoom && isOwner) {
					if (BitUtils.hasBit(authStatus, 1))
						operItems.get(2).setfInt(R.drawable.push_switch_on);
					else
						operItems.get(2).setfInt(R.drawable.push_switch_off);
					operAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			break;
		case 13:
			String text = (String) msg.obj;
			if (StringUtils2.isNotBlank(text))
				ToastUtil.show(text);
			break;
		case 27:
			// The anchor name comes from the request made in refreshInfoItems.
			authText.setText(msg.obj + " 认证主播 粉丝群");
			break;
		default:
			break;
		}
	}

	/**
	 * initData
	 * onCreate内设置:当前Layout 标题字串 标签字串
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "群聊管理界面";
		layoutResId = R.layout.layout_chat_room_manage;
		titleText = "聊天详情";
		super.onCreate(savedInstanceState);

		// Without a jidFrom extra, the session's last account is used instead.
		jidFrom = this.getIntent().getStringExtra("jidFrom");
		if (StringUtils2.isBlank(jidFrom)) {
			jidFrom = UserSession2.lastAccount;
		}
		roomId = this.getIntent().getStringExtra("roomId");
		// A roomId extra is required here. Ids starting with either prefix set isGameRoom, which
		// hides editing and quitting throughout the screen.
		if (roomId.startsWith("qz-tl_")
				|| roomId.startsWith("gh-tl_")) {
			isGameRoom = true;
		}
		roomDao = new GroupRoomDao(this);
		// 注册接收同一界面关闭
		finishReceiver = new FinishReceiver();
		IntentFilter finishFilter = new IntentFilter();
		finishFilter.addAction("com.ixraro.asmack.click.chat");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				finishReceiver, finishFilter);
		// 注册修改名称广播
		renameReceiver = new RenameReceiver();
		IntentFilter nameFilter = new IntentFilter();
		nameFilter.addAction("com.ixraro.asmack.room.rename");
		LocalBroadcastManager.getInstance(this).registerReceiver(renameReceiver,
				nameFilter);
		handler = new RoomHandler(this);

		// the first time
		CyjUserBean currentUser = UserSession2.currentUser;
		if (currentUser != null) {
			roomBean = roomDao.findRoom(currentUser.getCyjId(),
					roomId);
		}
		// Once a fetch for this room succeeds, its key is added, so later opens skip the server
		// fetch while the key remains. Game rooms are never fetched.
		boolean isRefresh = app.getRefreshKeys().contains("Refresh_Single_Room" + roomId);
		if (!isGameRoom && !isRefresh) {
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					// Rooms whose id starts with "gh-" use the "gh_cyj" domain; all others use
					// "qz_cyj".
					String domain = roomId.startsWith("gh-") ? "gh_cyj"
							: "qz_cyj";
					// A failed fetch (null) keeps the room read from the device.
					XmppRoomBean fetched = ForbidManager.getInstance()
							.fetchRoomInfo(
									hostActivity,
									roomId, domain,
									UserSession2.lastAccount, true);
					if (fetched != null) {
						roomBean = fetched;
						app.addRefreshKey("Refresh_Single_Room" + roomId);
						roomNo = roomBean.getRoomNo();
						authStatus = roomBean.getAuth();
						// roomBean, roomNo and authStatus are replaced on the pool thread. Message
						// 9 then updates the visible rows on the main thread.
						handler.sendEmptyMessage(9);
					}
				}
			});
		}

		// SQLite has no data
		if (roomBean == null) {
			// With no local room row, the user is treated as no longer a member. The screen closes
			// before initViews runs, but after the receivers and handler already exist, so
			// onDestroy still has them to release.
			ToastUtil.show("您已不是该群成员");
			finish();
			return;
		} else {
			roomName = roomBean.getName();
			// The text before the first '-' decides the type label. "qz" gives "群组" and anything
			// else gives "帮会". onInfoItemClick only allows renaming for "群组".
			if ("qz".equals(roomId.split("-")[0]))
				roomType = "群组";
			else
				roomType = "帮会";
			roomAvatar = roomBean.getAvatar();
			authStatus = roomBean.getAuth();
			roomNo = roomBean.getRoomNo();
		}
		isMuted = ForbiddenManager.getInstance().isDoNotDisturb(
				roomId);
		isShielded = ForbiddenManager.getInstance().isShielded(
				roomId);
		initViews();
	}

	public final void initViews() {
		// Used by onItemLongClick to copy the room number.
		clipboard = (ClipboardManager) getSystemService("clipboard");
		memberLayout = (LinearLayout) findViewById(R.id.layout_mem);
		((RelativeLayout) findViewById(R.id.rl_qunMember)).setOnClickListener(this);
		View myNameLayout = findViewById(R.id.rl_qunMyName);
		if (isGameRoom) {
			findViewById(R.id.line1).setVisibility(View.GONE);
			myNameLayout.setVisibility(View.GONE);
		} else {
			myNameLayout.setOnClickListener(this);
		}
		myNameText = (TextView) findViewById(R.id.tv_qunMyName);
		memberCountText = (TextView) findViewById(R.id.tv_memNum);
		memberCountText.setOnClickListener(this);
		memberNoteText = (TextView) findViewById(R.id.tvMemNote);
		bannedLayout = findViewById(R.id.layout_bannedMember);
		bannedLayout.setOnClickListener(this);
		bannedCountText = (TextView) bannedLayout.findViewById(R.id.tv_upInfo);
		((TextView) bannedLayout.findViewById(R.id.tv_downInfo))
				.setText("对话中长按用户发言可快速禁言");
		addMemberView = findViewById(R.id.rl_addMem);
		addMemberView.setOnClickListener(this);
		findViewById(R.id.rl_clear).setOnClickListener(this);
		quitButton = (Button) findViewById(R.id.bt_quit);
		quitButton.setOnClickListener(this);
		infoListView = (ListView) findViewById(R.id.lv_qzInfo);
		infoListView.setSelector(R.drawable.hide_listview_yellow);
		// Taps and long presses on the info list reach onItemClick and onItemLongClick, which
		// check the list's id.
		infoListView.setOnItemClickListener(this);
		infoListView.setOnItemLongClickListener(this);
		authLayout = (RelativeLayout) findViewById(R.id.rl_qunAuth);
		authLayout.setOnClickListener(this);
		authText = (TextView) findViewById(R.id.tv_qzAuthInfo);
		authText.setText("认证主播 粉丝群");
		headImage = (ImageView) findViewById(R.id.iv_qunHead);
		headImage.setOnClickListener(this);
		infoAdapter = new RoomListAdapter(hostActivity, infoItems);
		infoListView.setAdapter(infoAdapter);
		authQunView = findViewById(R.id.rl_authQun);
		authQunView.setOnClickListener(this);
		((TextView) authQunView.findViewById(R.id.tv_upInfo)).setText("主播粉丝群认证");
		((TextView) authQunView.findViewById(R.id.tv_downInfo))
				.setText("认证后可修改群头像、申请1000人成员上限");
		View introLayout = findViewById(R.id.layout_qunIntro);
		operListView = (ListView) findViewById(R.id.lv_qunOper);
		operAdapter = new RoomListAdapter(hostActivity, operItems);
		operListView.setAdapter(operAdapter);
		// Game rooms get no intro, quit button or nickname row. Their info rows are built right
		// away as well as on each member load.
		if (isGameRoom) {
			introLayout.setVisibility(View.GONE);
			refreshInfoItems();
			quitButton.setVisibility(View.GONE);
			new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT).setMargins(0, 5, 0, 0);
		} else {
			introLayout.setOnClickListener(this);
			((TextView) introLayout.findViewById(R.id.tv_upInfo)).setText("群简介");
			introText = (TextView) introLayout.findViewById(R.id.tv_downInfo);
			// An empty string is shown when no room or description is loaded.
			introText.setText(roomBean != null && roomBean.getDescription() != null
					? roomBean.getDescription() : "");
		}
		refreshOperItems();
	}

	/** 刷新操作选项 */
	public final void refreshOperItems() {
		// Each switch icon is one ninth of the screen width wide.
		int iconWidth = getWindowManager().getDefaultDisplay()
				.getWidth() / 9;
		operItems.clear();
		TwoStringThreeInt tsti = new TwoStringThreeInt("免打扰", "", 0, 0, iconWidth,
				new MemberClickListener(0));
		if (isMuted)
			tsti.setfInt(R.drawable.push_switch_on);
		else
			tsti.setfInt(R.drawable.push_switch_off);
		operItems.add(tsti);

		tsti = new TwoStringThreeInt("屏蔽", "", 0, 0, iconWidth,
				new MemberClickListener(1));
		if (isShielded)
			tsti.setfInt(R.drawable.push_switch_on);
		else
			tsti.setfInt(R.drawable.push_switch_off);
		operItems.add(tsti);

		// The verification row, and so row index 2, exists only for the owner of a non-game room.
		// Before loadMembers has run, isOwner is false and only two rows are built.
		if (!isGameRoom && isOwner) {
			tsti = new TwoStringThreeInt("群验证", "", 0, 0, iconWidth,
					new MemberClickListener(2));
			if (BitUtils.hasBit(authStatus, 1))
				tsti.setfInt(R.drawable.push_switch_on);
			else
				tsti.setfInt(R.drawable.push_switch_off);
			operItems.add(tsti);
		}
		ZZBUtil.setListViewHeight(operListView);
		operAdapter.notifyDataSetChanged();
	}

	/** 刷新群信息列表 */
	public final void refreshInfoItems() {
		infoItems.clear();
		// The fourth argument is cleared for game rooms and non-owners. These are the same cases
		// in which onInfoItemClick ignores taps on this row.
		TwoStringThreeInt tsti = new TwoStringThreeInt("群名称", roomName, 0, 1, 0);
		if (isGameRoom || !isOwner)
			tsti.setsInt(0);
		infoItems.add(tsti);

		if (!isGameRoom) {
			tsti = new TwoStringThreeInt("群号", roomNo + "", 0, 0, 0);
			infoItems.add(tsti);
		}
		// The banned-member count and member note appear only for owners and managers of non-game
		// rooms. The owner also gets the QR row at position 2 and the dissolve label on the quit
		// button.
		if (!isGameRoom && (isOwner || canManage)) {
			RoomMemberDao affiliationDao = new RoomMemberDao(
					hostActivity);
			bannedMembers = affiliationDao.queryMembersByFlag(roomId, "1");
			affiliationDao.close();
			if (bannedMembers != null) {
				bannedCountText.setText("禁言成员 (" + bannedMembers.size() + ")");
			}
			bannedLayout.setVisibility(View.VISIBLE);
			memberNoteText.setVisibility(View.VISIBLE);
			if (isOwner) {
				tsti = new TwoStringThreeInt("群二维码", "", R.drawable.icon_qr, 1, 50);
				infoItems.add(tsti);
				quitButton.setText("删除并解散群");
				// The authorisation entry depends on bit 3 of the current user's own auth, not on
				// the room's flags.
				if (BitUtils.hasBit(app.getUserInfo().getAuth(), 3)) {
					authQunView.setVisibility(View.VISIBLE);
				}
				findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
			}
		} else {
			bannedLayout.setVisibility(View.GONE);
			quitButton.setText("删除并退出");
			memberNoteText.setVisibility(View.GONE);
		}
		// For a room with bit 0 set, the auth layout and avatar are shown. The anchor name is
		// requested only when online and the owner's jid is known.
		if (!isGameRoom && BitUtils.hasBit(authStatus, 0)) {
			authLayout.setVisibility(View.VISIBLE);
			showStatusIconWithFlag(roomAvatar, R.drawable.chat_icon_qun, headImage, 6);
			if (NetworkUtil.isNetworkAvailable(hostActivity) && StringUtils2.isNotBlank(requestId)) {
				// 查询认证主播名称
				CyjApi.requestAnchorInfo(this, requestId).subscribe(bean -> {
					if (bean.getRet() == 27) {
						XmppUserBean anchor = (XmppUserBean) bean.getStrewObj();
						handler.obtainMessage(27, anchor.getAuchorName()).sendToTarget();
					}
				});
			}
		}
		ZZBUtil.setListViewHeight(infoListView);
		infoAdapter.notifyDataSetChanged();
	}

	/** 请求认证 */
	public final void applyAuthorization() {
		// Runs the server request on a pool thread. Message 8 carries "OK" or "error" back to the
		// main thread.
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					IQ.Type type = ForbidManager
							.getInstance().sendRoomConfig(
									jidFrom,
									roomId + ForbidManager.mucDomainSuffix,
									"auth", "");
					if (IQ.Type.RESULT.equals(type)) {
						// Bit 0 is set and never cleared here. This path is reached only through popup 5,
						// which is shown when bit 0 is clear or roomBean is null. The local
						// database is updated before the UI is told.
						if (!BitUtils.hasBit(authStatus, 0))
							authStatus = BitUtils.flipBit(authStatus, 0);
						roomDao.updateAuth(roomId, authStatus, app.getCyjUser()
								.getCyjId());
						handler.obtainMessage(8, "OK").sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any non-RESULT reply or exception ends here, and authStatus stays unchanged.
				handler.obtainMessage(8, "error").sendToTarget();
			}
		});
	}

	/** 打开和关闭群验证 */
	public final void toggleVerification() {
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			showTopPopupWithType(this, "提示",
					getResources().getString(R.string.NoteNetwork),
					R.id.ll_roomManage, 2);
			return;
		}
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The current bit 1 decides the request. If it is set, "unvalidate" is sent,
					// otherwise "validate". Only a RESULT reply flips the bit, writes it to the
					// local room table and reports "off" or "on".
					if (BitUtils.hasBit(authStatus, 1)) {
						IQ.Type type = ForbidManager
								.getInstance().sendRoomConfig(
										jidFrom,
										roomId
												+ ForbidManager.mucDomainSuffix,
										"unvalidate", "");
						if (IQ.Type.RESULT.equals(type)) {
							authStatus = BitUtils.flipBit(
									authStatus, 1);
							roomDao.updateAuth(roomId, authStatus, app
									.getCyjUser().getCyjId());
							handler.obtainMessage(7, "off").sendToTarget();
							return;
						}
					} else {
						IQ.Type type = ForbidManager
								.getInstance().sendRoomConfig(
										jidFrom,
										roomId
												+ ForbidManager.mucDomainSuffix,
										"validate", "");
						if (IQ.Type.RESULT.equals(type)) {
							authStatus = BitUtils.flipBit(
									authStatus, 1);
							roomDao.updateAuth(roomId, authStatus, app
									.getCyjUser().getCyjId());
							handler.obtainMessage(7, "on").sendToTarget();
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached on a non-RESULT reply or an exception, leaving authStatus untouched.
				handler.obtainMessage(7, "error").sendToTarget();
			}
		});
	}

	/** kick yourself out */
	public final void kickSelf() {
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// Builds a one-member list describing the current user (jid "cyj_" plus id,
					// profile nickname and avatar) and sends it through updateRoom with "none".
					// Owners and members take this same path.
					List<RoomMember> list = new ArrayList<>();
					RoomMember bean = new RoomMember("cyj_"
							+ app.getCyjUser().getCyjId());
					bean.setNickName(app.getUserInfo().getNickName());
					bean.setAvatar(app.getUserInfo().getUserHead());
					list.add(bean);
					if (ForbidManager
							.getInstance().updateRoom(
									roomId + ForbidManager.mucDomainSuffix,
									null, null, list, "none", "", null)) {
						handler.obtainMessage(5, "kickOk").sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(5, "kickError").sendToTarget();
			}
		});
	}

	/** 打开和关闭消息屏蔽 */
	public final void toggleShield() {
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// The flag chooses the request. It is flipped only after the server call
					// succeeds, so a failure leaves the switch where it was.
					if (isShielded) {
						if (ForbidManager
								.getInstance().unshieldRoom(
										jidFrom,
										roomId
												+ ForbidManager.mucDomainSuffix)) {
							// Shield changes call updateCount with 1, and do-not-disturb changes
							// call it with 0.
							ForbiddenManager
									.getInstance()
									.updateCount(roomId, 1);
							isShielded = isShielded ? false : true;
							handler.obtainMessage(3, "cancel").sendToTarget();
							return;
						}
					} else {
						if (ForbidManager
								.getInstance().shieldRoom(
										jidFrom,
										roomId
												+ ForbidManager.mucDomainSuffix)) {
							ForbiddenManager
									.getInstance()
									.updateCount(roomId, 1);
							isShielded = isShielded ? false : true;
							handler.obtainMessage(3, "forbidden")
									.sendToTarget();
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(3, "error").sendToTarget();
			}
		});
	}

	/** 打开和关闭免打扰 */
	public final void toggleDoNotDisturb() {
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					// When muted, notifications are set back to "on", which clears isMuted. When
					// not muted, "off" sets it.
					if (isMuted) {
						if (ForbidManager
								.getInstance().setRoomNotify(
										jidFrom,
										roomId
												+ ForbidManager.mucDomainSuffix,
										"on")) {
							ForbiddenManager
									.getInstance()
									.updateCount(roomId, 0);
							isMuted = false;
							handler.obtainMessage(2, "off").sendToTarget();
							return;
						}
					} else {
						if (ForbidManager
								.getInstance().setRoomNotify(
										jidFrom,
										roomId
												+ ForbidManager.mucDomainSuffix,
										"off")) {
							ForbiddenManager
									.getInstance()
									.updateCount(roomId, 0);
							isMuted = true;
							handler.obtainMessage(2, "on").sendToTarget();
							return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.obtainMessage(2, "error").sendToTarget();
			}
		});
	}

	/** clear chat records */
	public final void clearChatRecord() {
		try {
			// Runs on the calling thread, unlike the toggles. This local ChatterListDao shadows
			// the roomDao field, so the GroupRoomDao field stays open. The chat list's
			// last-content text is blanked before the messages are deleted.
			ChatterListDao roomDao = new ChatterListDao(
					hostActivity);
			roomDao.updateLastContent(roomId, "",
					app.getCyjUser().getCyjId());
			roomDao.close();

			ChatMsgDao messageSendDao = new ChatMsgDao(
					hostActivity);
			boolean isDelRecord = messageSendDao.deleteMessageFriends(roomId,
					app.getCyjUser().getCyjId());
			messageSendDao.close();

			// Only the message-deletion result decides between "clearOk" and "clearError".
			if (isDelRecord) {
				handler.obtainMessage(4, "clearOk").sendToTarget();
			} else {
				handler.obtainMessage(4, "clearError").sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(4, "clearError").sendToTarget();
		}
	}

	/** 退出群聊确认 */
	public final void confirmQuitRoom() {
		// Game rooms cannot be left from this screen.
		if (isGameRoom) {
			ToastUtil.show( "游戏" + roomType + "只能在游戏中退出");
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			showTopPopupWithType(this, "提示",
					getResources().getString(R.string.NoteNetwork),
					R.id.ll_roomManage, 2);
		} else {
			// Owner and member both get popup 7, which leads to kickSelf. Only the warning text
			// differs.
			if (isOwner == true) {
				showTopPopupWithType(this, "提示",
						"您即将删除该群聊天记录并解散群组", R.id.ll_roomManage, 7);
			} else {
				showTopPopupWithType(this, "提示",
						"您即将删除该群聊天记录并退出群组", R.id.ll_roomManage, 7);
			}
		}
	}

	/**
	 * 刷新群成员信息
	 */
	public void loadMembers() {

		ThreadPools.getLargePool().execute(new Runnable() {
			// 从本地加载群成员
			@Override
			public void run() {
				RoomMemberDao dao = new RoomMemberDao(
						hostActivity);

				// Reads from the local database first. When that returns nothing and the network
				// is up, it syncs from the server and reads again.
				List<RoomMember> members = dao.listMembers(roomId, isGameRoom);

				// load from remoto because empty on SQLite
				if ((members == null || members.size() <= 0)
						&& NetworkUtil.isNetworkAvailable(hostActivity)) {
					ForbidManager.getInstance().syncRoomMembers(roomId, jidFrom);
					members = dao.listMembers(roomId, isGameRoom);
				}

				// 关闭数据库
				dao.close();

				// Owner and managers are moved to the front, with the owner first. Example: [A,
				// B(3), C(2), D(3)] gives list1 [B, C, D]. Moving the owner to the end gives [B,
				// D, C]. Inserting each at index 0 gives [C, D, B, A], so managers end up in
				// reverse order.
				if (members != null && members.size() > 0) {
					RoomMember ownerBean = null;

					// 移动角色到最上面
					List<RoomMember> list1 = new ArrayList<>();
					for (Object obj : members) {
						RoomMember bean = (RoomMember) obj;
						if (bean == null) {
							continue;
						}

						if (2 == bean.getAffiliation()) {
							list1.add(bean);
							// The owner's jid is kept for the anchor-name request in
							// refreshInfoItems.
							requestId = bean.getJid();
							if (bean.getJid().equals(
									"cyj_" + app.getCyjUser().getCyjId())) {
								isOwner = true;
							}
							ownerBean = bean;
						} else if (3 == bean.getAffiliation()) {
							list1.add(bean);
							if (bean.getJid().equals(
									"cyj_" + app.getCyjUser().getCyjId())) {
								canManage = true;
							}
						}

						if (bean.getJid().equals(
								"cyj_" + app.getCyjUser().getCyjId())) {
							// The user's room nickname. refreshMyName falls back to the profile
							// nickname when it is blank.
							myNickName = bean.getNickName();
						}
					}
					if (ownerBean != null) {
						list1.remove(ownerBean);
						list1.add(list1.size(), ownerBean);
					}
					for (int i = 0; i < list1.size(); i++) {
						members.remove(list1.get(i));
						members.add(0, list1.get(i));
					}
					// Reordering keeps the size unchanged. The count is shown against the 400 or
					// 1000 limit.
					memberCount = members.size();
					handler.obtainMessage(1, members).sendToTarget(); // 更新成员界面
				} else {
					// Message 0 only closes the loading indicator. The old member views stay in
					// place.
					handler.sendEmptyMessage(0); // 获取群组成员失败
				}
			}
		});
	}

	/**
	 * 刷新我的昵称
	 */
	public final void refreshMyName() {
		// A blank room nickname falls back to the profile nickname, and that value is then kept in
		// myNickName.
		if (StringUtils2.isBlank(myNickName)) {
			myNickName = app.getUserInfo().getNickName();
		}
		myNameText.setText(myNickName);
	}

	/**
	 * The position means different things by view. For a member avatar it indexes memberList, and
	 * for a switch icon it is the operations row.
	 */
	public class MemberClickListener implements View.OnClickListener {
		public int position;

		public MemberClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_userHead:
				openMemberDetail(position);
				break;
			case R.id.set_itemIcon2:
				onOperItemClick(position);
				break;
			default:
				break;
			}
		}

		/**
		 * Game rooms open the role detail with the role id taken from jidFrom. Other rooms open
		 * the person home with relationFromKey 10.
		 */
		public final void openMemberDetail(int position) {
			if (isGameRoom) {
				RoomMember bean = (RoomMember) memberList
						.get(position);
				String roleId = jidFrom.split("@")[0];
				Intent intent = new Intent(hostActivity,
						CYSecurity_UserRoleDetail.class);
				intent.putExtra("from", 2);
				intent.putExtra("jid", bean.getJid());
				intent.putExtra("nickName", bean.getNickName());
				intent.putExtra("avatar", bean.getAvatar());
				intent.putExtra("mRoleId", roleId);
				startActivity(intent);
			} else {
				// 看群组所有成员详细资料
				RoomMember bean = (RoomMember) memberList
						.get(position);
				Intent intent = new Intent(hostActivity,
						NaturalPersonHomeActivity.class);
				intent.putExtra("relationFromKey", 10);
				intent.putExtra("userJid", bean.getJid());
				intent.putExtra("nickName", bean.getNickName());
				intent.putExtra("avatar", bean.getAvatar());
				startActivity(intent);
			}
		}
	}

	/**
	 * Positions follow refreshInfoItems. Game rooms have only row 0, non-owners have rows 0 and 1,
	 * and only the owner has the QR row at 2.
	 */
	public final void onInfoItemClick(int position) {
		switch (position) {
		case 0: // 群名称修改
			if (isGameRoom) {
				ToastUtil.show( "游戏" + roomType + "只能在游戏中修改");
				return;
			}
			if (!isOwner)
				return;
			// Only rooms labelled "群组" can be renamed. For other types, the owner's tap does
			// nothing.
			if ("群组".equals(roomType)) {
				Intent intent = new Intent(hostActivity,
						CYChat_RoomRename.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("oldName", roomName);
				operMember = 1;
				intent.putExtra("modifyType", 1);
				startActivity(intent);
			}
			break;
		case 1: // 群号

			break;
		case 2:// 群二维码
			// The QR screen gets the name, avatar and auth flags needed to show the room card.
			Intent intent = new Intent(this, CYSecurity_PersonCard.class);
			intent.putExtra("flag", "group");
			intent.putExtra("roomId", roomId);
			intent.putExtra("roomName", roomName);
			intent.putExtra("imgHead", roomAvatar);
			intent.putExtra("authStatus", authStatus);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public final void onOperItemClick(int position) {
		// Every switch needs the network. When offline, a popup of type 2 appears and nothing
		// toggles.
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			showTopPopupWithType(this, "提示",
					getResources().getString(R.string.NoteNetwork),
					R.id.ll_roomManage, 2);
			return;
		}
		switch (position) {
		case 0:
			toggleDoNotDisturb();
			break;
		case 1:
			toggleShield();
			break;
		case 2:
			toggleVerification();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 16 comes from the authorisation entry. On RESULT_OK, bit 2 of the room's auth is
		// toggled and the member limit label is recomputed from it.
		if (resultCode == RESULT_OK && requestCode == 16) {
			if (roomBean != null) {
				roomBean.setAuth(BitUtils.flipBit(roomBean
						.getAuth(), 2));
				if (BitUtils.hasBit(roomBean.getAuth(), 2))
					memberCountText.setText("群成员（ " + memberCount + "/1000 ）");
				else
					memberCountText.setText("群成员（ " + memberCount + "/400 ）");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a closed
	 * screen reachable. Messages that arrive after it is collected are dropped.
	 */
	public static class RoomHandler extends Handler {
		public WeakReference<CYChat_RoomManage> ownerRef;

		public RoomHandler(CYChat_RoomManage owner) {
			ownerRef = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage(Message msg) {
			CYChat_RoomManage owner = ownerRef.get();
			if (owner == null)
				return;

			owner.handleUiMessage(msg);
		}
	}

	@Override
	public void onResume() {
		// Members reload on every resume, so changes made in the add, unban or rename screens show
		// up on return. The banned count here uses isOwner and canManage from the previous load,
		// because the new load finishes later.
		loadMembers();// 刷新成员
		if (!isGameRoom && (isOwner || canManage)) {
			RoomMemberDao affiliationDao = new RoomMemberDao(
					hostActivity);
			bannedMembers = affiliationDao.queryMembersByFlag(roomId, "1");
			affiliationDao.close();
			if (bannedMembers != null) {
				bannedCountText.setText("禁言成员 (" + bannedMembers.size() + ")");
			}
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Releases what onCreate created, in the same set. It is reached even when onCreate closed
		// the screen early, since the receivers were registered before that return.
		roomDao.close();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				finishReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				renameReceiver);
		if (avatarPicker != null)
			avatarPicker.deleteOutput();
		super.onDestroy();
	}

	/**
	 * Only the info list is handled. Operation rows are driven by the switch icons'
	 * MemberClickListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// 群信息列表点击
		if (parent.getId() == R.id.lv_qzInfo)
			onInfoItemClick(position);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press on any info row copies the room number. The method returns false, so the
		// long press is reported as not consumed.
		if (parent.getId() == R.id.lv_qzInfo) {
			if (Build.VERSION.SDK_INT >= 11) {// 复制群号
				clipboard.setText(roomNo + "");
				ToastUtil.show("复制成功");
			}
		}
		return false;
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgIdBean, int when) {
		dismissLoading();
		switch (when) {
		// 上传群头像
		case 25:
			if (StringUtils2.isBlank(msgIdBean.getMsg())) {
				dismissLoading();
				ToastUtil.show("上传头像失败");
				return;
			}
			showLoading3();
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					// Sends the uploaded image URL to the room on a pool thread. roomAvatar
					// changes only after updateRoom succeeds, and case 27 later redraws the header
					// from it.
					if (ForbidManager
							.getInstance().updateRoom(
									roomId + ForbidManager.mucDomainSuffix, "",
									avatarPicker.getImageUrl(), null, null, "", null)) {
						roomAvatar = avatarPicker.getImageUrl();
						uiHandler.obtainMessage(27).sendToTarget();
					} else {
						uiHandler.obtainMessage(13, "修改失败，请重试")
								.sendToTarget();
					}
				}
			});
			break;
		case 27:
			showStatusIconWithFlag(roomAvatar, R.drawable.chat_icon_qun,
					headImage, 6);
			ToastUtil.show("修改头像成功");
			break;
		default:
			super.handleMsgBean(msgIdBean, when);
			break;
		}
	}
}
