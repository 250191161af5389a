/*
 * Shows the members of a group chat room, or the user's cached friends, as a list split into
 * sections with a letter index, and acts on them through the XMPP client. The mode passed in the
 * intent sets the data source and the behaviour: picking someone to mention, choosing friends to
 * invite, or browsing all members with remove and admin actions on long press. Loads and room
 * changes run on a shared thread pool and report back through a handler keyed by message code,
 * which rebuilds the adapter, shows toasts or finishes. memberList, groupedMembers, sectionTitles,
 * sectionStartIndexes and letterPositions are shared state that reloadMembers rebuilds together.
 */
package com.ixraro.asmack.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_UserRoleDetail;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.LetterIndexView;
import com.ixraro.zzb.selfview.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smackx.muc.MultiUserChat;

import unnamed.ChatMessageHelper;
import unnamed.ImStorage;
import unnamed.LoadingHelper;
import unnamed.MemberAdapter;
import unnamed.MessageManagePopup;
import unnamed.NetworkUtil;
import unnamed.AppUtils;
import unnamed.PinyinUtils;
import unnamed.RoomMember;
import unnamed.RoomMemberDao;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UserSession2;
import unnamed.XmppClient;

public class CYChat_RoomMemberAdd extends BaseActivity implements AdapterView.OnItemLongClickListener {
	/**
	 * Flat list the adapter shows; reloadMembers refills it in section order, so its indexes match
	 * sectionStartIndexes and letterPositions.
	 */
	public List<RoomMember> memberList;
	public List<String> sectionTitles;
	/**
	 * Members per section title, with a list for every entry in sectionTitles.
	 */
	public Map<String, List<RoomMember>> groupedMembers;
	/**
	 * Start index in memberList of each section, in the same order as sectionTitles.
	 */
	public List<Integer> sectionStartIndexes;
	/**
	 * Section title to its start index in memberList, used by the letter index to scroll.
	 */
	public Map<String, Integer> letterPositions;
	/**
	 * Chosen invitees keyed by adapter position; their count is kept separately in selectedCount.
	 */
	public Map<Integer, RoomMember> selectedMembers;
	public int selectedCount;
	public MemberAdapter memberAdapter;
	public PullToRefreshListView memberListView;
	public int operMem = -1;// 0: 选择@成员 1: 添加成员 2: 全部成员
	public String jidFrom;
	public boolean isOwner = false, isAdmin = false;
	public MultiUserChat room;
	public String roomId,roleId = "";
	public RoomHandler uiHandler;
	public RoomMemberDao memberDao;
	/**
	 * Jids already in the room, loaded only in friend mode; toggleSelect skips them and
	 * inviteSelectedMembers stops while this is null.
	 */
	public Set<String> existingJids;
	public MessageManagePopup popupWindow;
	public RoomMember currentMember; // 当前操作群成员

