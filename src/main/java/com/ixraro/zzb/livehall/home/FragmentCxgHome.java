/*
 * Runs the home hall screen: a header with the user's avatar and name, a tab strip kept in step
 * with a page pager, and a follow panel that slides in and out. Worker threads from
 * ThreadPoolHelper query the server and post their results as message codes to messageHandler,
 * which updates the views on the main thread. The AccountController given through
 * setAccountManager drives the login, peach, follow and activity queries and calls back into this
 * class's view methods. EventBus subscribers and a broadcast receiver react to login, game
 * switches, tab height changes and profile updates. The activity data stored by setActivities
 * lives in static fields that the static role checks read.
 */
package com.ixraro.zzb.livehall.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.entity.event.comm.SwitchTabPositionEvent;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.utils.ViewPagerTouchEvent;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.view.dialog.CXGLoginDialog;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.cxgbean.CxgConstantValue;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.livehall.adapater.CxgHomeTabAdapter;
import com.ixraro.zzb.livehall.home.adapter.CxgHomePageAdapter;
import com.ixraro.zzb.livehall.home.bean.CxgHomeTabBean;
import com.ixraro.zzb.livehall.home.bean.HomeFollowBean;
import com.ixraro.zzb.livehall.home.bean.PeachNoLoginData;
import com.ixraro.zzb.livehall.home.bean.ShowActivityResp;
import com.ixraro.zzb.livehall.home.bean.YearCeremonyBean;
import com.ixraro.zzb.livehall.personalcenter.PersonalCenterActivity;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;

import deer.milu.android.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import unnamed.PermissionHelper;
import unnamed.ImageLoader;
import unnamed.ClickAction;
import unnamed.AccountPopupWindow;
import unnamed.ConfirmDialogs;
import unnamed.AppConfig;
import unnamed.NetworkUtil;
import unnamed.ClickUtil;
import unnamed.IntentNavigator;
import unnamed.StringUtil;
import unnamed.LoginChecker;
import unnamed.FloatWindowManager;
import unnamed.ThreadPoolHelper;
import unnamed.PrefsReader;
import unnamed.PermissionUtil;
import unnamed.LogUtil;
import unnamed.AccountController;
import unnamed.RoomApi;
import unnamed.CxgHallView;
import unnamed.CxgHomeCallback;
import unnamed.LiveApi;
import unnamed.HomePresenter2;
import unnamed.ToastUtil;
import unnamed.DimenUtil;
import unnamed.PeachPopup;
import unnamed.AppSettings;
import unnamed.YearCeremonyPopup;
import unnamed.AppConstants;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PermissionDeniedException;

public class FragmentCxgHome extends BaseFragment implements CxgHallView, CxgHomeCallback {

	/**
	 * Set by setActivities and read by isCurrentChatBgRole, isCurrentRole and hasTailLightUrl;
	 * static, so every instance and caller sees the same value.
	 */
	public static ShowActivityResp.ActivityBean currentActivity;
	/**
	 * Role list read by isFloorRole and isTailLightRole; setActivities replaces it on every call,
	 * even with null.
	 */
	public static ShowActivityResp.ActivityBean roleActivity;

	/**
	 * Set from the login event and passed to the personal center page as the role's master id.
	 */
	public String cnMaster;
	public RelativeLayout anchorHeadLayout;
	public RoundImageView anchorHeadImage;
	public TextView nameText;
	public ImageView rankImage;
	public TextView searchText;
	public ViewPagerTouchEvent homePager;

	public RelativeLayout followLayout;// 关注
	public ViewFlipper followFlipper;
	public TextView followCountText;
	public TextView followLabel;

	public RecyclerView tabRecycler;
	public CxgHomeTabAdapter tabAdapter;

	public PeachPopup peachPopup;
	public YearCeremonyPopup yearCeremonyPopup;

	/**
	 * Stored in onAttach; worker threads and receiver registration use it instead of getActivity.
	 */
	public Context attachedContext;

	/** 上次是否需要登录 */
	public boolean lastLoginRequired = false;
	/**
	 * Result of the login check in initViews; refreshAccountState copies it into
	 * lastLoginRequired, so the following refresh resets login only if a login was required
	 * earlier and the user is still logged out.
	 */
	public boolean loginRequired;

	public CXGLoginDialog loginDialog;
	/**
	 * Starts with no tabs; setTabs fills it.
	 */
	public CxgHomePageAdapter pageAdapter;

	/**
	 * 首页主播列表控制
	 */
	public HomePresenter2 listPresenter;

	/** 关注面板折叠状态 */
	public boolean panelCollapsed = true;

	/** 面板滑动动画中 */
	public boolean slideAnimating = false;

	/** 无关注 */
	public boolean noFollowing = true;

	/**关注面板自动弹回的计时器*/
	public CountDownTimer hideTimer;

	public RelativeLayout followTextLayout;
	public ImageView beginShowImage;

	/**可开播账号列表*/
	public ArrayList<AccountBean> accountList;

	/**账号选择弹窗*/
	public AccountPopupWindow accountPopup;

	/**角色列表*/
	public ArrayList<AccountBean> bindAccountList;

	/**滑动动画*/
	public TranslateAnimation slideAnimation;

	/**
	 * Inflated once in onCreateView and reused, so initViews and bindClickListeners run at most
	 * once per instance.
	 */
	public ViewGroup rootView;
	/**
	 * Injected through setAccountManager; it must be set before onCreateView, because initViews
	 * calls refreshActivities on it without a null check.
	 */
	public AccountController accountManager;
	public HomeBroadcastReceiver homeReceiver;
	/**
	 * Together with headPortrait, set by the login event and the profile-update broadcast; both
	 * feed the header, the navigation extras and the peach popup nickname.
	 */
	public String accountName;
	public String headPortrait;

	/** 面板不可见 */
	public boolean panelLocked = false;

