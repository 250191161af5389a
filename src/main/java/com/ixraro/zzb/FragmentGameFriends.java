/*
 * Shows the game friends of the role the user picked and lets them pick an account and role or
 * re-add hidden roles. A selection flows from the role popup through selectAccount and selectRole,
 * is saved as a preference, and drives loadFriendList, loadOnlineStatus and loadRoomForRole. Local
 * database reads and background server calls both report through MainHandler messages, which
 * dispatchMessage turns into view and list updates on the main thread. The grouping list, the
 * per-group user map and the title map are filled here and read by the group adapter, so they are
 * cleared and refilled in place and then the adapter is notified.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.activity.CYChat_RoomChat;
import com.ixraro.asmack.activity.CYChat_RoomList;
import com.ixraro.asmack.bean.GroupingBean;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.selfview.AutoExpandableListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.AddRoleAdapter;
import unnamed.AppUtils;
import android.view.animation.RotateAnimation;
import unnamed.ChatMessageHelper;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.DialogHelper;
import unnamed.GameFriendsPopup;
import unnamed.GameSettings;
import unnamed.GroupFriendAdapter;
import unnamed.GroupRoomDao;
import unnamed.ImStorage;
import unnamed.ImageLoader2;
import unnamed.LoadingHelper;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.RoleFlags;
import unnamed.ScreenUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;
import io.reactivex.disposables.Disposable;

public class FragmentGameFriends extends BaseFragment
		implements GameFriendsPopup.GameFriendsListener, com.ixraro.zzb.selfview.AutoExpandableListView.OnRefreshListener {
	/**
	 * Shown in the selection bar whenever no role is stored, and restored by restoreSelection when
	 * the stored role id is blank.
	 */
	public String addRoleTitle="添加游戏角色";
	public String roleId;
	public ConstraintLayout selectBar;
	public TextView roleNameText;
	public ImageView arrowImage;
	public LinearLayout dataRoot;
	public RelativeLayout emptyView;
	public AutoExpandableListView friendList;
	public GroupFriendAdapter groupAdapter = null;
	public List<GroupingBean> groupings = new ArrayList<GroupingBean>();
	/**
	 * Friends keyed by their group order number; each list is rebuilt from the roster and
	 * re-sorted online-first by sortGroupMembers.
	 */
	public HashMap<Integer, List<XmppUserBean>> usersByGroup = new HashMap<Integer, List<XmppUserBean>>();
	public View underworldView;
	public ImageView underworldIcon;
	public TextView underworldName;
	public View groupChatView;
	public ImageView groupChatIcon;
	public TextView groupChatName;
	/**
	 * The guild room of the current role, found by loadRoomForRole; the guild header row is shown
	 * and clickable only while this is non-null.
	 */
	public XmppRoomBean selectedRoom;
	public RoleReceiver receiver; 
	/**
	 * roleJids holds one comma-terminated key per friend, built in dispatchMessage and sent as-is
	 * to requestOnlineStatus.
	 */
	public String cnMaster,roleJids;
	public MainHandler handler;
	public MyRoleDao roleService;
	public ImStorage rosterService;
	public RotateAnimation showAnimation;
	public RotateAnimation hideAnimation;
	/**
	 * Committed popup positions; -1 means nothing is selected.
	 */
	public int accountIndex=-1, roleIndex=-1;
	/**
	 * A TreeMap, so iterating it yields groups in ascending order number when groupings is
	 * rebuilt.
	 */
	public TreeMap<Integer, String> groupNames=new TreeMap<Integer, String>();
    
	public List<String> selectedNames;
	public List<AccountBean> accounts;
	/**
	 * roleSnapshot is a copy of roles taken when a role result arrives, so later reassignments of
	 * roles do not change the names just listed.
	 */
	public List<XmppRoleBean> roles,roleSnapshot = new ArrayList<XmppRoleBean>();
	public ArrayList<String> accountNames,roleNames;
	public GameFriendsPopup rolePopup;
	private static final int DATA_LOAD_FRIENDS = 10;
	private static final int DATA_REFRESH_ONLINE_STATUS = 16;
	private static final int GET_ACCOUNTS_RESULT = 4;
	private static final int GET_ACCOUNT_ROLES_RESULT = 6;
	private static final int GET_GAME_FRIEND_LIST_RESULT = 7;
	private static final int REFRESH_ONLINE_STATUS_RESULT = 21;
	/**
	 * pendingAccountIndex is the account tapped in the popup whose role has not been picked yet;
	 * -10 means none, and selectRole commits it only when it is zero or more. popupHeight is
	 * computed once by showRolePopup and cached.
	 */
	public int pendingAccountIndex=-10,popupHeight;
	/**
	 * Set by selectRole just before it dismisses the popup, so the dismiss listener knows a role
	 * was chosen and leaves the role names alone.
	 */
	public boolean roleSelecting=false;
	public boolean initialized = false;
    /**
     * True while the popup was opened automatically with no role yet; it silences the missing-role
     * toast in selectAccount.
     */
    public boolean popupPending = false;
    /**
     * Set before launching a child screen so the next onResume does not reload everything;
     * onResume clears it again.
     */
    public boolean skipRefresh = false;
    public boolean visibleToUser = false;
    /**
     * Index 0 holds the account and index 1 the role position that should be restored when the
     * role list for that account arrives.
     */
    public int[] selectionIndexes = new int[2];
	/**
	 * Runs on every popup dismissal: it rotates the arrow back and drops any pending account, so
	 * browsing another account without picking a role leaves the committed one in force.
	 */
	public PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			popupPending = false;
            if (arrowImage != null && hideAnimation != null) {
                arrowImage.startAnimation(hideAnimation);
            }
			pendingAccountIndex = -10;
			// When no role was picked, the role names are rebuilt for the committed account, so
			// the popup next opens on that account's roles instead of the account that was only
			// browsed.
			if(!roleSelecting){
				// With no accounts, or a committed index past the end, there is nothing to rebuild
				// and the popup is left unchanged.
				if (accounts == null || accounts.size() <= accountIndex) {
					return;
				}

				if (accountIndex >= 0) {
					if (accounts.size() > accountIndex) {
						cnMaster = accounts.get(accountIndex).getCnMaster();

						roles = roleService.getVisibleRolesByMasterAndGame(cnMaster, app.getCyjUser().getCyjId(),
								GameSettings.getGameId());

						if (roles != null && roles.size() > 0) {
							if (roleNames != null) {
								roleNames.clear();
							}
							for (int i = 0; i < roles.size(); i++) {
								XmppRoleBean roleBean = roles.get(i);
								roleNames.add(roleBean.getName() + "@" + roleBean.getZoneWorldName());
							}
						}
					}
				}

				rolePopup.setRoles(roleNames);
			}
			// Reset after each dismissal so the flag only ever covers the single dismissal
			// triggered by selectRole.
			roleSelecting=false;
		}
	};
	
	public View.OnClickListener emptyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			openAccountPicker();
		}
	};
    public boolean loadingShown = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView keeps the same root view, so this guard stops a second receiver
		// registration, DAO and popup when the activity is recreated around a kept fragment.
		if (!initialized) {
			initViews();
			createArrowAnimations();
			bindListeners();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		visibleToUser = true;
		// Request 1 comes from openAccountPicker: the account list may have changed, so both
		// selection slots are cleared and accounts and the role are reloaded. Request 200 comes
		// from the guild chat screen.
		if (requestCode == 1) {
			selectionIndexes[0] = -1;
			selectionIndexes[1] = -1;
			showAccountList();
			restoreSelection();
		} else if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			if (chatFragment != null) {
				chatFragment.showChatTab();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bt_addRole) {
			visibleToUser = true;
			submitRoleBinding();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated only once and the same root is returned later, which keeps the
		// views found by initViews valid.
		if (!initialized && rootView == null) {
			rootView = inflater.inflate(R.layout.layout_fragment_gamefriends, null);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Teardown order: the receiver and DAOs go first, then the animations and popup, and
		// queued handler messages are removed so none of them reaches views after destruction.
		try {
			if (receiver != null && getActivity() != null) {
				LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (roleService != null) {			
			roleService.close();
		}
		if (rosterService != null) {
			rosterService.close();
		}
		if (showAnimation != null) {
			showAnimation.cancel();
			showAnimation = null;
		}
		if (hideAnimation != null) {
			hideAnimation.cancel();
			hideAnimation = null;
		}
		if (rolePopup != null) {
			rolePopup.dismiss();
			rolePopup = null;
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (friendList != null) {
			friendList.setOnRefreshListener(null);
			friendList.clearAnimation();
		}
		dismissPopup();
		hideLoading();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// Every early return calls finishRefresh so the pull-to-refresh header does not stay
		// spinning.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			friendList.finishRefresh();
			ToastUtil.show(getResources().getString(R.string.NoteNetwork));
			return;
		}
		if (AppUtils.isBlank(roleId)) {
			friendList.finishRefresh();
			return;
		}
		// Drops a queued online-status refresh so the same request is not made twice.
		handler.removeMessages(DATA_REFRESH_ONLINE_STATUS);
		loadOnlineStatus();
	}

	@Override
	public void onResume() {
		super.onResume();
		// skipRefresh is true when returning from a screen this fragment launched, so the friend
		// list keeps its state.
		if (!skipRefresh) {
			reloadData();
		}
		skipRefresh = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.visibleToUser = isVisibleToUser;
		// On becoming visible with no role stored, the popup opens by itself on the first account
		// and the friend list is hidden until a role is chosen.
		if (isVisibleToUser) {
			if (AppUtils.isBlank(roleId) && accountNames != null && accountNames.size() > 0 && !rolePopup.isShowing()) {
				popupPending = true;
				showRolePopup(-1, -1);
				selectAccount(0);
				friendList.setVisibility(View.GONE);
			}
			if (handler == null) {
				return;
			}
			// Any pending refresh is removed first so only one online-status request is queued per
			// visibility change.
			handler.removeMessages(DATA_REFRESH_ONLINE_STATUS);
			handler.obtainMessage(DATA_REFRESH_ONLINE_STATUS).sendToTarget();
		} else {
			// On being hidden, the popup is closed and any running pull-to-refresh is ended.
			if (rolePopup != null && rolePopup.isShowing()) {
				rolePopup.dismiss();
			}
			if (friendList != null) {
				friendList.finishRefresh();
			}
		}
	}
	
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void switchGame(GameInfoEvent event) {
		// Game id 1 triggers a full reload; the add-friend tip is hidden for game 1 and shown for
		// other games, only while no role is chosen.
		if (event.getGameId() == 1) {
			reloadData();
		}
		if (TextUtils.isEmpty(roleId)) {
			if (event.getGameId() == 1) {
				addFriendTip.setVisibility(View.GONE);
			} else {
				addFriendTip.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void tabHeightChanged(TabHeightChangedEvent event) {
		updateBottomMargin();
	}

	/**
	 * Resets the guild header, then builds accounts from the role masters stored for the user and
	 * the current game, and reports through GET_ACCOUNTS_RESULT.
	 */
	public void showAccountList() {
		friendList.setVisibility(View.GONE);
		selectedRoom = null;
		if (underworldView != null) {
			underworldView.setVisibility(View.GONE);
			underworldIcon.setImageResource(R.drawable.chat_icon_gh_tl);
			underworldName.setText("帮会");
		}
		CyjUserBean mUser = app.getCyjUser();
		if (mUser == null) {
			return;
		}
		// An empty or null master list is treated as an error, which in dispatchMessage clears the
		// lists and shows the hidden-role list.
		String[] masters = roleService.getCnMasters(mUser.getCyjId(), GameSettings.getGameId() + "");
		if (masters == null || masters.length == 0) {
			handler.obtainMessage(GET_ACCOUNTS_RESULT, "error").sendToTarget();
		} else {
			accounts = new ArrayList<AccountBean>();
			List<AccountBean> list = ZZBUtil.getAccountList(getActivity());
			// Accounts follow the order of masters; each master takes the first account bean with
			// the same cnMaster. For masters [m2, m1] and beans with cnMaster m1 and m3, accounts
			// holds only the m1 bean, because m2 has no match.
			for (String s : masters) {
				for (AccountBean bean : list) {
					if (s.equals(bean.getCnMaster())) {
						accounts.add(bean);
						break;
					}
				}
			}

			// Cleared and refilled in place because the same list object was handed to the role
			// popup in initViews.
			if (accountNames != null) {
				accountNames.clear();
			}
			for (int i = 0; i < accounts.size(); i++) {
				accountNames.add(accounts.get(i).getAccount());
			}
			handler.obtainMessage(GET_ACCOUNTS_RESULT, "success").sendToTarget();
		}
	}

	@Override
	public void onAccountSelected(AdapterView<?> parent, View view, int position, long id) {
		friendList.finishRefresh();
		selectRole(position);
	}

	@Override
	public void onRoleSelected(AdapterView<?> parent, View view, int position, long id) {
		selectAccount(position);
	}

	public void setChatFragment(Fragment_ChatNew chatFragment) {
		this.chatFragment = chatFragment;
	}

	public View.OnClickListener getEmptyClickListener() {
		return emptyClickListener;
	}

	/**
	 * Adds two fixed header rows above the friend groups: a guild row that is filled in later by
	 * message 18 and a game group chat row.
	 */
	public void addHeaderViews() {
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_gamefriends_list, null);
		friendList.addHeaderView(headerView);
		underworldView = (View) headerView.findViewById(R.id.layout_underworldGang);
		groupChatView = (View) headerView.findViewById(R.id.layout_groupChat);
		underworldIcon = (ImageView) underworldView.findViewById(R.id.iv_userHead);
		underworldName = (TextView) underworldView.findViewById(R.id.tv_username);
		groupChatIcon = (ImageView) groupChatView.findViewById(R.id.iv_userHead);
		groupChatName = (TextView) groupChatView.findViewById(R.id.tv_username);
		underworldIcon.setImageResource(R.drawable.chat_icon_gh_tl);
		underworldName.setText("帮会");
		groupChatIcon.setImageResource(R.drawable.chat_icon_qz_tl);
		groupChatName.setText("游戏群聊");
		underworldView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The guild row does nothing until loadRoomForRole has found a room. The chat is
				// opened with request code 200, which onActivityResult answers by showing the chat
				// tab.
				if (selectedRoom != null) {
					skipRefresh = true;
					Intent intentlow = new Intent(getActivity(), CYChat_RoomChat.class);
					intentlow.putExtra("fromActivity", "Fragment_ChatNew");
							intentlow.putExtra("jidFrom", roleId);
							// The room jid and the role id are joined with a slash to form the
							// user id the chat screen receives.
							intentlow.putExtra("userId", selectedRoom.getJid() + "/" + roleId);
							intentlow.putExtra("username", selectedRoom.getName());
							intentlow.putExtra("userhead", selectedRoom.getAvatar());
							intentlow.putExtra("auth", selectedRoom.getAuth());
							startActivityForResult(intentlow, 200);
				}
			}
		});
		groupChatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The group chat list needs a role, so taps are ignored while none is chosen.
				if (AppUtils.isNotBlank(roleId)) {
					skipRefresh = true;
					Intent intentlow = new Intent(getActivity(), CYChat_RoomList.class);
					intentlow.putExtra("which", 0);
					intentlow.putExtra("roleId", roleId);
					startActivity(intentlow);
				}
			}
		});
	}

	/**
	 * Brings the screen back to the role id stored in preferences: it loads that role's friends
	 * and guild room, and sets the account and role positions in the popup.
	 */
	public void restoreSelection() {
		if (getActivity() != null) {
			roleId = ChatMessageHelper.getStringPref(getActivity(), "IM_FriendList_RoleId");
		}
		// With no stored role, all selections and friend data are cleared. When accounts exist and
		// the fragment is visible, the popup opens on the first account.
		if (AppUtils.isBlank(roleId)) {
			selectionIndexes[0] = -1;
			selectionIndexes[1] = -1;
			accountIndex = -1;
			roleIndex = -1;
			roleNameText.setText(addRoleTitle);
			groupNames.clear();
            groupings.clear();
            usersByGroup.clear();
			groupAdapter.notifyDataSetChanged();
			if (accountNames != null && accountNames.size() > 0 && visibleToUser && !rolePopup.isShowing()) {
                popupPending = true;
				showRolePopup(-1, -1);
				selectAccount(0);
				friendList.setVisibility(View.GONE);
				if (GameSettings.getGameId() == 1) {
					addFriendTip.setVisibility(View.GONE);
				} else {
					addFriendTip.setVisibility(View.VISIBLE);
				}
			}
			return;
		}
		// A stored role that is no longer visible for this user leaves the screen as it is,
		// without loading friends.
		XmppRoleBean roleBean = roleService.getVisibleRoleByJuid(roleId, app.getCyjUser().getCyjId());
		if (roleBean == null) {
			return;
		}

		loadFriendList(true);
		loadRoomForRole(roleId);

		roleNameText.setText("游戏角色：" + roleBean.getName() + "@" + roleBean.getZoneWorldName());
		addFriendTip.setVisibility(View.GONE);
		if (accounts != null) {
			// Finds the account that owns the role by cnMaster. If none matches, cnMaster keeps
			// its previous value and the roles below are read for that master.
			for (int i = 0; i < accounts.size(); i++) {
				AccountBean account = accounts.get(i);
				if (account.getCnMaster().equals(roleBean.getCnMaster())) {
					cnMaster = account.getCnMaster();
					accountIndex = i;
					selectionIndexes[0] = i;
					break;
				}
			}
		}
		roles = roleService.getVisibleRolesByMasterAndGame(cnMaster, app.getCyjUser().getCyjId(), GameSettings.getGameId());
		if (roles == null) {
			return;
		}
		if (roleNames != null) {
			roleNames.clear();
		}
		// Rebuilds the role names and marks the stored role in the popup when its jid is found in
		// the list.
		for (int j = 0; j < roles.size(); j++) {
			XmppRoleBean bean = roles.get(j);
			roleNames.add(bean.getName() + "@" + bean.getZoneWorldName());
			if (bean.getJid().equals(roleId)) {
				roleIndex = j;
				selectionIndexes[1] = j;
				rolePopup.setSelectedRole(roleIndex);
			}
		}
	}

	/**
	 * Type 1 is Animation.RELATIVE_TO_SELF, so both animations turn the arrow about its own
	 * center. Show turns 0 to -180 degrees and hide turns it back, each over 300 ms, and fillAfter
	 * keeps the final angle.
	 */
	public void createArrowAnimations() {
		showAnimation = new RotateAnimation(0.0f, -180.0f, 1, 0.5f, 1, .5f);
		showAnimation.setDuration(300);
		showAnimation.setFillAfter(true);
		hideAnimation = new RotateAnimation(-180.0f, 0.0f, 1, 0.5f, 1, .5f);
		hideAnimation.setDuration(300);
		hideAnimation.setFillAfter(true);
	}

	/**
	 * Must run before bindListeners, which uses the views, the popup and the receiver created
	 * here. It copies the current indexes into selectionIndexes first.
	 */
	public void initViews() {
		selectionIndexes[0] = accountIndex;
		selectionIndexes[1] = roleIndex;
		initialized = true;
		receiver = new RoleReceiver();
		// One receiver covers friend-list refreshes, push details and room deletions; RoleReceiver
		// tells them apart by action and extras.
		IntentFilter filter2 = new IntentFilter("com.ixraro.asmack.refresh.friendlist");
		filter2.addAction("com.ixraro.pushdetail");
		filter2.addAction("com.ixraro.asmack.delete.room");
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter2);
		roleService = new MyRoleDao(getActivity());
		rosterService = new ImStorage(getActivity());
		handler = new MainHandler(this);
		accountNames = new ArrayList<String>();
		roleNames = new ArrayList<String>();
		// The popup receives the same account and role name lists that are later refilled, so
		// their contents must be changed in place.
		rolePopup = new GameFriendsPopup(getActivity(), accountNames, roleNames);
		selectedNames = new ArrayList<String>();
		dataRoot = (LinearLayout) rootView.findViewById(R.id.ll_dataRoot);
		selectBar = (ConstraintLayout) rootView.findViewById(R.id.rl_select);
		roleNameText = (TextView) rootView.findViewById(R.id.tv_rolename);
		arrowImage = (ImageView) rootView.findViewById(R.id.iv_rightIm);
		friendList = (AutoExpandableListView) rootView.findViewById(R.id.elv_gameFriendList);
		friendList.setGroupIndicator(null);
		// groupTitles is shared with the adapter, and updateGroupTitle writes the online/total
		// counts into it.
		groupTitles = new HashMap<Integer, String>();
		groupAdapter = new GroupFriendAdapter(getActivity(), groupings, usersByGroup);
		groupAdapter.setListView(friendList);
		groupAdapter.setGroupTitles(groupTitles);
		friendList.setAdapter(groupAdapter);
		View headerView = (View) LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_adapter_group,
				friendList, false);
		friendList.setHeaderView(headerView);
		addHeaderViews();

		// A blank footer the height of the navigation bar keeps the last rows clear of it. The
		// count check stops a second footer being added.
		if (friendList.getFooterViewsCount() <= 0) {
			View footerView = new View(getContext());
			footerView.setLayoutParams(
					new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getNavigationBarHeight()));
			friendList.addFooterView(footerView);
		}
		emptyView = (RelativeLayout) rootView.findViewById(R.id.data_empty_game);
		noRoleView = (RelativeLayout) rootView.findViewById(R.id.rl_noShowRole);
		updateBottomMargin();
		addRoleList = (ListView) rootView.findViewById(R.id.lv_AddRoleList);
		addRoleButton = (Button) rootView.findViewById(R.id.bt_addRole);
		addFriendTip = (TextView) rootView.findViewById(R.id.tv_add_friend_tip);
		if (GameSettings.getGameId() != 1) {
			roleNameText.setText(R.string.add_game_role);
			addFriendTip.setVisibility(View.VISIBLE);
		}
	}

    /**
     * loadingShown makes repeated calls add the loading view only once; the view and helper are
     * created lazily on first use.
     */
    public void showLoading() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_loading, null);
        }
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper();
        }
        if (!loadingShown) {
            loadingShown = true;
            loadingHelper.show(friendList, loadingView);
        }
    }

    /**
     * Hides only when a loading view was shown, so calling it from onDestroy or before any load is
     * harmless.
     */
    public void hideLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper();
        }
        if (loadingShown && loadingView != null) {
            loadingShown = false;
            loadingHelper.hide(loadingView);
        }
    }

	public void bindListeners() {
		selectBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the bar toggles the popup: when it is showing it is closed, and
				// otherwise the network and account check must pass before it opens.
				if (rolePopup.isShowing()) {
					rolePopup.dismiss();
					return;
				}
				if (!DialogHelper.checkNetworkAndAccount(getActivity(), com.ixraro.zzb.R.id.fl_gamefriendsRoot)) {
					return;
				}
				if (accountNames != null && accountNames.size() > 0) {
                    showRolePopup(accountIndex, roleIndex);
                    // With no role yet, the first account is preselected and the friend list
                    // hidden, as in setUserVisibleHint.
                    if (AppUtils.isBlank(roleId) && accountNames != null && accountNames.size() > 0) {
                        popupPending = true;
                        selectAccount(0);
                        friendList.setVisibility(View.GONE);
                    }
				} else {
					ToastUtil.show("无角色关联");
				}
			}
		});
		friendList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				skipRefresh = true;
				XmppUserBean friend = (XmppUserBean) groupAdapter.getChild(groupPosition, childPosition);
				Intent intent = new Intent(getActivity(), CYSecurity_UserRoleDetail.class);
				intent.putExtra("from", 2);
				// The jid is read from usersByGroup through the grouping's group id, while the
				// nickname and avatar come from the adapter's child at the same position.
				XmppUserBean bean = usersByGroup.get(groupings.get(groupPosition).groupId).get(childPosition);
				intent.putExtra("jid", bean.getJid());
				intent.putExtra("nickName", friend.getNickName());
				intent.putExtra("avatar", friend.getUserHead());
				intent.putExtra("mRoleId", roleId);
				startActivity(intent);
				return true;
			}
		});

		friendList.setOnRefreshListener(this);
		emptyView.setOnClickListener(emptyClickListener);
		addRoleButton.setOnClickListener(this);
		rolePopup.setListener(this);
		rolePopup.setOnDismissListener(dismissListener);
	}

	/**
	 * Lifts the no-role view above the navigation bar; it only applies when the view sits in a
	 * FrameLayout, and does nothing before initViews has found it.
	 */
	public void updateBottomMargin() {
		if (noRoleView == null) {
			return;
		}
		ViewGroup.LayoutParams layoutParams = noRoleView.getLayoutParams();
		if (layoutParams instanceof FrameLayout.LayoutParams) {
			((FrameLayout.LayoutParams) layoutParams).bottomMargin = ScreenUtil.getNavigationBarHeight();
		}
	}

	/**
	 * Clears both restore slots so no earlier role position is restored, then reloads accounts and
	 * the stored role.
	 */
	public void reloadData() {
		selectionIndexes[0] = -1;
		selectionIndexes[1] = -1;
		showAccountList();
		restoreSelection();
	}

	public void setVisibleToUser(boolean visibleToUser) {
		this.visibleToUser = visibleToUser;
	}

	public void hideRolePopup() {
		if (rolePopup != null && rolePopup.isShowing()) {
			rolePopup.dismiss();
		}
	}

	/**
	 * Holds the fragment through a WeakReference, so queued messages do not keep it alive; a
	 * message arriving after it is collected is dropped.
	 */
	public static class MainHandler extends Handler {
		public WeakReference<FragmentGameFriends> fragmentRef;

		public MainHandler(FragmentGameFriends fragment) {
			fragmentRef = new WeakReference<FragmentGameFriends>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			FragmentGameFriends fragment = fragmentRef.get();
			if (fragment == null) {
				return;
			}
			fragment.dispatchMessage(msg);
		}
	}

	/**
	 * Runs every handler message on the main thread. The obj of each message is a status string
	 * ("success", "error", "empty", "exception"), or null for empty messages.
	 */
	public void dispatchMessage(Message msg) {
		dismissLoadingDialog();
		String getType = (String) msg.obj;
		switch (msg.what) {
		case GET_ACCOUNTS_RESULT:
			if ("success".equals(getType)) {
				emptyView.setVisibility(View.GONE);
				noRoleView.setVisibility(View.GONE);
				dataRoot.setVisibility(View.VISIBLE);
			} else {
                // A failed account load clears the popup, names and friend groups, then offers the
                // hidden roles that can be re-added.
                if (rolePopup.isShowing()) {
                    rolePopup.dismiss();
                }
                accountNames.clear();
                roleNames.clear();
                rolePopup.setSelectedAccount(-1);
                rolePopup.setSelectedRole(-1);
                dataRoot.setVisibility(View.GONE);
                groupNames.clear();
                groupings.clear();
                usersByGroup.clear();
                groupAdapter.notifyDataSetChanged();
                showAddRoleList();
            }
			break;
		case GET_ACCOUNT_ROLES_RESULT:
			if ("success".equals(getType)) {
				// roles was set just before this message, either by selectAccount or by the
				// background fetch that posted it.
				roleSnapshot.clear();
				roleSnapshot.addAll(roles);
				if (roleSnapshot == null || roleSnapshot.size() == 0) {
					if (accountNames.size() > 0) {
						ToastUtil.show("该账号或角色不存在");
					}
					return;
				}
				if (roleNames != null) {
					roleNames.clear();
				}
				for (int i = 0, size = roleSnapshot.size(); i < size; i++) {
					XmppRoleBean roleBean = roleSnapshot.get(i);
					roleNames.add(roleBean.getName() + "@" + roleBean.getZoneWorldName());
				}
				// When the pending account is the one whose role should be restored, both popup
				// positions are restored and committed; any other account is shown with no role
				// selected.
				if (selectionIndexes[0] != -1 && selectionIndexes[0] == pendingAccountIndex) {
					rolePopup.setSelectedAccount(selectionIndexes[0]);
					rolePopup.setSelectedRole(selectionIndexes[1]);
					accountIndex = selectionIndexes[0];
					pendingAccountIndex = -10;
					roleIndex = selectionIndexes[1];
				} else {
					rolePopup.setSelectedAccount(pendingAccountIndex);
					rolePopup.setSelectedRole(-1);
				}
				rolePopup.setRoles(roleNames);
			} else if ("empty".equals(getType)) {
				ToastUtil.show("您的该账号下没有角色");
			} else {
				ToastUtil.show("获取角色失败，请重试");
			}
			break;
		case GET_GAME_FRIEND_LIST_RESULT:
			// The groups are always cleared first, so a non-success result leaves an empty list on
			// screen.
			friendList.setVisibility(View.VISIBLE);
			groupNames.clear();
			groupings.clear();
			usersByGroup.clear();
			if ("success".equals(getType)) {
				roleJids = "";
				for (Map.Entry<String, XmppUserBean> entry : roster.entrySet()) {
                    XmppUserBean user = entry.getValue();
                    String groupName = user.group;
                    if (groupName == null) {
                        continue;
                    }
                    groupNames.put(user.getGroupOrder(), groupName);
                    List<XmppUserBean> groupBeans = usersByGroup.get(user.getGroupOrder());
                    if (groupBeans == null) {
                        groupBeans = new ArrayList<XmppUserBean>();
                        groupBeans.add(user);
                        usersByGroup.put(user.getGroupOrder(), groupBeans);
                    } else {
                        groupBeans.add(user);
                    }
					// The online key is the second and third bar-separated parts after the
					// underscore. For a jid such as x_p|q|r this gives q|r, which matches the key
					// applyOnlineStatus builds from the same jid.
					String[] names = user.getJid().split("_")[1].split("\\|");
					String name = names[1] + "|" + names[2];
					roleJids += name + ",";
				}
				if (groupNames.size() == 0) {
					ToastUtil.show("您的该角色没有好友");
				} else {
					// Keys come out in ascending order, so group orders 3 and 1 give groupings in
					// the order 1 then 3.
					Iterator<Integer> itr = groupNames.keySet().iterator();
					while (itr.hasNext()) {
						GroupingBean bean = new GroupingBean();
						int temp = itr.next();
						bean.groupId = temp;
						bean.groupName = groupNames.get(temp);
						groupings.add(bean);
					}
				}
				// Statuses are requested right after the groups are built, because roleJids has
				// only just been filled.
				loadOnlineStatus();
			} 
			groupAdapter.notifyDataSetChanged();
			break;
		case 9:
			// Result of submitRoleBinding: on success the accounts and role are reloaded and the
			// checked role names cleared.
			if ("success".equals(getType)) {
				selectionIndexes[0] = -1;
				selectionIndexes[1] = -1;
				showAccountList();
				restoreSelection();
				selectedNames.clear();
			} else {
				ToastUtil.show("操作失败，请重试");
			}
			break;
		case DATA_REFRESH_ONLINE_STATUS:
			loadOnlineStatus();
			break;
		case REFRESH_ONLINE_STATUS_RESULT:
			friendList.finishRefresh();
			break;
		case DATA_LOAD_FRIENDS:
			// Sent by selectRole before loadFriendList, so the old role's groups disappear before
			// the new result message rebuilds them.
			groupings.clear();
			groupAdapter.notifyDataSetChanged();
			break;
		case 18:
			// Message 18 can follow a background refresh, so the activity may already be
			// finishing when it runs.
			if (selectedRoom != null && getActivity() != null && !getActivity().isFinishing()) {
				ImageLoader2.displayImageWithSize(getActivity(), selectedRoom.getAvatar(), R.drawable.chat_icon_gh_tl, underworldIcon,
						2);
				underworldName.setText(selectedRoom.getName());
				underworldView.setVisibility(View.VISIBLE);
				friendList.setVisibility(View.VISIBLE);
			} else {
				underworldView.setVisibility(View.GONE);
			}
			break;
		case 19:
			hideLoading();
			break;
		}
	}

	/**
	 * The popup is preselected from accountIndex and roleIndex. Its offset is the status bar, tab
	 * bar and selection bar heights, computed on first use and then cached.
	 */
	public void showRolePopup(int selectAccount, int selectRole) {
		arrowImage.startAnimation(showAnimation);
		rolePopup.setSelectedAccount(accountIndex);
		rolePopup.setSelectedRole(roleIndex);
        if (popupHeight <= 0) {
            Resources resources = getResources();
            popupHeight = ScreenUtil.getStatusBarHeight()
                    + resources.getDimensionPixelSize(R.dimen.fragment_chat_ll_tab_height)
                    + resources.getDimensionPixelSize(R.dimen.fragment_game_friend_rl_select);
        }
        rolePopup.showAt(selectBar, popupHeight, 0);
	}

	public void selectAccount(int position) {
		// Tapping the account that is already selected does nothing; the toast appears only when
		// that account has no roles and the popup was not opened automatically.
		if (rolePopup.getSelectedAccount() == position) {
			if (roles.size() == 0 && !popupPending) {
				ToastUtil.show("该账号或角色不存在");
			}
			return;
		}
		pendingAccountIndex = position;
		cnMaster = accounts.get(pendingAccountIndex).getCnMaster();
		// Local visible roles are used right away. Only when there are none and the stored
		// per-master refresh time has timed out are roles fetched from the server; otherwise the
		// popup list is left unchanged.
		roles = roleService.getVisibleRolesByMasterAndGame(cnMaster, app.getCyjUser().getCyjId(), GameSettings.getGameId());
		if (roles != null && roles.size() > 0) {
			handler.obtainMessage(GET_ACCOUNT_ROLES_RESULT, "success").sendToTarget();
			return;
		}
		long refreshMyRoleByCnTime = ChatMessageHelper.getLongPref(getContext(), "IM_RefreshMyRoleByCn_Time" + cnMaster);
		if (DateUtils.isTimedOut(refreshMyRoleByCnTime, System.currentTimeMillis(), 10)) {
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					// A null result is an error and an empty result means the account has no
					// roles; hidden roles are removed before they are shown.
					List<XmppRoleBean> list = XmppClient.getInstance().fetchRolesByGame(getActivity(), cnMaster, GameSettings.getGameId());
					if (list == null) {
						handler.obtainMessage(GET_ACCOUNT_ROLES_RESULT, "error").sendToTarget();
					} else if (list.size() == 0) {
						handler.obtainMessage(GET_ACCOUNT_ROLES_RESULT, "empty").sendToTarget();
					} else {
						final List<XmppRoleBean> visibleRoles = new ArrayList<XmppRoleBean>();
						for (XmppRoleBean bean : list) {
							if (bean.isHide()) {
								continue;
							}
							visibleRoles.add(bean);
						}
						// roles is assigned on the main thread, before the message is sent, so
						// dispatchMessage reads the fetched list.
						handler.post(new Runnable() {
							@Override
							public void run() {
								roles = visibleRoles;
								handler.obtainMessage(GET_ACCOUNT_ROLES_RESULT, "success").sendToTarget();
							}
						});
					}
				}
			});
		}
	}

	public void selectRole(int position) {
		// Picking the role that is already selected does nothing.
		if (rolePopup.getSelectedRole() == position) {
			return;
		}
		// Commits the browsed account together with the picked role; -10 means the popup stayed on
		// the committed account.
		if (pendingAccountIndex >= 0) {
			accountIndex = pendingAccountIndex;
			selectionIndexes[0] = pendingAccountIndex;
			pendingAccountIndex = -10;
		}
		roleIndex = position;
		selectionIndexes[1] = position;
		for (int groupPosition = 0; groupPosition < groupAdapter.getGroupCount(); groupPosition++) {
			friendList.collapseGroup(groupPosition);
		}
		rolePopup.setSelectedRole(roleIndex);
		// Must be set before dismiss so the dismiss listener does not rebuild role names for the
		// old account.
		roleSelecting = true;
		rolePopup.dismiss();
		String selectName = "";
		if (roleNames != null && position < roleNames.size()) {
			selectName = roleNames.get(position);
		}
		roleNameText.setText("游戏角色：" + selectName);
		addFriendTip.setVisibility(View.GONE);
		if (roles != null && position < roles.size()) {
			roleId = roles.get(position).getJid();
		}
		// Stored so that restoreSelection and later launches return to this role.
		ChatMessageHelper.putPref(getActivity(), "IM_FriendList_RoleId", roleId);
		handler.obtainMessage(DATA_LOAD_FRIENDS).sendToTarget();
		loadFriendList(true);
		loadRoomForRole(roleId);
	}
	
	/**
	 * Writes "(online/total)" for one group into the map shared with the adapter; two online out
	 * of five gives "(2/5)". A missing group gives "(0/0)".
	 */
	public void updateGroupTitle(int groupId){
		if (usersByGroup == null) {
			return;
		}
		List<XmppUserBean> userList = usersByGroup.get(groupId);
		int userSize=0,totalSize = 0;
		if (userList != null) {
			totalSize = userList.size();
			for (int i = 0; i < totalSize; i++) {
				XmppUserBean bean = userList.get(i);
				if (bean != null && bean.isOnLine()) {
					userSize++;
				}
			}
		}

		groupTitles.put(groupId, "(" + userSize + "/" + totalSize + ")");
	}

    /**
     * Shows the locally stored roster first and asks the server to reload it when it is empty, or
     * when requestServer is true and the refresh time has timed out.
     */
    public void loadFriendList(boolean requestServer) {
        hideLoading();
        roleJids = "";
        roster = rosterService.loadFriendMapWithRoles(roleId, app.getCyjUser().getCyjId());
        // A local roster is shown at once. With none and requestServer false, an empty result is
        // posted and no server call is made; that is the path the friend-list broadcast uses,
        // which stops a reload loop.
        if (roster != null && roster.size() > 0) {
            handler.obtainMessage(GET_GAME_FRIEND_LIST_RESULT, "success").sendToTarget();
        } else if (!requestServer) {
            handler.obtainMessage(GET_GAME_FRIEND_LIST_RESULT, "empty").sendToTarget();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			return;
		}
		long refreshTime = ChatMessageHelper.getLongPref(getActivity(), "IM_RefreshGameFriend_Time"+roleId);

		// && binds tighter than ||, so the timeout applies only to the requestServer case; an
		// empty roster always triggers a reload.
		if (roster == null || roster.size() == 0 || requestServer && DateUtils.isTimedOut(refreshTime, System.currentTimeMillis(), 30)) {
            // The loading view is shown only when there is nothing local to display.
            if (roster == null || roster.size() == 0) {
                showLoading();
            }
            ThreadPools.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        XmppClient.getInstance().reloadRoster(roleId + XmppClient.domainSuffix);
                    } catch (Exception e) {
                        // Message 19 hides the loading view when the reload fails.
                        handler.obtainMessage(19).sendToTarget();
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Friends of the current role keyed by string, as loaded by ImStorage; it is read by
     * dispatchMessage and applyOnlineStatus.
     */
    public Map<String, XmppUserBean> roster;

    /**
     * Each early exit still posts REFRESH_ONLINE_STATUS_RESULT so the pull-to-refresh header is
     * finished.
     */
    public void loadOnlineStatus() {
        if (roles == null || roles.size() == 0) {
            handler.sendEmptyMessage(REFRESH_ONLINE_STATUS_RESULT);
            return;
        }
        if (AppUtils.isBlank(roleJids)) {
            handler.sendEmptyMessage(REFRESH_ONLINE_STATUS_RESULT);
            return;
        }
        if (rolePopup != null && rolePopup.getSelectedRole() < 0) {
            handler.sendEmptyMessage(REFRESH_ONLINE_STATUS_RESULT);
            return;
        }
        requestOnlineStatus(roleJids);
	}

    /**
     * Marks each roster user online when their key from the second and third bar-separated jid
     * parts is in onlineJids. It then re-sorts and re-titles every group in display order.
     */
    public void applyOnlineStatus(HashSet<String> onlineJids) {
        for (Map.Entry<String, XmppUserBean> entry : roster.entrySet()) {
            XmppUserBean mFrom = entry.getValue();
			String jid = mFrom.getJid();
			if (onlineJids.contains(jid.split("\\|")[1] + "|" + jid.split("\\|")[2])) {
				mFrom.setOnLine(true);
			} else {
				mFrom.setOnLine(false);
			}
		}
		
		for (int i = 0; i < groupings.size(); i++) {
			int groupId = groupings.get(i).groupId;
			sortGroupMembers(groupId);
			updateGroupTitle(groupId);
		}
		
		groupAdapter.notifyDataSetChanged();
	}
	
	// Puts online members of the group before offline ones
	public void sortGroupMembers(int groupId) {
		if(usersByGroup==null){
			return;
		}
		List<XmppUserBean> list = usersByGroup.get(groupId);
		List<XmppUserBean> onlineList = new ArrayList<XmppUserBean>();
		List<XmppUserBean> offList = new ArrayList<XmppUserBean>();
		if (list != null) {
			for (int i = 0, size = list.size(); i < size; i++) {
				XmppUserBean bean = list.get(i);
				if (bean != null && bean.isOnLine()) {
					onlineList.add(bean);
				} else {
					offList.add(bean);
				}
			}
		}
		List<XmppUserBean> sortedList = new ArrayList<XmppUserBean>();
		sortedList.addAll(onlineList);
		sortedList.addAll(offList);
		usersByGroup.put(groupId, sortedList);
	}

    public void requestOnlineStatus(final String juids) {
        // While a request is still running, new ones are skipped.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }
        // String.split drops trailing empty strings, so "q|r,s|t," yields two keys.
        final String[] jids = juids.split(",");
        if (jids.length <= 0) {
            return;
        }
        CyjApi.queryOnlineStatus(this, app.getCyjUser().getCyjId(), juids)
                .subscribe(response -> {
                    friendList.finishRefresh();
                    if (response.getRet() == 0) {
                        String onlineJids = response.getResultData();
                        HashSet<String> set = new HashSet<String>();
                        if (!TextUtils.isEmpty(onlineJids)) {
                            // Only keys that were both asked for and returned online are kept. For
                            // asked [q|r, s|t] and reply "s|t", the set is {s|t}.
                            List<String> onlineList = new ArrayList<>(Arrays.asList(onlineJids.split(",")));
                            for (String jid : jids) {
                                if (!TextUtils.isEmpty(jid) && onlineList.contains(jid)) {
                                    set.add(jid);
                                }
                            }
                        }
                        applyOnlineStatus(set);
                    }
                }, throwable -> friendList.finishRefresh(), () -> {
                }, disposable -> loadDisposable = disposable);
    }

    /**
     * Loads the role's guild room from the database and shows it through message 18. When no room
     * is found or it has not been refreshed this session, it also refreshes rooms from the server.
     */
    public void loadRoomForRole(final String juid) {
		// The old role's guild row is reset first, so it is never shown for the new role.
		selectedRoom = null;
		if (underworldView != null) {
			underworldView.setVisibility(View.GONE);
			underworldIcon.setImageResource(R.drawable.chat_icon_gh_tl);
			underworldName.setText("帮会");
		}
		GroupRoomDao dao = new GroupRoomDao(getActivity());
		List<XmppRoomBean> list = dao.queryRooms(app.getCyjUser().getCyjId(), "gh-tl_", juid);
		dao.close();
		if (list != null && list.size() > 0) {
			selectedRoom = list.get(0);
		}
		handler.obtainMessage(18).sendToTarget();
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			return;
		}
		// The session key uses the role id before any slash, and markRefreshed adds the same key
		// once a room arrives.
		String refreshKey = "IM_RefreshRoom_Time" + juid.split("/")[0] + "gh_tl";
		boolean refreshed = app.getRefreshKeys().contains(refreshKey);
		if (selectedRoom == null || !refreshed) {
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					List<XmppRoomBean> list = XmppClient.getInstance().refreshRooms(getActivity(), app.getCyjUser().getCyjId(),
							"gh_tl", juid + XmppClient.domainSuffix);
					if (list != null && list.size() > 0) {
						final XmppRoomBean room = list.get(0);
						if (room != null) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// A reply for a role that is no longer selected is dropped, so
									// a slow refresh cannot show another role's guild.
									if (juid.equals(roleId)) {
										selectedRoom = room;
										handler.obtainMessage(18).sendToTarget();
									}
								}
							});
							app.markRefreshed("IM_RefreshRoom_Time" + juid.split("/")[0] + "gh_tl");
						}
					}
				}
			});
		}
	}

	// Shows the hidden roles grouped by account so they can be added back
	public void showAddRoleList() {
		// With hidden roles and known accounts, the add-role list is shown; with hidden roles but
		// no accounts, only the empty view is shown; with none, the empty view replaces the
		// no-role view.
		List<XmppRoleBean> hiddenRoles = roleService.getHiddenRoles(app.getCyjUser().getCyjId(), GameSettings.getGameId());
		if (hiddenRoles != null && hiddenRoles.size() > 0) {
			List<AccountBean> accountList = ZZBUtil.getAccountList(getActivity());
			if (accountList != null && accountList.size() > 0) {
				noRoleView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				List<String> accountKeys = new ArrayList<String>();
				HashMap<String, List<XmppRoleBean>> rolesByAccount = new HashMap<String, List<XmppRoleBean>>();
				// Groups roles by account name in first-seen order. A role whose master matches
				// several accounts is listed under each of them.
				for (XmppRoleBean role : hiddenRoles) {
					for (AccountBean account : accountList) {
						if (!TextUtils.equals(role.getCnMaster(), account.getCnMaster())) {
							continue;
						}
						List<XmppRoleBean> accountRoles = rolesByAccount.get(account.getAccount());
						if (accountRoles == null) {
							accountRoles = new ArrayList<XmppRoleBean>();
						}
						accountRoles.add(role);
						rolesByAccount.put(account.getAccount(), accountRoles);
						if (!accountKeys.contains(account.getAccount())) {
							accountKeys.add(account.getAccount());
						}
					}
				}
				// selectedNames is passed to the adapter, and submitRoleBinding later reads the
				// roles named in it.
				AddRoleAdapter addRoleAdapter = new AddRoleAdapter(getActivity(), accountKeys, rolesByAccount, selectedNames);
				addRoleList.setAdapter(addRoleAdapter);
				return;
			}
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		emptyView.setVisibility(View.VISIBLE);
		noRoleView.setVisibility(View.GONE);
	}

	/**
	 * Unhides the selected roles on the server in the background. On success it updates each one
	 * in the database, flags the change, broadcasts it and posts message 9.
	 */
	public void submitRoleBinding() {
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			showPopupWindowAt(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.fl_gamefriendsRoot, 2);
			return;
		}
		if (selectedNames != null && selectedNames.size() > 0) {
			ThreadPools.getLargePool().execute(new Runnable() {
				@Override
				public void run() {
					if (XmppClient.getInstance().hideRoles(selectedNames, "off")) {
						for (String jid : selectedNames) {
							roleService.updateRoleHide(false, jid, app.getCyjUser().getCyjId());
						}
						RoleFlags.setRoleChanged(true);
						Intent intent = new Intent("com.ixraro.rolestatus.change");
						LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
						handler.obtainMessage(9, "success").sendToTarget();
					} else {
						handler.obtainMessage(9, "exception").sendToTarget();
					}
				}
			});
			return;
		}
		// Shown when no role has been checked in the add-role list.
		ToastUtil.show("请选择要关联的角色");
	}

	/**
	 * Request code 1 makes onActivityResult reload the accounts, so skipRefresh stops onResume
	 * doing the same reload first.
	 */
	public void openAccountPicker() {
		skipRefresh = true;
		if (getActivity() != null) {
			startActivityForResult(new Intent(getActivity(), CYSecurity_AccountList.class), 1);
		}
	}

	public void closeRolePopup() {
		if (rolePopup != null) {
			rolePopup.dismiss();
		}
	}

	/**
	 * A push detail with an updataFriends action type closes the popup and reloads everything.
	 * Other broadcasts hide the loading view and may reload friends from local data.
	 */
	public class RoleReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.ixraro.pushdetail".equals(action)) {
				String actionType = intent.getStringExtra("actionType");
				if ("updataFriends".equals(actionType)) {
					if (rolePopup != null && rolePopup.isShowing()) {
						rolePopup.dismiss();
					}
					reloadData();
					return;
				}
			}
			hideLoading();
			String which = intent.getStringExtra("which");
			// These cases stop after hiding the loading view.
			if ("com.ixraro.pushdetail".equals(action) || "com.ixraro.asmack.delete.room".equals(action) || "common".equals(which)) {
				// these broadcasts need no friend list reload
			} else {
				// On error the list is only made visible again. Otherwise the refresh time is
				// stored, so loadFriendList's timeout starts again, and the list is reread without
				// another server request.
				if ("error".equals(intent.getStringExtra("getType"))) {
					friendList.setVisibility(View.VISIBLE);
				} else {
					ChatMessageHelper.putPref(getActivity(), "IM_RefreshGameFriend_Time"+roleId, System.currentTimeMillis());
					loadFriendList(false);
				}
			}
		}
	}

	public Button addRoleButton;
	public RelativeLayout noRoleView;
	public ListView addRoleList;
	public Fragment_ChatNew chatFragment;
	public TextView addFriendTip;
	public View loadingView;
	public LoadingHelper loadingHelper;
	public Map<Integer, String> groupTitles;
	public View rootView;
	/**
	 * The subscription of the running online-status request; requestOnlineStatus skips new
	 * requests until it is disposed.
	 */
	public Disposable loadDisposable;

}