	public RelativeLayout friendListLayout;
	public TextView noteView;
	public LoadingHelper loadingHelper2;
	public View loadingView;
	/**
	 * Keeps showLoading2 and hideLoading paired so the loading view is added or removed only once
	 * per show.
	 */
	public boolean loadingShown = false;


	
	/**
	 * Sends every selected member to the room with the member affiliation in one configRoom call
	 * on a worker thread, then posts code 1 with ok or error. Returns early with a prompt when
	 * there is no network, before friend jids are loaded, or when nothing is selected.
	 */
	public final void inviteSelectedMembers() {
		if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
			showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_roomMemberAdd, 2);
			return;
		}
		if (existingJids == null) {
			ToastUtil.show("出现错误，请重试");
			return;
		}
		if (selectedCount <= 0) {
			ToastUtil.show("请至少选择一名联系人");
			return;
		}
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				// addUser
				List<RoomMember> formMembers = new ArrayList<>();
				for (Map.Entry<Integer, RoomMember> entry : selectedMembers.entrySet()) {
					formMembers.add(entry.getValue());
				}
				if (XmppClient.getInstance().configRoom(room.getRoom(), null, null, formMembers, "member", "", null)) {
					uiHandler.obtainMessage(1, "ok").sendToTarget();
				} else {
					uiHandler.obtainMessage(1, "error").sendToTarget();
				}
			}
		});
	}

	/**
	 * Flips the admin status of the long-pressed member: role 3 is demoted with unadmin, any other
	 * role is promoted with admin. On success the local role row is updated before code 4 is
	 * posted, so the reload the handler starts reads the new role.
	 */
	public final void toggleAdmin() {
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<RoomMember> formMembers = new ArrayList<>();
					formMembers.add(currentMember);
					boolean flag;
					String role = "";
					if (currentMember.getRole() == 3) {// 取消管理员
						flag = XmppClient.getInstance().configRoom(
								room.getRoom(), null, null, formMembers, "unadmin", "", null);
						role = "member";
					} else {
						flag = XmppClient.getInstance().configRoom(
								room.getRoom(), null, null, formMembers, "admin",
								"", null);
						role = "admin";
					}
					if (flag) {
						memberDao.updateRole(role, currentMember.getJid(), roomId);
						uiHandler.obtainMessage(4, "ok").sendToTarget();
					} else {
						uiHandler.obtainMessage(4, "error").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.obtainMessage(4, "error").sendToTarget();
				}
			}
		});
	}

	/**
	 * Rebuilds the sections from memberList, then replaces memberList with the same members in
	 * section order. In all-members mode roles 2 and 3 go to one admin section and set isOwner or
	 * isAdmin when the entry is the current user; everyone else is filed under the first pinyin
	 * initial of the nickname, or # when that is blank or not a letter.
	 */
	public final void reloadMembers() {
		showLoading2();
		if (groupedMembers != null) {//缓存
			groupedMembers.clear();
		}
		if (sectionTitles != null) {
			sectionTitles.clear();
		}
		if (letterPositions != null) {
			letterPositions.clear();
		}
		if (sectionStartIndexes != null) {
			sectionStartIndexes.clear();
		}
		// Remembers the role-2 member so it can be moved to the front of the admin section after
		// sorting.
		RoomMember ownerMember = null;
		for (RoomMember rmTemp : memberList) {
			// 2: 群主 3: 管理员
			if (operMem == 2 && (rmTemp.getRole() == 2 || rmTemp.getRole() == 3)) {
				String groupName = "管理员";
				if (rmTemp.getRole() == 2) {
					if (rmTemp.getJid().equals("cyj_" + UserSession2.currentUser.getCyjId())) {
						isOwner = true;
					}
					ownerMember = rmTemp;
				} else if (rmTemp.getJid().equals(
						"cyj_" + UserSession2.currentUser.getCyjId())) {
					isAdmin = true;
				}
				if (sectionTitles.contains(groupName)) {
					groupedMembers.get(groupName).add(rmTemp);
				} else {
					sectionTitles.add(groupName);
					List<RoomMember> mList = new ArrayList<RoomMember>();
					mList.add(rmTemp);
					groupedMembers.put(groupName, mList);
				}
			} else {
				String groupName = PinyinUtils.toPinyinInitials(rmTemp
						.getNickname());
				if (AppUtils.isBlank(groupName)) {
					groupName = "#";
				}
				// Only the first character decides the section, so initials such as zs land under
				// Z.
				groupName = groupName.substring(0, 1).toUpperCase();
				if (groupName.matches("^[a-zA-Z].*$")) {
					if (sectionTitles.contains(groupName)) {
						groupedMembers.get(groupName).add(rmTemp);
					} else {
						sectionTitles.add(groupName);
						List<RoomMember> mList = new ArrayList<RoomMember>();
						mList.add(rmTemp);
						groupedMembers.put(groupName, mList);
					}
				} else {
					if (sectionTitles.contains("#")) {
						groupedMembers.get("#").add(rmTemp);
					} else {
						sectionTitles.add("#");
						List<RoomMember> mList = new ArrayList<RoomMember>();
						mList.add(rmTemp);
						groupedMembers.put("#", mList);
					}
				}
			}
		}
		// Natural string order puts # before the letters and the admin title after them, so both
		// are moved explicitly below.
		Collections.sort(sectionTitles);
		if (operMem == 2) {
			if (sectionTitles.contains("管理员")) {
				sectionTitles.remove("管理员");
				sectionTitles.add(0, "管理员");
				if (ownerMember != null) { // 群主排在管理员分组首位
					groupedMembers.get("管理员").remove(ownerMember);
					groupedMembers.get("管理员").add(0, ownerMember);
				}
			}
		} else if(operMem == 0) {
			// In mention mode an admin gets an extra ALL section at the top holding a synthetic
			// member with jid cyj_all.
			if (isAdmin) {
				sectionTitles.add(0, "ALL");
				List<RoomMember> mList = new ArrayList<RoomMember>();
				RoomMember rm = new RoomMember("cyj_all");
				rm.setNickname("全体成员");
				mList.add(rm);
				groupedMembers.put("ALL", mList);
			}
		}
		if (sectionTitles.contains("#")) {
			sectionTitles.remove("#");
			sectionTitles.add("#");
		}
		// Example: sections A with 2 members, B with 3 and # with 1 give start indexes 0, 2 and 5,
		// and memberList ends with 6 entries in that order.
		int startOffset = 0;
		memberList.clear();
		for (int i = 0; i < sectionTitles.size(); i++) {
			letterPositions.put(sectionTitles.get(i), startOffset);
			sectionStartIndexes.add(startOffset);
			startOffset += groupedMembers.get(sectionTitles.get(i)).size();
			memberList.addAll(groupedMembers.get(sectionTitles.get(i)));
		}
		// Code 0 with ok makes the handler build a new adapter over the rebuilt lists.
		uiHandler.obtainMessage(0, "ok").sendToTarget();
	}

	/**
	 * Friend mode: loads the jids already in the room, then fills memberList from the cached
	 * friend list and builds the sections. When the cache is empty it fetches the list from the
	 * server and rereads the cache, posting getFriend so the handler builds the sections, or
	 * noFriend when the cache is still empty or the fetch fails.
	 */
	public final void loadFriendMembers() {
		showLoading3();
		existingJids = memberDao.loadMemberJids(roomId);
		ImStorage storage = new ImStorage(hostActivity);
		List<RoomMember> cachedMembers = storage.loadCachedFriends();
		storage.close();
		if (cachedMembers != null && cachedMembers.size() > 0) {
			memberList.addAll(cachedMembers);
			reloadMembers();
		} else {
			try {
				ChatMessageHelper.fetchFriendList(hostActivity).subscribe(result ->{
					ImStorage storage2 = new ImStorage(hostActivity);
					List<RoomMember> cachedMembers2 = storage2.loadCachedFriends();
					storage2.close();
					if (cachedMembers2 == null || cachedMembers2.size() == 0) {
						uiHandler.obtainMessage(0, "noFriend").sendToTarget();
					} else {
						memberList.addAll(cachedMembers2);
						uiHandler.obtainMessage(0, "getFriend").sendToTarget();
					}
			}, error ->{
					uiHandler.obtainMessage(0, "noFriend").sendToTarget();
				});

			} catch (Exception e) {
				e.printStackTrace();
				uiHandler.obtainMessage(0, "roster null").sendToTarget();
			}

		}
	}

	public final void loadMembers() {
		// Clearing first keeps a reload after a remove or admin change from appending the same
		// members twice; a mode outside 0 to 2 loads nothing.
		if (memberList != null) {//群成员列表
			memberList.clear();
		}
		switch (operMem) {
			case 0://选择@成员
			case 2://全部成员
				loadRoomMembers();
				break;
			case 1://查看好友
				loadFriendMembers();
				break;
		}

	}

	/**
	 * Reads members from the local store on a worker thread; room ids starting with qz-tl_ or
	 * gh-tl_ are read as team chats. If nothing is stored and the connection is up, it asks the
	 * server for the members once and reads the store again.
	 */
	public final void loadRoomMembers() {
		showLoading2();

		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<RoomMember> members;
					boolean isTeamChat = false;
					if (roomId.startsWith("qz-tl_") || roomId.startsWith("gh-tl_")) {
						isTeamChat = true;
					}
					members = memberDao.listMembers(roomId, isTeamChat);
					if ((members == null || members.size() == 0)
							&& loadingHelper.getHelper().isConnected()) {
						XmppClient.getInstance().fetchRoomMembers(roomId, jidFrom);
						members = memberDao.listMembers(roomId, isTeamChat);
					}
					if (members == null) {
						// The bare code 3 carries a null obj, which is not ok, so the handler
						// shows the failure toast.
						uiHandler.sendEmptyMessage(3);
					} else {
						// In mention mode the current user is left out of the list and only sets
						// isAdmin for role 2 or 3; this has to happen before reloadMembers, which
						// reads isAdmin to add the ALL section.
						for (RoomMember rmTemp : members) {
							if (operMem == 0
									&& rmTemp.getJid().equals(
									"cyj_" + UserSession2.currentUser.getCyjId())) {
								if (rmTemp.getRole() == 2 || rmTemp.getRole() == 3) {
									isAdmin = true;
								}
							} else {
								memberList.add(rmTemp);
							}
						}
						reloadMembers();
						uiHandler.obtainMessage(3, "ok").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.obtainMessage(3, "roster null").sendToTarget();
				}
			}
		});
	}

	public final void initViews() {
		friendListLayout = (RelativeLayout) findViewById(R.id.rela_friendList);
		memberListView = (PullToRefreshListView) findViewById(R.id.lv_friendList);
		memberListView.setOnItemClickListener(this);
		memberListView.setSelector(R.drawable.hide_listview_yellow);
		noteView = (TextView) findViewById(R.id.tv_note);
		if (operMem == 2) {
			// 管理员可以删除和变更管理员
			memberListView.setOnItemLongClickListener(this);
		}
		LetterIndexView letterIndexView = (LetterIndexView) findViewById(R.id.liv_letter);
		// Scrolls by letterPositions plus the header count: * goes to the top, # goes to its
		// section or the last row when there is none, and a letter with no section does nothing.
		letterIndexView.setOnItemClickListener(new LetterIndexView.OnLetterSelectedListener() {
			@Override
			public void onLetterSelected(String letter) {
				if ("*".equals(letter)) {
					memberListView.setSelection(0);
				}else if ("#".equals(letter)) {
					if (letterPositions.get(letter) != null) {
						memberListView.setSelection(letterPositions.get(letter) + memberListView.getHeaderViewsCount());
					} else {
						//#保持在最底端
						memberListView.setSelection(memberListView.getCount() - 1);
					}
				} else {
					if (letterPositions.get(letter) != null) {
						memberListView.setSelection(letterPositions.get(letter) + memberListView.getHeaderViewsCount());
					}
				}
			}
		});
		memberListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						memberListView.refresh();
					}
				});
	}

	/**
	 * Removes the long-pressed member by setting its affiliation to none, building the room
	 * address from roomId and XmppClient.mucDomainSuffix. Posts code 5, and on ok the handler
	 * reloads the list.
	 */
	public final void removeMember() {
		showLoading3();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<RoomMember> formMembers = new ArrayList<RoomMember>();
					formMembers.add(currentMember);
					if (XmppClient.getInstance().configRoom(roomId + XmppClient.mucDomainSuffix, null, null, formMembers, "none", "", null)) {
						uiHandler.obtainMessage(5, "ok").sendToTarget();
					} else {
						uiHandler.obtainMessage(5, "error").sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					uiHandler.obtainMessage(5, "error").sendToTarget();
				}
			}
		});
	}

	/**
	 * 显示正在加载提示
	 */
	public final void showLoading2() {
		// The loading view and its helper are created on first use and reused for later shows.
		if (loadingView == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			loadingView = inflater.inflate(R.layout.layout_loading, null);
		}
		if (loadingHelper2 == null) {
			loadingHelper2 = new LoadingHelper();
		}
		if (!loadingShown) {
			loadingShown = true;
			loadingHelper2.show(friendListLayout, loadingView);
		}
	}

	/**
	 * Does nothing unless a show is pending, so the call from onDestroy has no effect when nothing
	 * is loading.
	 */
	public void hideLoading() {
		if (loadingHelper2 == null) {
			loadingHelper2 = new LoadingHelper();
		}
		if (loadingShown && loadingView != null) {
			loadingShown = false;
			loadingHelper2.hide(loadingView);
		}
	}

	/**
	 * Sets the title and help button label from the mode; only friend mode gets a confirm button,
	 * whose click invites the selection.
	 */
	public final void initTitle() {
		switch (operMem) {
			case 0:
				helpButtonText = "";
				titleText = "选择人员";
				break;
			case 1:
				helpButtonText = "确定";
				titleText = "添加成员";
				break;
			case 2:
				helpButtonText = "";
				titleText = "全部成员";
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The two popup buttons act on currentMember, which onItemLongClick sets before the popup
		// opens.
		switch (v.getId()) {
			case R.id.bt_helpbtn_new: //加入群
				inviteSelectedMembers();
				break;
			case R.id.bt1_chat: //移出群
				removeMember();
				break;
			case R.id.bt2_chat: //管理员
				toggleAdmin();
				break;
			default:
				super.onClick(v);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "成员展示界面";
		layoutResId = R.layout.layout_chat_room_member_add;
		roleId = getIntent().getExtras().getString("mRoleId");
		jidFrom = getIntent().getStringExtra("jidFrom");
		roomId = getIntent().getStringExtra("roomId");
		operMem = getIntent().getIntExtra("operMem", -1);
		initTitle();
		super.onCreate(savedInstanceState);
		// Reuses the session's room object when there is one, otherwise joins the room and
		// registers it with the session.
		room = UserSession2.roomChats.get(roomId);
		if (room == null) {
			room = XmppClient.getInstance().joinRoom(roomId);
            UserSession2.registerRoom(hostActivity, room);
		}
		memberDao = new RoomMemberDao(hostActivity);

		memberList = new ArrayList<>();
		sectionTitles = new ArrayList<>();
		groupedMembers = new HashMap<>();
		sectionStartIndexes = new ArrayList<>();
		letterPositions = new HashMap<>();
		uiHandler = new RoomHandler(this);
		selectedMembers = new HashMap<>();
		initViews();
		loadMembers();
	}
	@Override
	public void onDestroy() {
		
		memberDao.close();
		hideLoading();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header rows, so the header count is subtracted to index the
		// adapter.
		int realPosition = position - memberListView.getHeaderViewsCount();
		RoomMember data = (RoomMember)memberAdapter.getItem(realPosition);
		switch (operMem) {
			case 0://@的时候
				Intent intent = new Intent();
				intent.putExtra("atuserid", data.getJid());
				intent.putExtra("atnickname", data.getNickname());
				// Returns the chosen jid and nickname with result code 17 and closes the screen.
				setResult(17, intent);
				finish();
				break;
			case 1://选定邀请人员
				MemberAdapter.MemberViewHolder holder = (MemberAdapter.MemberViewHolder) view.getTag();
				// The checkbox state before the click decides whether toggleSelect removes or adds
				// the member.
				toggleSelect(data, realPosition, holder.checkBox.isChecked());
				break;
			case 2://列表
				// Jids starting with tl_ open the role detail screen; any other member opens the
				// person home screen.
				if (data.getJid().startsWith("tl_")) {
					Intent intent2 = new Intent(hostActivity, CYSecurity_UserRoleDetail.class);
					intent2.putExtra("from", 2);
					intent2.putExtra("mRoleId", roleId);
					intent2.putExtra("jid", data.getJid());
					intent2.putExtra("nickName", data.getNickname());
					intent2.putExtra("avatar", data.getAvatar());
					this.startActivity(intent2);
				} else {
					Intent intent2 = new Intent(hostActivity, NaturalPersonHomeActivity.class);
					intent2.putExtra("relationFromKey", 10);
					intent2.putExtra("userJid", data.getJid());
					intent2.putExtra("nickName", data.getNickname());
					intent2.putExtra("avatar", data.getAvatar());
					this.startActivity(intent2);
				}
				break;
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the owner or an admin get the popup; null entries, the role-2 member and the
		// current user are not acted on.
		if (isOwner || isAdmin) {
			// 只有群主才有设置管理员的权限
			if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
				showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_roomMemberAdd, 2);
				return false;
			}
			position = position - memberListView.getHeaderViewsCount();
			currentMember = (RoomMember) memberAdapter.getItem(position);
			if (currentMember == null
					|| currentMember.getRole() == 2
					|| currentMember.getJid().equals("cyj_" + UserSession2.currentUser.getCyjId())) {
				return false;
			}
			// Item 1 removes the member; item 2 is added only for the owner and its label follows
			// the member's current role.
			Map<Integer, String> itemIds = new HashMap<>();
			itemIds.put(1, "移出群");
			if (isOwner) {
				if (currentMember.getRole() == 3) {
					itemIds.put(2, "取消管理员");
				} else {
					itemIds.put(2, "设为管理员");
				}
			}
			popupWindow = new MessageManagePopup(hostActivity, CYChat_RoomMemberAdd.this, "成员操作", itemIds);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.showAtLocation(memberListView, Gravity.CENTER, 0, 0);
			return true;
		}
		return false;
	}

	/**
	 * Holds the activity weakly, so messages that arrive after it has been collected are dropped.
	 */
	public static class RoomHandler extends Handler {
		public WeakReference<CYChat_RoomMemberAdd> activityRef;
		public RoomHandler(CYChat_RoomMemberAdd activity) {
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CYChat_RoomMemberAdd activity = this.activityRef.get();
			if (activity == null) {
				return;
			}
			activity.handleUiMessage(msg);
		}
	}

	// region 响应选择成员逻辑
	public final void toggleSelect(RoomMember data, int position, boolean isChecked) {
		// Members already in the room cannot be toggled.
		if (existingJids.contains(data.getJid())) {
			return;
		}
		SparseBooleanArray checkStates = memberAdapter.getCheckedStates();
		// A checked row is cleared and dropped from selectedMembers, otherwise it is marked and
		// stored under its position; selectedCount moves by one each way, so two checks and one
		// uncheck leave 1.
		if (isChecked) {
			checkStates.put(position, false);
			selectedMembers.remove(position);
			selectedCount--;
		} else {
			checkStates.put(position, true);
			selectedMembers.put(position, (RoomMember) memberAdapter.getItem(position));
			selectedCount++;
		}
		memberAdapter.notifyDataSetChanged();
	}
	// endregion

	// region UI处理
	public void handleUiMessage(Message msg) {
		// Every message first dismisses the base loading dialog; codes 0 and 3 also hide the
		// inline loading view.
		dismissLoading();
		String result;
		switch (msg.what) {
			case 0:
				result = (String) msg.obj;
				if ("ok".equals(result)) {
					memberAdapter = new MemberAdapter(hostActivity, memberList, groupedMembers, sectionTitles, sectionStartIndexes, operMem, existingJids);
					memberListView.setAdapter(memberAdapter);
					ZZBUtil.adjustListViewHeight(memberListView);
					// Owners and admins in all-members mode get a hint about the long-press
					// actions.
					if (operMem == 2 && (isOwner || isAdmin)) {
						noteView.setVisibility(View.VISIBLE);
						noteView.setText("长按可移除用户，群主可设置管理员");
					}
				} else if ("noFriend".equals(result)) {
					ToastUtil.show("您还没有好友");
				} else if ("getFriend".equals(result)) {
					// Friends came from the server, so the sections are built now; reloadMembers
					// then posts ok to create the adapter.
					reloadMembers();
				} else {
					ToastUtil.show("获取失败，请重试");
				}
				hideLoading();
				break;
			case 5:
				if(popupWindow != null) popupWindow.dismiss();
				result = (String) msg.obj;
				if ("ok".equals(result)) {
					ToastUtil.show("删除成功！");
					// After a successful removal or admin change, the list is detached, then
					// loadMembers clears memberList and reloads, which rebuilds every section.
					memberListView.setAdapter(null);
					loadMembers();
				}
				break;
			case 4:
				if(popupWindow != null) popupWindow.dismiss();
				result = (String) msg.obj;
				if ("ok".equals(result)) {
					ToastUtil.show("修改管理员成功");
					memberListView.setAdapter(null);
					loadMembers();
				}
				break;
			case 3:
				result = (String) msg.obj;
				if ("ok".equals(result)) {
					memberAdapter = new MemberAdapter(hostActivity, memberList, groupedMembers, sectionTitles, sectionStartIndexes, operMem, existingJids);
					memberListView.setAdapter(memberAdapter);
				} else {
					ToastUtil.show("获取失败，请重试");
				}
				hideLoading();
				break;
			case 1:
				result = (String) msg.obj;
				// Only ok finishes with result 1; on error the screen stays open and keeps the
				// selection.
				if ("ok".equals(result)) {
					ToastUtil.show("添加成功！");
					setResult(1);
					finish();
				}
				break;
			case 2:
				ToastUtil.show("获取群成员失败，请稍后重试");
				break;
		}
	}
	// endregion
}
