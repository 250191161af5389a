/*
 * Shows one bound account's detail page: the account name, a fixed list of four account
 * operations, and the account's game roles with a filter by zone/world. onCreate reads the
 * AccountBean extra, then initViews builds the views and starts loadRoleData, which reads roles
 * from MyRoleDao on a pool thread and may fetch them remotely through XmppClient. Worker threads
 * never touch views; they post numbered messages to DetailHandler, and handleStatusMessage applies
 * them on the main thread. Three local broadcast receivers remove a role from the shown list, flag
 * a reload for the next onResume, or close the page. The account status row is refreshed from the
 * database on every resume and from onLoadResult.
 */
package com.ixraro.zzb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.TwoStringThreeInt;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.selfview.ListViewInScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AccountHelper;
import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.DeviceInfoReporter;
import unnamed.FriendListPopup2;
import unnamed.GameSettings;
import unnamed.GlobalState;
import unnamed.ChatMessageHelper;
import unnamed.ListUtil;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.RoleListAdapter2;
import unnamed.RoomListAdapter;
import unnamed.ScreenUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

public class CYSecurity_AccountDetail extends BaseActivity {
	public TextView accountTextView;
	public FriendListPopup2 zonePopupWindow;
	/**
	 * Index 0 is always "全部"; selectedZoneIndex is an index into this list, so it must be rebuilt
	 * whenever roles changes.
	 */
	public ArrayList<String> zoneWorldNames;
	public HashMap<String, String> zoneWorldMap;
	public int selectedZoneIndex;
	/** 账号基本信息 */
	public AccountBean accountBean;
	/**
	 * Row order is fixed: onItemClick switches on the position (0 status, 1 grant, 2 phone, 3
	 * password) and onResume/onLoadResult write the status text into index 0.
	 */
	public ArrayList<TwoStringThreeInt> optionItems;
	public ListViewInScrollView optionListView, roleManageListView;
	/**
	 * roles is the list the adapter shows when not filtering, filteredRoles the one shown while
	 * filtering; pendingRoles is filled on a worker thread and only copied into roles on the main
	 * thread by message 1.
	 */
	public List<XmppRoleBean> roles, filteredRoles, pendingRoles;
	public RoleListAdapter2<XmppRoleBean> roleAdapter;
	public View roleListView, zoneView, addRoleView;
	public TextView zoneWorldTextView;
	public Drawable triangleUpDrawable, triangleDownDrawable;
	public RoomListAdapter optionAdapter = null;
	public String accStatus = "0";// 0、正常；1、停权；2、3、封停
	public Button unbindButton;
	public MyRoleDao roleManager;
	/** 标识是否筛选中 */
	public boolean filtering;
	public DetailHandler handler;
	public RefreshReceiver refreshReceiver;
	/**
	 * Set by RefreshReceiver and cleared in onResume, so a role change broadcast while the page is
	 * in the background reloads once on return.
	 */
	public boolean pendingRefresh;
	public RoleStatusReceiver roleStatusReceiver;
	public UnbindReceiver unbindReceiver;
	public List<String> userIds;

	/**
	 * Holds the activity weakly, so a message that arrives after the activity is collected is
	 * dropped instead of touching its views.
	 */
	public static class DetailHandler extends Handler {
		public WeakReference<CYSecurity_AccountDetail> activityRef;