	/**
	 * Main-thread end of every worker query. The message code chooses the branch, and obj carries
	 * a String or an account list depending on the code.
	 */
	public Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, including codes with no case below, so any posted result ends a
			// progress indicator shown earlier.
			hideProgress();
			switch (msg.what) {
			case 28:
				String failedMessage = (String) msg.obj;
				ToastUtil.show(StringUtil.isEmpty(failedMessage) ? "操作失败，请重试" : failedMessage);
				break;
			case 93:
				showProgress();//显示进度条
				// Checks the anchor login off the main thread. Ret 50 or 65 is reposted as a
				// message with that code and its text; any other result, including null, refreshes
				// the live accounts.
				ThreadPoolHelper.getInstance().execute(new Runnable() {
					@Override
					public void run() {
						AtomRetBean atomRetBean = LiveApi.checkAnchorLogin(attachedContext);
						if (atomRetBean != null && (atomRetBean.getRet() == 50 || atomRetBean.getRet() == 65)) {
							messageHandler.obtainMessage(atomRetBean.getRet(), atomRetBean.getMsg()).sendToTarget();
						} else {
							refreshLiveAccounts();
						}
					}
				});
				break;
			case 13:
				String message = (String) msg.obj;
				// The login-success text is not shown; any other non-empty text is shown as a
				// toast.
				if (!"主播登录成功".equals(message) && StringUtil.isNotEmpty(message)) {
					ToastUtil.show(message);
				}
				break;
			case 18042718:
				// obj is either the room id that queryRoomStatus got or the literal "failed".
				String roomJid = (String) msg.obj;
				if ("failed".equals(roomJid)) {
					showToast("该主播未开播");
				} else {
					// Skips navigation when the fragment is no longer attached.
					if (getContext() != null) {
						IntentNavigator.openLiveRoom(getActivity(), roomJid);
					}
				}
				break;
			case 100:
				// Posted by queryAccountsForLive after accountList is filled. No account shows a
				// toast, one account starts live at once, and several open a picker of type 2 with
				// the first row checked.
				int accountSize = accountList.size();
				if (accountSize == 0) {
					ToastUtil.show("抱歉您当前无法进行开播");
				} else if (accountSize == 1) {
					launchPersonalRoom(accountList.get(0).getCnMaster());
				} else if (accountSize > 1) {// 多账号选择界面
					accountPopup = new AccountPopupWindow(getActivity(), FragmentCxgHome.this, "选择账号开播", accountList, accountItemClickListener);
					accountPopup.setCheckedPosition(0);
					accountPopup.setType(2);
					accountPopup.showAtLocation((View) rootView.findViewById(R.id.llRoot), Gravity.CENTER, 0, 0);
				}
				break;
			case 2021718:
				// Replaces the field with the list built by refreshLiveAccounts; the start-live
				// button is shown only when the list has at least one entry.
				accountList = (ArrayList<AccountBean>) msg.obj;
				int newAccountSize = accountList.size();
				beginShowImage.setVisibility(newAccountSize > 0 ? View.VISIBLE : View.GONE);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 角色/主播选择框
	 */
	public AdapterView.OnItemClickListener accountItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
			// Fast repeated taps are dropped before the popup is touched.
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			try {
				switch (adapterView.getId()) {
					case R.id.listView:// 点击的角色列表
						if (accountPopup != null) {
							accountPopup.dismiss();
							// Type 1 picks from bindAccountList and returns the role to the host
							// activity, which then finishes. Type 2 picks from accountList and
							// starts live. The popup is dismissed first in both cases, even when a
							// type 1 row with an empty bind id is then ignored.
							if (accountPopup.getType() == 1) {
								AccountBean bean = bindAccountList.get(position);
								if (bean == null || !StringUtil.isNotEmpty(bean.getBindId())) {
									return;
								}
								Intent intent = new Intent();
								intent.putExtra("roleJid", bean.getBindId());
								intent.putExtra("RoleInfoName", bean.getAccount());
								intent.putExtra("RoleInfoAvatar", bean.getAccStatus());
								intent.putExtra("RoleCnMaster", bean.getCnMaster());
								getActivity().setResult(Activity.RESULT_OK, intent);
								getActivity().finish();
							}
							else if (accountPopup.getType() == 2) {
								AccountBean bean = accountList.get(position);
								launchPersonalRoom(bean.getCnMaster());
							}
						}
						break;
				}
			} catch (Exception e) {
				// Any failure here, such as a position outside the chosen list, is only printed.
				e.printStackTrace();
			}
		}
	};

	/**重置关注面板*/
	@Override
	public void resetFollowPanel() {
		// Puts the panel in its narrow 112dp no-follow form and marks noFollowing, so later slides
		// use the 85dp distance. togglePanel(true) does not slide; it only restarts or cancels the
		// timer.
		followLayout.getLayoutParams().width = DimenUtil.dp2px(112);
		followLayout.setBackgroundResource(R.drawable.bg_cxghomefollow2);
		followLabel.setVisibility(View.GONE);
		followCountText.setText("");
		followFlipper.setVisibility(View.GONE);
		clearFollowIcons();
		noFollowing = true;
		togglePanel(true);
	}

	@Override
	public CYSecurity_Application getSecurityApp() {
		return app;
	}

	@Override
	public void refreshLoginState() {
		// Shows the loading dialog with the argument true.
		showLoadingDialog(true);
	}

	@Override
	public Activity getHostActivity() {
		return getActivity();
	}

	@Override
	public void onVisibleRefresh() {
		super.onVisibleRefresh();
		// Becoming visible and the parent resuming both rerun refreshAccountState.
		refreshAccountState();
	}

	@Override
	public void onParentResumeRefresh() {
		super.onParentResumeRefresh();
		refreshAccountState();
	}

	public void onCameraAudioRefused() {//权限拒绝
		// Shows the same settings dialog as onCameraAudioDenied.
		PermissionUtil.showSettingDialog(getContext(), getResources().getString(R.string.permission_cameraAudio_refuse), false);
	}

	public void queryAccountsForLive() {
		// Emptied on the main thread before the worker refills it; the picker reads it only after
		// code 100 arrives.
		accountList.clear();
		showProgress();
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<AccountBean> beans = ZZBUtil.getLocalAccounts(attachedContext);
				if (beans == null || beans.size() == 0) {
					// Code -1 has no case in messageHandler, so an empty local account list only
					// ends the progress indicator.
					Message msg = messageHandler.obtainMessage(-1);
					msg.sendToTarget();
					return;
				}

				// Maps each cnMaster to its bean and joins the ids with a trailing comma, e.g.
				// "a,b,". For a duplicate id the later bean wins in the map.
				HashMap<String, AccountBean> host = new HashMap<>();
				String cnmasters = "";
				for (int i = 0; i < beans.size(); i++) {
					AccountBean mclass = beans.get(i);
					cnmasters += mclass.getCnMaster() + ",";
					host.put(mclass.getCnMaster(), mclass);
				}
				try {
					AtomRetBean atomRetBean = LiveApi.request(getActivity(), "queryzbs", cnmasters,
							AppConfig.channel != null && AppConfig.channel.contains("tllm") ? 1 : 2);
					// Ret 27 is success here, as in queryRoomStatus. The message then holds a JSON
					// array of cnMaster strings, and matching local beans are added in the
					// server's order.
					if (27 == atomRetBean.getRet()) {
						JSONArray array = new JSONArray(atomRetBean.getMsg());
						for (int j = 0; j < array.length(); j++) {
							// A non-string entry throws ClassCastException, which the catch below
							// reports as code 28.
							String cnmaster = (String) array.get(j);
							AccountBean accountBean = host.get(cnmaster);
							if (null != accountBean) {
								accountList.add(accountBean);
							}
						}
					} else {
						String message = atomRetBean.getMsg();
						if (StringUtil.isEmpty(atomRetBean.getMsg())) {
							message = getResources().getString(R.string.StrNewRet99);
						}
						// A failing ret is posted as its own code with the server text, or with
						// the default text when that is empty.
						Message msg = messageHandler.obtainMessage(atomRetBean.getRet(), message);
						msg.sendToTarget();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = messageHandler.obtainMessage(28,
							getResources().getString(R.string.StrNewRet99));
					msg.sendToTarget();
					return;
				}
				// Code 100 is sent only after every returned id has been matched.
				Message msg = messageHandler.obtainMessage(100);
				msg.sendToTarget();
			}
		});

	}

	public final void closeFloatWindow() {
		FloatWindowManager.close(FloatVideoWindowView.currentView);
	}

	/**查询可开播账号，更新开播按钮*/
	public final void refreshLiveAccounts() {
		// Emptied at once; it stays empty until a successful reply replaces it through code
		// 2021718. No progress is shown, and empty results, failures and exceptions end silently.
		accountList.clear();
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<AccountBean> beans = ZZBUtil.getLocalAccounts(attachedContext);
				if (beans == null || beans.size() == 0) {
					return;
				}

				HashMap<String, AccountBean> host = new HashMap<>();
				String cnmasters = "";
				for (int i = 0; i < beans.size(); i++) {
					AccountBean mclass = beans.get(i);
					cnmasters += mclass.getCnMaster() + ",";
					host.put(mclass.getCnMaster(), mclass);
				}
				try {
					AtomRetBean atomRetBean = LiveApi.request(getActivity(), "queryzbs", cnmasters,
							AppConfig.channel != null && AppConfig.channel.contains("tllm") ? 1 : 2);
					if (27 == atomRetBean.getRet()) {
						JSONArray array = new JSONArray(atomRetBean.getMsg());
						// The matches go into a new list handed over by message, so the field
						// itself is only replaced on the main thread.
						ArrayList<AccountBean> found = new ArrayList<>();
						for (int j = 0; j < array.length(); j++) {
							String cnmaster = (String) array.get(j);
							AccountBean accountBean = host.get(cnmaster);
							if (null != accountBean) {
								found.add(accountBean);
							}
						}
						Message msg = messageHandler.obtainMessage(2021718, found);
						msg.sendToTarget();
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

			}
		});
	}

	/**初始化控件*/
	public final void initViews() {
		// Gives the presenter this fragment as its view.
		listPresenter = new HomePresenter2(this);
		homeReceiver = new HomeBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("unbind.cxg.logout");
		filter.addAction("cxg.user.info.upload");
		filter.addAction("cxg_home_change_fragmen");
		// Registered on the attached context for three actions; onDestroy unregisters it.
		attachedContext.registerReceiver(homeReceiver, filter);
		// Calculate StatusBar height.
		rootView.findViewById(R.id.view_space).getLayoutParams().height = DimenUtil.getStatusBarHeight();

		anchorHeadLayout = rootView.findViewById(R.id.llanchorHead);
		anchorHeadImage = rootView.findViewById(R.id.iv_anchorHead);
		nameText = rootView.findViewById(R.id.tvName);
		rankImage = rootView.findViewById(R.id.imagRank);
		beginShowImage = rootView.findViewById(R.id.begin_to_show_iv);
		searchText = rootView.findViewById(R.id.searchAnchor);

		homePager = rootView.findViewById(R.id.homePager);
		// The pager starts with an empty tab list of capacity 1; setTabs supplies the real tabs
		// later.
		pageAdapter = new CxgHomePageAdapter(getChildFragmentManager(), new ArrayList<CxgHomeTabBean.Tab>(1), this);
		homePager.setAdapter(pageAdapter);
		homePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				if (tabAdapter != null) {
					CxgHomeTabBean.Tab selectedTab = tabAdapter.getItem(position);
					if (selectedTab != null) {
						// Scrolls the strip one item past the new page in the direction of travel
						// so the neighbour stays visible: moving from 2 to 3 scrolls to 4, moving
						// back from 3 to 2 scrolls to 1. The comparison uses the selection from
						// before selectTab runs.
						if (position > tabAdapter.getSelectedPosition()) {
							tabRecycler.scrollToPosition(position + 1);
						} else {
							tabRecycler.scrollToPosition(position - 1);
						}
						tabAdapter.selectTab(position);

						// 动态标签页隐藏关注面板
						if ("301".equals(selectedTab.getId())) {
							// Hides and locks the panel and stops its running animation and timer,
							// so none of them can reveal it on this tab.
							panelLocked = true;
							followLayout.setVisibility(View.GONE);
							followLayout.clearAnimation();
							if (hideTimer != null) {
								hideTimer.cancel();
							}
						} else {
							panelLocked = false;
							followLayout.setVisibility(View.VISIBLE);
						}
					}

				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// The follow views are looked up here; the pager listener above uses followLayout only
		// when a page is selected later.
		followLayout = rootView.findViewById(R.id.rlFollow);
		followTextLayout = rootView.findViewById(R.id.textFollow_rela);
		// Needs followLayout, so it must come after the lookup above.
		updateFollowPosition();
		followFlipper = rootView.findViewById(R.id.vfpFollow);
		followCountText = rootView.findViewById(R.id.tvFollow);
		followLabel = rootView.findViewById(R.id.textFollow);
		tabRecycler = rootView.findViewById(R.id.tabRc);

		//动态标签
		tabAdapter = new CxgHomeTabAdapter(getActivity());
		tabRecycler.setAdapter(tabAdapter);
		tabRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
		tabAdapter.setOnRecyclerViewListener(new BaseCommonAdapter.OnRecyclerViewListener() {
			@Override
			public void onItemClick(View v, int position) {
				CxgHomeTabBean.Tab tab = tabAdapter.getItem(position);
				if (tab != null && "301".equals(tab.getId())) {
					StatService.onEvent(getActivity(), "DT_TAG", "大厅_动态标签");
				}
				// A tap on the tab that is already selected refreshes its page instead of
				// switching.
				if (tabAdapter.getSelectedPosition() == position) {
					pageAdapter.refreshFragmentAt(position);
				} else {
					homePager.setCurrentItem(position);
				}
			}
		});

		// Runs only after all follow views have been looked up, because it writes to each of them.
		resetFollowPanel();
		loginRequired = LoginChecker.checkLogin(getActivity(), getChildFragmentManager());
		accountManager.refreshActivities();


		/*滑动事件*/
		homePager.setOnViewPagerTouchEventListener(new ViewPagerTouchEvent.OnTouchEventListener() {
			@Override
			public void onTouchReleased(float offsetX, float offsetY) {
				// A release more than 100 to the right expands a collapsed panel, and more than
				// 100 to the left collapses an expanded one; both are ignored while a slide is
				// running.
				if (offsetX > 100) {
					if (!slideAnimating && panelCollapsed)
						togglePanel(false);
				} else if (offsetX < -100) {
					if (!slideAnimating && !panelCollapsed)
						togglePanel(false);
				}
			}
		});

	}

	/**账号已绑定到其他手机时提示，返回是否已提示*/
	public boolean showBindConflictIfNeeded() {
		// Returns false when a bind client type is present and the bind id is positive. Otherwise
		// it logs out through onAccountError with an empty message, shows alert type 6 and returns
		// true, and callers stop there.
		String bindClientType = AppSettings.getBindClientType();
		long bindId = AppSettings.getBindId();
		if (!("".equals(bindClientType)) && bindId > 0) {
			return false;
		}
		onAccountError("");
		showAlertDialog(this, "提示", "您的账号已绑定到其他手机", R.id.rl_root_main_tab, 6);
		return true;
	}

	public void onCameraAudioDenied() {
		PermissionUtil.showSettingDialog(getContext(), getResources().getString(R.string.permission_cameraAudio_refuse), false);
	}

	public final void clearFollowIcons() {
		// Removes the first child until none remain.
		while (followFlipper.getChildCount() > 0) {
			followFlipper.removeViewAt(0);
		}
	}

	/**刷新账号相关状态*/
	public final void refreshAccountState() {
		// A new list each time. With no accountManager nothing else happens.
		accountList = new ArrayList<>();
		if (accountManager != null) {
			// A logged-in user gets fresh peach and follow data. Otherwise the login is reset only
			// when the previous refresh had recorded that a login was required.
			if (accountManager.isLogin()) {
				accountManager.queryPeach();
				accountManager.queryFollow();
			} else if (lastLoginRequired) {
				accountManager.resetLogin();
			}
			lastLoginRequired = loginRequired;
			refreshLiveAccounts();
		}
	}

	public final void bindClickListeners() {
		// These three views are handled in onClick.
		anchorHeadLayout.setOnClickListener(this);
		rankImage.setOnClickListener(this);
		searchText.setOnClickListener(this);
		beginShowImage.setOnClickListener(new ClickAction() {
			@Override
			public void onValidClick() {
				// The floating video window is closed before the permission check that leads to
				// starting live; a logged-out user gets the login prompt instead.
				if (accountManager.isLogin()) {
					closeFloatWindow();
					PermissionHelper.startLiveWithPermissionCheck(FragmentCxgHome.this);
				} else {
					LoginChecker.checkLogin(getActivity(), getChildFragmentManager());
				}

			}
			@Override
			public void onRepeatClick() {
			}
		});
		followLayout.setOnClickListener(new ClickAction() {
			@Override
			public void onValidClick() {
				// A tap on an expanded panel collapses it; a tap on a collapsed panel opens the
				// follow list, after the login and bind checks.
				if (!panelCollapsed) {
					togglePanel(false);
				} else {
					StatService.onEvent(getActivity(), "xiu_my", "我的关注", 1);
					if (accountManager.isLogin()) {
						if (showBindConflictIfNeeded())
							return;
						IntentNavigator.openMyFollow(getActivity(), accountName, headPortrait);
					} else {
						LoginChecker.checkLogin(getActivity(), getChildFragmentManager());
					}
				}
			}
			@Override
			public void onRepeatClick() {
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("accountBean.getCnMaster", "requestCode: " + requestCode + "resultCode:" + resultCode);
		// 524 is the request code onClick uses for the personal center. The result becomes a user
		// bean, with a role id of -1 and a natural-person flag of false when those extras are
		// missing.
		if (requestCode == 524 && resultCode == Activity.RESULT_OK) {
			LogUtil.d(CxgConstantValue.CxgConfig, "onActivityResult");
			CxgUserAdapterBean cxgUserAdapterBean = new CxgUserAdapterBean();
			cxgUserAdapterBean.setAllAccount(data.getStringExtra("newAllAccount"));
			cxgUserAdapterBean.setCnMaster(data.getStringExtra("newCnMaster"));
			cxgUserAdapterBean.setAccount(data.getStringExtra("newAccount"));
			cxgUserAdapterBean.setHeadPortrait(data.getStringExtra("headPortrait"));
			cxgUserAdapterBean.setNaturalPerson(data.getBooleanExtra("isNaturalPerson", false));
			cxgUserAdapterBean.setRoleid(data.getLongExtra("cxgRoleId", -1));
			LogUtil.d("onActivityResult", "onActivityResult: " + cxgUserAdapterBean.toString());
			// switchAccount returning true means the chosen account is already current.
			if (accountManager.switchAccount(cxgUserAdapterBean)) {
				showToast("同一账户，无需切换");
			}
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		attachedContext = context;
	}

	@Override
	public void onClick(View v) {
		// Cases that break fall through to super.onClick after the switch; the login-prompt
		// branches return before it.
		switch (v.getId()) {
			case R.id.bt_Ok:
				dismissAlert();
				if (getAlertType() == 5) {
					IntentNavigator.openBindPage(getActivity(), false);
				} else {
					super.onClick(v);
				}
				break;
			case R.id.imagRank://排行榜
				StatService.onEvent(getActivity(), "xiu_rank", "首页排行榜", 1);
				if (accountManager.isLogin()) {
					IntentNavigator.openRankList(getActivity());
				} else {
					LoginChecker.checkLogin(getActivity(), getChildFragmentManager());
					return;
				}
				break;
			case R.id.llanchorHead:
				StatService.onEvent(getActivity(), "xiu_personal", "首页个人中心", 1);
				if (accountManager.isLogin()) {
					if (showBindConflictIfNeeded()) {
						return;
					}
					// The personal center returns its account choice through request code 524,
					// handled in onActivityResult.
					Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
					intent.putExtra("RoleInfoAvatar", headPortrait);
					intent.putExtra("clientType", AppConstants.clientType);
					intent.putExtra("RoleInfoName", accountName);
					intent.putExtra("cookieName", AppConstants.cookieName);
					intent.putExtra("roleCnMaster", cnMaster);
					intent.putExtra("tlxcSid", AppConstants.tlxcSid);
					intent.putExtra("naturalPerson", AppSettings.isNaturalPerson());
					startActivityForResult(intent, 524);
				} else {
					LoginChecker.checkLogin(getActivity(), getChildFragmentManager());
					return;
				}
				break;
			case R.id.searchAnchor://放大镜
				StatService.onEvent(getActivity(), "xiu_search", "秀场搜索按钮", 1);
				if (accountManager.isLogin()) {
					if (showBindConflictIfNeeded())
						return;
					IntentNavigator.openSearch(getActivity(), accountName, headPortrait);
				} else {
					LoginChecker.checkLogin(getActivity(), getChildFragmentManager());
					return;
				}
				break;
		}
		super.onClick(v);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == rootView) {
			// Inflated without a parent; later calls return the same cached root.
			rootView = (ViewGroup) inflater.inflate(R.layout.fragment_cxghome, null);
			pageTitle = "畅秀阁大厅";
			initViews();
			bindClickListeners();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		if (peachPopup != null) {
			peachPopup.hide();
			peachPopup = null;
		}
		if (yearCeremonyPopup != null) {
			yearCeremonyPopup.hide();
			yearCeremonyPopup = null;
		}
		if (messageHandler != null) {
			// Drops messages already queued so their handlers do not touch views after destroy.
			messageHandler.removeCallbacksAndMessages(null);
		}
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
		// Cancels work on the shared helper, not only the tasks started here.
		ThreadPoolHelper.getInstance().cancelAll();
		dismissAlert();
		try {
			// unregisterReceiver throws when the receiver is not registered, so the call is
			// wrapped.
			if (attachedContext != null && homeReceiver != null) {
				attachedContext.unregisterReceiver(homeReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Returning from hidden lets the account manager refresh.
			accountManager.onShow();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLoginSuccess(CxgUserAdapterBean event) {
		// The cookie is synced before the queries below so they carry the new session.
		StringUtil.syncCookie(CYSecurity_Application.getInstance(), ConstantValue.getCookieDomain(), AppConstants.cookieKey, AppConstants.cookieValue);

		accountName = event.getAccount();
		headPortrait = event.getHeadPortrait();
		cnMaster = event.getCnMaster();

		// The user is stored in the manager before the header refresh and the five follow-up
		// queries.
		accountManager.setCurrentUser(event);

		updateUserInfo();

		accountManager.queryPeach();
		accountManager.queryFollow();
		accountManager.queryActivityInfo();
		accountManager.queryFollowPanel();
		accountManager.queryFollowState();
	}

	@Override
	@SuppressLint("NeedOnRequestPermissionsResult")
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the request code and grant results to PermissionHelper.
		PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		accountManager.onShow();
		if (pageAdapter != null) {
			// Reattaches this fragment as the page adapter's callback on every resume.
			pageAdapter.setCallback(this);
		}
	}

	public void updateUserInfo() {
		ImageLoader.load(getActivity(), headPortrait, R.drawable.chat_icon_role_default_circle, anchorHeadImage);
		// Names of up to 4 characters are shown whole; longer names show 3 characters and "...",
		// e.g. "@abcdef" becomes "@ab...". An empty name keeps the old text.
		String newNickName = StringUtil.formatNick("@", accountName);
		if (StringUtil.isNotEmpty(newNickName)) {
			if (newNickName.length() <= 4) {
				nameText.setText(newNickName);
			} else {
				String name = newNickName.substring(0, 3) + "...";
				nameText.setText(name);
			}
		}
	}

	/**
	 * 设置关注面板的position
	 */
	public final void updateFollowPosition() {
		ViewGroup.LayoutParams layoutParams = followLayout.getLayoutParams();
		// The bottom margin is the bottom tab height plus 10dp; it is set only for RelativeLayout
		// params and reapplied by tabHeightChanged.
		if (layoutParams instanceof RelativeLayout.LayoutParams) {
			((RelativeLayout.LayoutParams) layoutParams).bottomMargin = DimenUtil.getBottomTabHeight() + DimenUtil.dp2px(10);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchGame(GameInfoEvent event) {
		// On game id 3, a logged-out user or a non-natural-person account is logged out and the
		// header is reset. Activities and the follow panel are refreshed for every game id.
		if (event.getGameId() == 3) {// 切换到 秀的时候
			if (!accountManager.isLogin() || !AppSettings.isNaturalPerson()) {// 如果自然人未登录 或者账号为非自然人
				accountManager.logout();
				nameText.setText("未登录");
				anchorHeadImage.setImageResource(R.drawable.chat_icon_role_default_circle);
			}
		}
		accountManager.refreshActivities();
		if (accountManager.isLogin()) {
			accountManager.queryFollowPanel();
		} else {
			resetFollowPanel();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchPosition(SwitchTabPositionEvent event) {
		// Only the "recommend" target is handled; an empty target is ignored.
		if (TextUtils.isEmpty(event.inFragmentPosition)) {
			return;
		}
		if ("recommend".equals(event.inFragmentPosition)) {
			if (tabAdapter != null && homePager != null) {
				homePager.setCurrentItem(tabAdapter.getRecommendPosition(), true);
			}
		}
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void tabHeightChanged(TabHeightChangedEvent event) {
		updateFollowPosition();
	}

	/**
	 * True when roleActivity has an entry with this role id, the floor flag and time left, whose
	 * end time in seconds is not earlier than the server time, and the activity has a chat
	 * background. With a server time of 5000 ms (5 s), an end time of 5 counts and 4 does not.
	 */
	public static boolean isFloorRole(long roleId) {
		if (roleActivity != null && roleActivity.getRoleList() != null && roleActivity.getRoleList().size() > 0) {
			if (roleId > 0) {
				int size = roleActivity.getRoleList().size();
				for (int i = 0; i < size; i++) {
					ShowActivityResp.ActivityBean.MagpieRoleList roleList = roleActivity.getRoleList().get(i);
					long startTime = PrefsReader.getServerTime() / 1000;
					boolean isStart = false;
					if (roleList.getEndTimeLong() > 0 && roleList.getEndTimeLong() >= startTime) {
						isStart = true;
					}
					if (roleList.getRoleId() == roleId && roleList.isFloor() && roleList.getLeftTime() > 0 && isStart) {
						if (StringUtil.isNotEmpty(roleActivity.getChatBg())) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * True only when the current activity belongs to this role and has a chat background; ids of 0
	 * or below are always false.
	 */
	public static boolean isCurrentChatBgRole(long roleId) {
		if (roleId <= 0)
			return false;
		if (currentActivity != null) {
			if (StringUtil.isNotEmpty(currentActivity.getChatBg()) && currentActivity.getRoleId() == roleId) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the role id of the current activity is compared; ids of 0 or below are always false.
	 */
	public static boolean isCurrentRole(long roleId) {
		boolean result = false;
		if (roleId <= 0)
			return result;
		if (currentActivity != null) {
			if (currentActivity.getRoleId() == roleId) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Same time and left-time rules as isFloorRole, but with the tail-light flag and a non-empty
	 * tail-light URL on the role activity.
	 */
	public static boolean isTailLightRole(long roleId) {
		boolean result = false;
		if (roleActivity != null && roleActivity.getRoleList() != null && roleActivity.getRoleList().size() > 0) {
			if (roleId <= 0)
				return result;
			int size = roleActivity.getRoleList().size();
			for (int i = 0; i < size; i++) {
				ShowActivityResp.ActivityBean.MagpieRoleList roleList = roleActivity.getRoleList().get(i);
				long startTime = PrefsReader.getServerTime() / 1000;
				boolean isStart = false;
				if (roleList.getEndTimeLong() > 0 && roleList.getEndTimeLong() >= startTime) {
					isStart = true;
				}
				if (roleList != null && roleList.getRoleId() == roleId && roleList.isTailLigth() && roleList.getLeftTime() > 0 && isStart) {
					if (StringUtil.isNotEmpty(roleActivity.getTaillightUrl())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Needs a current activity with a non-empty tail-light URL and the same role id; setActivities
	 * assigns a URL to any activity it stores.
	 */
	public static boolean hasTailLightUrl(long roleId) {
		boolean result = false;
		if (roleId <= 0)
			return result;
		if (currentActivity != null) {
			if (StringUtil.isNotEmpty(currentActivity.getTaillightUrl())) {
				if (currentActivity.getRoleId() == roleId) {
					return true;
				}
			}
		}
		return result;
	}

	@Override
	public void setTabScrollEnabled(boolean enabled) {
		// Enables or disables the tab strip through its adapter.
		tabAdapter.setTabEnabled(enabled);
	}

	/** A sub page opens anchor masterId: its room is looked up first. */
	@Override
	public void openMaster(long masterId) {
		queryRoomStatus(masterId);
	}

	/** A sub page opens the room of anchor masterId (room number masterNo). */
	@Override
	public void onMasterAction(long masterId, long masterNo) {
		enterRoom(masterId, masterNo);
	}

	/** A sub page was pulled to refresh. */
	@Override
	public void onRefresh() {
		onLiveListRefresh();
	}

	@Override
	public void onLiveListRefresh() {
		// A refresh before the presenter exists is ignored.
		if (listPresenter != null) listPresenter.refreshLiveList();
	}

	@Override
	public void onAccountError(String msg) {
		// Logs out before the toast, which is shown even for an empty message.
		accountManager.logout();
		showToast(msg);
	}

	/**
	 * With forceState false it slides the panel: +85dp, or +108dp when follows exist, out of the
	 * collapsed state, and the negative distance back into it. With forceState true there is no
	 * slide, and only the timer is restarted or cancelled for the current state.
	 */
	public void togglePanel(boolean forceState) {
		if (panelLocked)
			return;
		if (!forceState) {
			if (panelCollapsed) {
				int offset = DimenUtil.dp2px(85);
				if (!noFollowing)
					offset = DimenUtil.dp2px(108);
				slideFollowPanel(offset); //滑动的距离
				panelCollapsed = false;
			} else {
				int offset = DimenUtil.dp2px(-85);
				if (!noFollowing)
					offset = DimenUtil.dp2px(-108);
				slideFollowPanel(offset);
				panelCollapsed = true;
			}
		}
		// 重置自动弹回计时
		if (panelCollapsed) {
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			// Replaces any earlier timer, so only one is pending. After 10 s in the collapsed
			// state it slides by the expanding distance and marks the panel expanded; ticks do
			// nothing.
			hideTimer = new CountDownTimer(10000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}

				@Override
				public void onFinish() {
					if (noFollowing) {
						slideFollowPanel(DimenUtil.dp2px(85));
					} else {
						slideFollowPanel(DimenUtil.dp2px(108));
					}
					panelCollapsed = false;
					hideTimer.cancel();
				}
			}.start();
		} else {
			if (hideTimer != null) {
				hideTimer.cancel();
			}
		}
	}

	public void showCxgLoginDialog(boolean isBackEnable) {
		// Shows dialog source 3 with no accounts; the argument is not used.
		loginDialog = ConfirmDialogs.show(getChildFragmentManager(), 3, null, null);
	}

	@Override
	public void dismissProgress() {
		hideProgress();
	}

	@Override
	public void onYearCeremonyError(String msg) {
		if (StringUtil.isNotEmpty(msg)) {
			showToast(msg);
		}
		if (yearCeremonyPopup != null) {
			yearCeremonyPopup.hide();
		}
	}

	public final void launchPersonalRoom(String cnMaster) {//开播
		// Shows the loading dialog, starts live for the chosen master with the current avatar and
		// name, then hides progress.
		refreshLoginState();
		IntentNavigator.startLive(getActivity(), cnMaster, headPortrait, accountName);
		dismissProgress();
	}

	/**年度盛典*/
	@Override
	public void showYearCeremony(final YearCeremonyBean.DataBean data) {
		if (data == null) {
			return;
		}
		// The popup is built on the first call and reused; later calls only show new data in it.
		if (yearCeremonyPopup == null)
		yearCeremonyPopup = new YearCeremonyPopup(getActivity(), getActivity().findViewById(R.id.llRoot), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (accountManager != null) {
					accountManager.openBox(data.getBoxType(), data.getCount());
				}
			}
		});
		yearCeremonyPopup.show(data);
	}

	/**
	 * 关注面板移动位置
	 *
	 * @param offset
	 *            单位：像素
	 */
	public void slideFollowPanel(int offset) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation myAnimationSet = createSlideAnimation(offset);
		animationSet.addAnimation(myAnimationSet);
		// Fill-after keeps the panel at its translated place until the end listener turns the move
		// into margins.
		animationSet.setFillAfter(true);
		followLayout.startAnimation(animationSet);
	}

	@Override
	public void setAccountManager(AccountController accountManager) {
		this.accountManager = accountManager;
	}

	public void showAlert(String title, String message, int type) {
		showAlertDialog(this, title, message, R.id.rl_root_main_tab, type);
	}

	@Override
	public void enterRoom(long roomId, long activityId) {
		StatService.onEvent(getActivity(), "xiu_room", "进入直播间", 1);
		if (accountManager.isLogin()) {
			if (!NetworkUtil.isConnected((Context) getActivity())) {
				showToast(getActivity().getResources().getString(R.string.NoteNetwork));
				return;
			}
			if (showBindConflictIfNeeded())
				return;
			IntentNavigator.enterLiveRoom(getActivity(), roomId, activityId);
		} else {
			LoginChecker.checkLogin(getActivity(), getChildFragmentManager());
		}
	}

	@Override
	public void showToast(String msg) {
		ToastUtil.show(msg);
	}

	@Override
	public void queryRoomStatus(final long anchorId) {
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				AtomRetBean atomRetBean = RoomApi.queryRoom(anchorId);
				if (atomRetBean != null && atomRetBean.getRet() == 27) {
					messageHandler.obtainMessage(18042718, atomRetBean.getMsg()).sendToTarget();
				} else {
					messageHandler.obtainMessage(18042718, "failed").sendToTarget();
				}
			}
		});
	}

	public TranslateAnimation createSlideAnimation(final float pixels) {//关注面板滑动
		// Set here and cleared at animation end; the swipe handler ignores releases while it is
		// true.
		slideAnimating = true;
		slideAnimation = new TranslateAnimation(0, pixels, 0, 0);
		slideAnimation.setDuration(500);
		slideAnimation.setFillAfter(true);
		slideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				slideAnimating = false;
				followLayout.clearAnimation();
				RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) followLayout.getLayoutParams();
				// Reads panelCollapsed after togglePanel has already changed it. A collapsed panel
				// gets a 10dp right margin; an expanded one gets 10dp minus the distance, e.g.
				// 10dp - 85dp, which moves it right. The bottom margin is set to 55dp here.
				if (panelCollapsed) {
					rl.setMargins(0, 0, DimenUtil.dp2px(10), DimenUtil.dp2px(55));
				} else {
					rl.setMargins(0, 0, (int) (DimenUtil.dp2px(10) + (-pixels)), DimenUtil.dp2px(55));
				}
				followLayout.setLayoutParams(rl);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return slideAnimation;
	}

	@Override
	public void showFollowPanel(HomeFollowBean.ObjBean objBean) {
		// Widens the panel to 136dp, so later slides use 108dp, and shows the count as "N位关注主播".
		noFollowing = false;
		followLayout.getLayoutParams().width = DimenUtil.dp2px(136);
		followLayout.setBackgroundResource(R.drawable.bg_cxghomefollow1);
		followLabel.setVisibility(View.VISIBLE);
		followFlipper.setVisibility(View.VISIBLE);
		followCountText.setText(objBean.getLivers() + "位关注主播");
		int size = objBean.getIcons().length;
		String[] urls = objBean.getIcons();
		clearFollowIcons();
		for (int i = 0; i < size; i++) {
			Context context = getContext();
			// Icons are skipped while the fragment is detached.
			if (context != null) {
				ImageView imagev = (ImageView) View.inflate(context, R.layout.view_cxgfollow, null);
				ImageLoader.load(context, urls[i], R.drawable.chat_icon_role_default_circle, imagev);
				followFlipper.addView(imagev);
			}
		}
		// One icon or none stops flipping; flipping starts only when more than one icon is present
		// and it is not already running.
		if (size <= 1) {
			followFlipper.stopFlipping();
		} else if (size > 1 && !followFlipper.isFlipping()) {
			followFlipper.startFlipping();
		}
		togglePanel(true);
	}

	@Override
	public void setActivities(ShowActivityResp.ActivityBean activityBean, ShowActivityResp.ActivityBean activityBean1) {
		// A null first activity leaves currentActivity unchanged, but roleActivity is always
		// replaced.
		if (activityBean != null) {
			activityBean.setTaillightUrl("http://m.example/img/zfhico.png");
			currentActivity = activityBean;
		}
		roleActivity = activityBean1;
	}

	/**桃花*/
	@Override
	public void showPeachPopup(int source, PeachNoLoginData.PeachData peachData) {
		if (peachPopup == null) {
			peachPopup = new PeachPopup(getActivity(), getActivity().findViewById(R.id.llRoot), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null view means a logged-out tap and opens the login dialog. Otherwise the
					// tag must be an Integer: 1 receives peach with 3, any other value with 4.
					if (v == null) {
						showCxgLoginDialog(true);
						return;
					}
					int type = (int) (v.getTag());
					if (type == 1) {
						accountManager.receivePeach(3);
					} else {
						accountManager.receivePeach(4);
					}
				}
			});
		}
		// The popup gets the nickname in the same "@" form as the header.
		String account = StringUtil.formatNick("@", accountName);
		peachPopup.show(source, peachData, account);
	}

	@Override
	public void showErrorAndDismissPopup(String msg) {
		showToast(msg);
		if (peachPopup != null) {
			peachPopup.hide();
		}
	}

	@Override
	public void showPermissionRationale(YearCeremonyBean.DataBean isShow) {
		// Null data is ignored; rank is queried only when the rank-show flag is set.
		if (isShow == null) {
			return;
		}
		if (isShow.isRankShow()) {
			accountManager.queryRank();
		}
	}

	@Override
	public void showLoginDialog(ArrayList<CxgUserAdapterBean> accounts, String tlxcSid, int source) {
		// Uses getFragmentManager, unlike showCxgLoginDialog, which uses the child fragment
		// manager.
		loginDialog = ConfirmDialogs.show(getFragmentManager(), source, accounts, tlxcSid);
	}

	@Override
	public void setTabs(ArrayList<CxgHomeTabBean.Tab> tabs, List<Fragment> fragments, int selectedTab) {
		tabAdapter.setDataList(tabs);
		// The default position is set on the strip before the pager moves, with no animation, to
		// the same index.
		tabAdapter.setDefaultPosition(selectedTab);
		// An offscreen limit equal to the tab count keeps every page alive.
		homePager.setOffscreenPageLimit(tabs.size());
		pageAdapter.setTabs(tabs);
		homePager.setCurrentItem(selectedTab, false);
	}

	public void showPermissionDialog(PermissionDeniedException exception) {
		// Shows the camera and audio rationale for the denied request.
		PermissionUtil.showRationaleDialog(getContext(), exception, getResources().getString(R.string.permission_cameraAudio));
	}


	/**
	 * 首页广播接收器
	 */
	public class HomeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Handles the three actions registered in initViews. Logout resets the header and
			// shows alert type 6.
			if ("unbind.cxg.logout".equals(intent.getAction())) {
				accountManager.logout();
				nameText.setText("未登录");
				anchorHeadImage.setImageResource(R.drawable.chat_icon_role_default_circle);
				showAlert("提示", "您的账号已绑定到其他手机", 6);
			} else if ("cxg.user.info.upload".equals(intent.getAction())) {
				String cxgName = intent.getStringExtra("cxgName");
				String cxgNewPic = intent.getStringExtra("cxgNewPic");
				if (StringUtil.isNotEmpty(cxgName)) {
					accountName = cxgName;
					// Same shortening rule as updateUserInfo, but the name is taken without the
					// "@" formatting.
					if (accountName.length() <= 4) {
						nameText.setText(accountName);
					} else {
						String name = accountName.substring(0, 3) + "...";
						nameText.setText(name);
					}
				}
				if (StringUtil.isNotEmpty(cxgNewPic)) {
					headPortrait = cxgNewPic;
					ImageLoader.load(getActivity(), headPortrait, R.drawable.chat_icon_role_default_circle, anchorHeadImage);
				}
			} else if ("cxg_home_change_fragmen".equals(intent.getAction())) {
				if (homePager != null) {
					// Switches to the page in the "position" extra, or to page 0 when it is
					// missing.
					homePager.setCurrentItem(intent.getIntExtra("position", 0));
				}
			}
		}
	}
}