		public DetailHandler(CYSecurity_AccountDetail activity) {
			this.activityRef = new WeakReference<CYSecurity_AccountDetail>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CYSecurity_AccountDetail activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.handleStatusMessage(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "账号详情";
		layoutResId = R.layout.layout_account_detail;
		titleText = "账号详情";
		super.onCreate(savedInstanceState);
		// The rest of the page reads this bean directly, so the intent must carry a serializable
		// "bean" extra.
		accountBean = (AccountBean) getIntent().getSerializableExtra("bean");
		accStatus = accountBean.getAccStatus();
		// roleManager and handler must exist before initViews, because initViews calls
		// loadRoleData, whose worker reads roleManager and posts to handler.
		roleManager = new MyRoleDao(this);
		handler = new DetailHandler(this);
		loadCachedUserIds();
		initViews();
		checkNetworkOnCreate();
	}

	/** 检查网络 */
	public final void checkNetworkOnCreate() {
		if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
			if (accountTextView != null) {
				// Posted to the view so the popup is shown from the UI queue after the layout it
				// anchors to is in place.
				accountTextView.post(new Runnable() {
					@Override
					public void run() {
						showTopPopupWithType(CYSecurity_AccountDetail.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_accountDetail, 2);
					}
				});
			}
		} else {
			// Only when online is the operations list's height recalculated.
			ZZBUtil.adjustListViewHeight(optionListView);
		}
	}
    /**
     * Used when there are no roles to show: the add-role entry is hidden for game id 3 and shown
     * for every other game.
     */
    public final void updateRoleListVisibility() {
		if (GameSettings.getGameId() == 3) {
			addRoleView.setVisibility(View.GONE);
		}else{
			addRoleView.setVisibility(View.VISIBLE);
		}
	}
	/** 加载数据库中的用户id,并隐藏 */
	public final void loadCachedUserIds() {
		// A new empty list on every call; for game id 3 it is filled later on the pool thread, for
		// other games it stays empty.
		userIds = new ArrayList<>();
		/* 怀旧中也更新数组 */
		if (GameSettings.getGameId() == 3) {
			ThreadPools.getLargePool().execute(new Runnable() {

				@Override
				public void run() {
					/** 隐藏之前，先去刷新角色 */
					if (DateUtils.isTimedOut(
							ChatMessageHelper.getLongPref(CYSecurity_AccountDetail.this, "IM_RefreshMyRole_Time" ),
							System.currentTimeMillis(), 10L)) {
						XmppClient.getInstance().fetchGameRoles(CYSecurity_AccountDetail.this,  "cyj_" + CYSecurity_Application.getInstance().getUserInfo().getCyjId(), GlobalState.lastAccount, GameSettings.getGameId() );
					}
					ArrayList<NostalgicGameUserBean> nostalgicRoles = roleManager.getNostalgicRoles(3, CYSecurity_Application.getInstance().getUserInfo().getCyjId());
					userIds.clear();
					for (int i = 0; i < nostalgicRoles.size(); i++) {
						userIds.add(nostalgicRoles.get(i).getJuid());
					}
					// With no local roles for game id 3, hideRoles is not called at all.
					if(userIds.size() <=0 ){
						return ;
					}
					XmppClient.getInstance().hideRoles( userIds,  "off");
				}
			});
		}
	}
	/**
	 * Handles "com.ixraro.rolestatus.change.adapter"; the "position" extra is an index into
	 * whichever list is currently shown. Example: while filtering with filteredRoles [r1, r2] and
	 * position 1, r2 is removed from filteredRoles and then the same object from roles.
	 */
	public class RoleStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			dismissLoading();
			String isSuccess = intent.getStringExtra("ret");
			if ("success".equals(isSuccess)) {
				int position = intent.getIntExtra("position", -1);
				if (filtering) {// 直接在过滤的当中处理吧
					if (position >= 0 && filteredRoles.size() > position) {
						if (roles.size() > 0) {
							XmppRoleBean bean = filteredRoles.remove(position);
							roles.remove(bean);
						}
					}
					// When the shown list becomes empty, loadRoles reloads from the database and
					// resets the filter to "全部".
					if (filteredRoles.size() == 0) {
						loadRoles();
					} else {
						buildZoneWorldNames();
						roleAdapter.notifyDataSetChanged();
					}
				} else {
					if (position >= 0 && roles.size() > position) roles.remove(position);
					if (roles.size() == 0) {
						loadRoles();
					} else {
						buildZoneWorldNames();
						roleAdapter.notifyDataSetChanged();
					}
				}
			} else {
				ToastUtil.show("操作失败，请重试");
			}
		}
	}

	/**
	 * Only sets a flag; the reload itself waits for onResume.
	 */
	public class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			pendingRefresh = true;
		}
	}

	public class UnbindReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
	/**
	 * Fills optionItems synchronously, so initViews must call this before creating optionAdapter;
	 * the roles are then loaded on the large pool. Message 1 "success" can be sent several times,
	 * once for the local list and once per role whose details were refreshed. Every path that does
	 * not return early ends with message 1 "exception", which only changes the view when roles is
	 * empty.
	 */
	public final void loadRoleData() {
		setLoading(true);
		/* 创建选项选项 */
		optionItems = new ArrayList<>();
		// Status mapping: "0" gives an empty label, "1" gives "停权", "2" or "3" gives "封停"; any
		// other value keeps the empty label set by the constructor.
		accStatus = getDbLogic().getAccountStatus(AccountHelper.getSessionKey());
		TwoStringThreeInt optItem1 = new TwoStringThreeInt("账号状态", "", 0, 1, 0);
		if ("0".equals(accStatus)) {
			optItem1.setsString("");
		} else if ("1".equals(accStatus)) {
			optItem1.setsString("停权");
		} else if ("2".equals(accStatus) ||"3".equals(accStatus) ) {
			optItem1.setsString("封停");
		}
		optionItems.add(optItem1);
		TwoStringThreeInt optItem2 = new TwoStringThreeInt("账号授权", "", 0, 1, 0);
		optionItems.add(optItem2);
		TwoStringThreeInt optItem4 = new TwoStringThreeInt("认证手机", "", 0, 1, 0);
		optionItems.add(optItem4);
		TwoStringThreeInt optItem3 = new TwoStringThreeInt("修改密码", "", 0, 1, 0);
		optionItems.add(optItem3);
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				/** 怀旧单独拉取角色列表 */
				if (GameSettings.getGameId() == 3) {
					// Game id 3 reads through getRolesByMasterAndGame; every other game reads
					// through getVisibleRolesByMasterAndGame.
					pendingRoles = roleManager.getRolesByMasterAndGame(accountBean.getCnMaster(),
							userSession.getUserInfo().getCyjId(), GameSettings.getGameId());
				} else {
					pendingRoles = roleManager.getVisibleRolesByMasterAndGame(accountBean.getCnMaster(),
							userSession.getUserInfo().getCyjId(), GameSettings.getGameId());
				}
				// With no local roles, a remote fetch is tried only when connected and when the
				// per-account key "IM_RefreshMyRoleByCn_Time" + cnMaster has timed out (threshold
				// 10).
				if(pendingRoles == null || pendingRoles.size() == 0){
					/** 本地没有角色，先去拉取角色列表数据 */
					if (!loadingHelper.getHelper().isConnected()) { return; }
					if(DateUtils.isTimedOut(ChatMessageHelper.getLongPref(CYSecurity_AccountDetail.this,
								"IM_RefreshMyRoleByCn_Time" + accountBean.getCnMaster()),
								System.currentTimeMillis(), 10L)){
						pendingRoles = XmppClient.getInstance().fetchRolesByGame(hostActivity, accountBean.getCnMaster(), GameSettings.getGameId());
					}

					/** 拉取到数据，去发 消息刷新适配器 */
					if(pendingRoles!=null&&pendingRoles.size()>0){
						handler.obtainMessage(1, "success").sendToTarget();
					}
				}else {
					// Local roles are shown first; their details are refreshed afterwards, one
					// role at a time.
					handler.obtainMessage(1, "success").sendToTarget();
					/** 再刷新列表的头像数据 */
					if (!loadingHelper.getHelper().isConnected()) {return;}
					Long currentTime = System.currentTimeMillis();
					for (XmppRoleBean bean : pendingRoles) {
						// Only roles whose getMl() is 1 are refreshed, and those with a non-blank
						// menpai and a refresh time not yet timed out (threshold 720) are skipped.
						if( 1 == bean.getMl() ) {
							try {
								/** 已有门派数据且未过期则跳过 */
								if( ! AppUtils.isBlank(bean.getMenpai()) && !DateUtils.isTimedOut(bean.getRefreshTime(), currentTime, 720L )){
									continue;
								}
								List<XmppRoleBean> returnRole = XmppClient.getInstance().fetchRoleList(hostActivity, bean.getJid(), GlobalState.lastAccount);
								// An empty or null result throws here and is caught below, so that
								// role is left unchanged and the loop goes on.
								XmppRoleBean role = returnRole.get(0);
								if(role != null ){
									bean.setAvatar(role.getAvatar());
									bean.setEquipScore(role.getEquipScore());
									bean.setMenpai(role.getMenpai());
									// The fetched fields are written to both the bean and the
									// database; the bean is the same object held in pendingRoles,
									// so the following message 1 copies the updated values into
									// roles.
									roleManager.refreshRoleInfo(bean.getJid(),bean.getCnMaster(),role.getAvatar(),role.getMenpai(),role.getEquipScore());
									handler.obtainMessage(1, "success").sendToTarget();
								}

							}catch ( Exception e ){
								e.printStackTrace();
							}
						}
					}
					/** 刷新时间过期才调用接口 */
					if (DateUtils.isTimedOut(
							ChatMessageHelper.getLongPref(getBaseContext(),
									"IM_RefreshMyRoleByCn_Time" + accountBean.getCnMaster()),
							currentTime, 10L)) {
						// Separate from the per-role refresh: the account's full role list is
						// requested only when its timestamp has timed out.
						XmppClient.getInstance().fetchRoles(hostActivity, accountBean.getCnMaster());
					}
				}
				handler.obtainMessage(1, "exception").sendToTarget();
			}
		});

	}
	public final void initViews() {
		// 账号TV
		accountTextView = findViewById(R.id.tv_account);
		// Both the ASCII and the full-width semicolon are stripped from the shown account name.
		if (!AppUtils.isBlank(accountBean.getAccount()))
			accountTextView.setText("账号：" + accountBean.getAccount().replace(";", "").replace("；", ""));
		addRoleView = findViewById(R.id.ll_addRole);
		addRoleView.setOnClickListener(this);
		roleListView = findViewById(R.id.ll_RoleList);
		zoneView = findViewById(R.id.ll_zone);
		zoneView.setOnClickListener(this);

		roleManageListView = findViewById(R.id.lv_roleManage);
		roleManageListView.setSelector(R.drawable.hide_listview_yellow);
		roleManageListView.setOnItemClickListener(this);
		roles = new ArrayList<>();
		// The adapter is bound to this list object; message 1 later changes it in place, while
		// loadRoles replaces it and message 0 then builds a new adapter.
		roleAdapter = new RoleListAdapter2<>(this, roles, true);

		roleManageListView.setAdapter(roleAdapter);
		zoneWorldTextView = findViewById(R.id.tv_zoneWorld);
		// 分区按钮的下拉框
		triangleUpDrawable = getResources().getDrawable(R.drawable.triangle_up);
		triangleUpDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_5));
		triangleDownDrawable = getResources().getDrawable(R.drawable.triangle_black_down);
		triangleDownDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_8), getResources().getDimensionPixelSize(R.dimen.dip_5));
		// The closed state shows the down arrow; a zone click switches to the up arrow and
		// zoneDismissListener switches back.
		zoneWorldTextView.setCompoundDrawables(null, null, triangleDownDrawable, null);
		//增加角色
		LinearLayout ll_addRole_2 = findViewById(R.id.ll_addRole_2);
		ll_addRole_2.setOnClickListener(this);
		if(GameSettings.getGameId() == 3) {
			ll_addRole_2.setVisibility(View.GONE);
		}else {
			ll_addRole_2.setVisibility(View.VISIBLE);
		}
		filteredRoles = new ArrayList<XmppRoleBean>();
		zoneWorldMap = new HashMap<String, String>();
		zoneWorldNames = new ArrayList<String>();
		// Built over the initial empty names list; since buildZoneWorldNames replaces that list
		// object, the ll_zone click builds a fresh popup each time.
		zonePopupWindow = new FriendListPopup2(hostActivity, zoneWorldNames, false, null);

		// 操作列表
		optionListView = findViewById(R.id.lv_opt_list);
		optionListView.setSelector(R.drawable.hide_listview_yellow);
		optionListView.setOnItemClickListener(this);
		loadRoleData();

		optionAdapter = new RoomListAdapter(hostActivity, optionItems);
		optionListView.setAdapter(optionAdapter);

		unbindButton = findViewById(R.id.bt_unbind);
		unbindButton.setOnClickListener(this);
		// All three receivers are local broadcasts and are unregistered together in onDestroy.
		refreshReceiver = new RefreshReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.ixraro.rolestatus.change");
		LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intentFilter);
		roleStatusReceiver = new RoleStatusReceiver();
		IntentFilter intentFilter1 = new IntentFilter();
		intentFilter1.addAction("com.ixraro.rolestatus.change.adapter");
		LocalBroadcastManager.getInstance(this).registerReceiver(roleStatusReceiver, intentFilter1);

		unbindReceiver = new UnbindReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(unbindReceiver, new IntentFilter("com.ixraro.unbind"));
	}

	/**
	 * Runs the database read on the calling thread and replaces the roles reference, then resets
	 * the zone choice to index 0 and sends message 0 ("has" or "no") so the list is rebound.
	 */
	public final void loadRoles() {
		filtering = false;
		roles = roleManager.getVisibleRolesByMasterAndGame(accountBean.getCnMaster(),
				userSession.getUserInfo().getCyjId(), GameSettings.getGameId());
		if (roles != null && roles.size() > 0) {
			zoneWorldTextView.setText("全部");
			selectedZoneIndex = 0;
			zonePopupWindow.setSelectedIndex(selectedZoneIndex);
			buildZoneWorldNames();
			handler.obtainMessage(0, "has").sendToTarget();
		} else
			handler.obtainMessage(0, "no").sendToTarget();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result with extra "isToPwd" equal to 1 closes the page; any other
		// result leaves it open.
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			int isToPwd = bundle.getInt("isToPwd");
			if (isToPwd == 1) {
				finish();
			}
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Both add-role entries share the network check and the role-select screen.
		case R.id.ll_addRole:
		case R.id.ll_addRole_2:
			if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.ll_accountDetail,
						2);
				return;
			}
			ActivityLauncher.openAccountRoleSelect(this, accountBean);
			break;
		case R.id.ll_zone:
			arg0.setBackgroundColor(getResources().getColor(R.color.white));
			zoneWorldTextView.setCompoundDrawables(null, null, triangleUpDrawable, null);
			// Names are rebuilt from the current roles before the popup is created, so it lists
			// only zones that still have roles.
			buildZoneWorldNames();
			zonePopupWindow = new FriendListPopup2(hostActivity, zoneWorldNames, false, null);
			zonePopupWindow.setSelectedIndex(selectedZoneIndex);
			zonePopupWindow.setOnItemClickListener(zoneItemClickListener);
			zonePopupWindow.setOnDismissListener(zoneDismissListener);
			zonePopupWindow.setTextAndIcon("已全部加载", 0, 0, R.color.new_color_gray);
			zonePopupWindow.show(arg0, getResources().getDimensionPixelSize(R.dimen.dip_95) + ScreenUtil.getStatusBarHeight());
			break;
		case R.id.bt_unbind:
			if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.ll_accountDetail,
						2);
				return;
			}
			DeviceInfoReporter.sendMappedEvent(hostActivity, "showAccUnbind");
			ActivityLauncher.openUnbindForResult(this, accountBean);
			break;
		default:
			super.onClick(arg0);
			break;
		}
	}

	/**
	 * Selecting the current index only dismisses the popup. Index 0 shows the full roles list
	 * through message 0; any other index filters on the medium pool and finishes with message 2.
	 * Example: names ["全部", "A", "B"], index 2 keeps the roles whose zone/world name equals "B".
	 */
	public AdapterView.OnItemClickListener zoneItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			zonePopupWindow.dismiss();
			final int index = arg2;
			if (index == selectedZoneIndex) {
				return;
			} else {
				selectedZoneIndex = index;
				if (index == 0) {
					filtering = false;
					zoneWorldTextView.setText("全部");
					handler.obtainMessage(0, "has").sendToTarget();
					return;
				} else {
					filtering = true;
					final String zoneName = zoneWorldNames.get(index);
					zoneWorldTextView.setText(zoneName);
					setLoading(true);
					// Copied on the main thread so the worker iterates a list that later changes
					// to roles cannot disturb.
					final List<XmppRoleBean> roleSnapshot = new ArrayList<>(roles);
					ThreadPools.getMediumPool().execute(new Runnable() {

						@Override
						public void run() {
							final List<XmppRoleBean> matched = new ArrayList<>();
							for (XmppRoleBean role : roleSnapshot) {
								if (zoneName.equals(role.getZoneWorldName())) matched.add(role);
							}
							// filteredRoles is changed only on the handler's thread, the same
							// thread that reads it in the adapter and the receivers.
							handler.post(() -> {
								filteredRoles.clear();
								filteredRoles.addAll(matched);
								handler.obtainMessage(2, "success").sendToTarget();
							});
						}
					});
				}
			}
		}
	};

	public PopupWindow.OnDismissListener zoneDismissListener = new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			zoneWorldTextView.setCompoundDrawables(null, null, triangleDownDrawable, null);
		}
	};

	/**
	 * Zone/world names are de-duplicated as map keys and listed after "全部" in HashMap order.
	 * Example: roles with zones A, B, A give ["全部", A, B] or ["全部", B, A].
	 */
	public final void buildZoneWorldNames() {
		zoneWorldMap.clear();
		for (XmppRoleBean bean : roles) {
			zoneWorldMap.put(bean.getZoneWorldName(), bean.getZoneWorldName());
		}
		zoneWorldNames = new ArrayList<>();
		zoneWorldNames.add("全部");
		for (Map.Entry<String, String> entry : zoneWorldMap.entrySet()) {
			zoneWorldNames.add(entry.getKey());
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering is wrapped so an exception is printed and the remaining cleanup still
		// runs.
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(roleStatusReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(unbindReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Drops queued messages and posted runnables, so handleStatusMessage does not run on a
		// destroyed page from anything already queued.
		if (handler != null) handler.removeCallbacksAndMessages(null);
		roleManager.close();
		if (zonePopupWindow != null) zonePopupWindow.dismiss();
		if (loadingHelper != null) loadingHelper.release();
		dismissLoading();

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the operations list is handled; positions follow the order of optionItems.
		if (parent.getId() == R.id.lv_opt_list) {
			dismissLoading();
			if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
				showTopPopupWithType(this, "提示",
						getResources().getString(R.string.NoteNetwork), R.id.ll_accountDetail,
						2);
				return;
			}
			switch (position) {
			case 0:/* 账号状态 */
				accountOperate("账号状态", 21, AccountHelper.getToken());
				break;
			case 1:/* 账号授权*/
				if (null != accountBean) {
					// The loading dialog is shown on subscription and hidden on result or error;
					// Account_Grant opens only when the call succeeds and returns non-null data.
					CyjApi.getGrantList(this, accountBean.getCnMaster())
							.subscribe(ret -> {
								if (ret.isSuccess() && ret.getData() != null) {
									Intent intent = new Intent(this, Account_Grant.class);
									intent.putExtra("data", ret.getData());
									intent.putExtra("account", accountBean.getAccount());
									startActivity(intent);
								}
								dismissLoading();
							}, throwable -> {
								dismissLoading();
							}, () -> {

							}, disposable -> showLoading3());
				}
				break;
			case 2:/* 认证手机 */
				accountOperate("认证手机", 10, AccountHelper.getToken());
				break;
			case 3:/* 修改密码 */
				ActivityLauncher.openModifyPass(this);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Consumes the flag set by RefreshReceiver, so the reload happens once.
		if (pendingRefresh) {
			pendingRefresh = false;
			loadRoles();
		}
		dismissLoading();
		accStatus = getDbLogic().getAccountStatus(AccountHelper.getSessionKey());
		// Returns before touching optionAdapter when the rows have not been built.
		if(ListUtil.isEmpty(optionItems)) return;
		if ("0".equals(accStatus)) {
			optionItems.get(0).setsString("");
		} else if ("1".equals(accStatus)) {
			optionItems.get(0).setsString("停权");
		} else if ("2".equals(accStatus) ||"3".equals(accStatus)) {
			optionItems.get(0).setsString("封停");
		}
		optionAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStop() {
		super.onStop();
		dismissLoading();
	}

	@Override
	public void onLoadResult(final int requestCode, final String result) {
		// Posted to handler so the row update and the next screen run on the handler's thread,
		// whatever thread delivered the result.
		handler.post( () -> {
			// 21 is the request code onItemClick passes for the account status row; the result
			// string is read with the same mapping as loadRoleData.
			if (requestCode == 21) {
				accStatus = result;
				if ("0".equals(accStatus)) {
					optionItems.get(0).setsString("");
				}else if ("1".equals(accStatus)) {
					optionItems.get(0).setsString("停权");
				} else if ("2".equals(accStatus) ||"3".equals(accStatus)) {
					optionItems.get(0).setsString("封停");
				}
				optionAdapter.notifyDataSetChanged();
				ActivityLauncher.openUserRight(this, accStatus);
			}
			optionAdapter.notifyDataSetChanged();
		});
	}

	/**
	 * Message codes: 0 rebinds after loadRoles or the "全部" choice, 1 applies pendingRoles from
	 * loadRoleData, 2 shows the zone filter result.
	 */
	public void handleStatusMessage(Message msg) {
		dismissLoading();
		String isSuccess = (String) msg.obj;
		switch (msg.what) {
		case 0:
			if ("has".equals(isSuccess)) {
				// A new adapter is needed because loadRoles replaced the roles list the old
				// adapter held.
				roleAdapter = new RoleListAdapter2<XmppRoleBean>(this, roles, true);
				roleManageListView.setAdapter(roleAdapter);
				roleListView.setVisibility(View.VISIBLE);
				addRoleView.setVisibility(View.GONE);
			} else {
				roleListView.setVisibility(View.GONE);
				updateRoleListVisibility();
			}
			break;
			case 1:
				if ("success".equals(isSuccess)) {
					// A null pendingRoles leaves the shown list untouched.
					if(pendingRoles == null ){
						return ;
					}
					// Copied in place so the adapter bound to roles sees the change without being
					// replaced.
					roles.clear();
					roles.addAll(pendingRoles);
					if(roles.size()>0) {
						buildZoneWorldNames();
						roleListView.setVisibility(View.VISIBLE);
						roleAdapter.notifyDataSetChanged();
					}else{
						updateRoleListVisibility();
					}
				}else {
					if(roles.size()==0){
						updateRoleListVisibility();
					}
				}
				break;
			case 2:
			if ("success".equals(isSuccess)) {
				// The filtered list gets its own adapter; going back to "全部" rebinds roles through
				// message 0.
				roleAdapter = new RoleListAdapter2<XmppRoleBean>(this, filteredRoles, true);
				roleManageListView.setAdapter(roleAdapter);
			} else ToastUtil.show("获取失败，请重试");
			break;
		}
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean bean, int msgType) {
		switch (msgType) {
			// Message type 27 reloads the page; all other types go to the base class.
			case 27:// 重新加载页面
				reloadData();
				break;
			default:
				super.handleMsgBean(bean, msgType);
				break;
		}
	}

}
