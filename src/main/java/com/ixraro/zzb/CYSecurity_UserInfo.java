/*
 * Shows another user's profile page, loaded from the "userJid" intent extra, with a header of
 * name, remark, gender, age, zodiac, auth text and a blurred avatar backdrop, plus three tabs for
 * game roles, the user's activity log and an album. Network and database work runs on ThreadPools'
 * large pool, and results come back as integer codes through handler to handleMsgBean, which
 * updates the views. Block, unblock, delete-friend and add-friend actions first store the pending
 * action in relationState, then show a confirm dialog; its OK button, handled in
 * popupClickListener, performs that action. Fields such as userBean, menuItems, nextId and
 * firstPage are shared between the click handlers, the worker runnables and the message cases.
 */
package com.ixraro.zzb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.mobstat.StatService;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.activity.CYChat_UpdateRemark;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.activity.CYTopic_ReplyList;
import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.selfview.FlexiableScrollView;
import com.ixraro.zzb.selfview.GridViewInScrollView;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;
import com.ixraro.zzb.selfview.TopicHorizontalScrollView;
import com.ixraro.zzb.selfview.UserInfoGame.SwipeFlingAdapterView;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;

import deer.milu.android.image.MImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ChatLogUtil;
import unnamed.ImageListAdapter;
import unnamed.DisplayOptions;
import unnamed.FriendRequestApi;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.DialogHelper;
import unnamed.XmppClient;
import unnamed.UserLogBean;
import unnamed.ChatMessageHelper;
import unnamed.RoleListAdapter;
import unnamed.NetworkUtil;
import unnamed.ChatterListDao;
import unnamed.GlobalState;
import unnamed.ImStorage;
import unnamed.ChatMsgDao;
import unnamed.StringUtil;
import unnamed.ContactManager;
import unnamed.BitmapUtil;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import unnamed.ActionPopup;
import unnamed.PositionChangeListener;
import unnamed.BehaviorAdapter;
import unnamed.ForbiddenManager;
import unnamed.ImageGridAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.MessageManagePopup;
import unnamed.CyjApi;
import unnamed.WealthBadgeRenderer;

public class CYSecurity_UserInfo extends BaseActivity implements View.OnTouchListener, PositionChangeListener,
		SwipeFlingAdapterView.FlingListener {
	/**
	 * Id of the profile owner, read from the "userJid" extra. A domain suffix is appended to it
	 * for block and unblock calls, and onCreate finishes the page when it is empty.
	 */
	public String userJid;
	/**
	 * Selected tab: 0 games, 1 activity log, 2 album. Each show*Tab method sets it, and code 14
	 * and the retry hint check it before acting.
	 */
	public int currentTab;
	/**
	 * Nickname from the "nickName" extra. initViews shows it at once, before the full profile
	 * arrives.
	 */
	public String initialNickName;
	/**
	 * Avatar URL from the "avatar" extra. initViews uses it for the head view and for an immediate
	 * blurred background.
	 */
	public String avatarUrl;
	/**
	 * Value of the "relationFromKey" extra, default 0. It is passed to
	 * ConstantValue.getFriendAddedTip when a contact is added.
	 */
	public int relationFrom;
	/**
	 * From the "UserFromNew" extra. It picks source "5" rather than "6" for addContact, and it
	 * turns a "verify" add result into a dialog instead of the verify screen.
	 */
	public boolean userFromNew = false;
	/**
	 * Local remark from XmppClient.getConfig, or the nickname when that is empty. It is used for
	 * the title, the remark-editor extra and the delete-friend prompt.
	 */
	public String displayName;
	/** 默认是女生头像 **/
	public Drawable boyIcon, girlIcon;
	/**
	 * Null until loadUserInfo succeeds. Most click handlers and loaders read it, and code 28
	 * finishes the page while it is still null.
	 */
	public XmppUserBean userBean;
	/**
	 * Raw screen coordinates captured on ACTION_DOWN. onTouch measures the horizontal drag from
	 * them.
	 */
	public int touchStartX, touchStartY;
	// 自定义弹出菜单
	public ActionPopup otherInfoPopup;
	/**
	 * Labels for the info popup. bindUserInfo sets one entry for strangers and three for friends,
	 * and showOtherInfoPopup rewrites index 1 with the current block or unblock label.
	 */
	public String[] menuItems;
	/**
	 * Reloaded from ForbiddenManager in onResume. isForbidden means this user blocked them;
	 * forbiddenByOther is the message-forbidden state. isForbidden flips after each successful
	 * block or unblock.
	 */
	public boolean forbiddenByOther, isForbidden;
	/**
	 * Becomes true when ContactManager lists the user as a friend or an add succeeds. Back
	 * navigation then returns RESULT_OK.
	 */
	public Boolean friendFlag = false;
	// 好友关系
	public enum RelationState {
		/**
		 * Action that the confirm dialog's OK button will carry out.
		 */
		Forbidden, unForbidden, DelFriend, YesFriend
	};
	/**
	 * Written just before a confirm dialog opens, then read on a worker thread after OK is
	 * pressed.
	 */
	public RelationState relationState;
	public ImageView scrollHeader;
	public FlexiableScrollView mainScrollView;
	public ViewFlipper infoFlipper;
	public TextView remarkView, nicknameView, authInfoView, signatureView, titleNameView, ageView, constellationView,
			emptyHintView;
	public ImageView userHeadView, backgroundImage, msgFlagView, authIconView, helpButton, backButton;
	public Bitmap headBitmap;
	public View headMsgView, titleLayout;
	/**
	 * Each tab has two buttons, one in the page and one in the title bar, with matching ids. The
	 * same onClick cases serve both, and each show*Tab styles all six.
	 */
	public Button addFriendButton, forbiddenButton, gameTabButton, behaviorTabButton, imageTabButton,
			gameTabTopButton, behaviorTabTopButton, imageTabTopButton;
	/**
	 * Tab content containers. The show*Tab methods hide the other two, but the games layout
	 * becomes visible only through updateGameView or code 28.
	 */
	public RelativeLayout gameInfoLayout, behaviorLayout, imageInfoLayout;

	// 动态
	public List<UserLogBean> behaviorList;
	/**
	 * Paging cursor returned by the server. 0 means start from the top, and also that there is no
	 * further page.
	 */
	public int nextId = 0;
	public BehaviorAdapter behaviorAdapter;
	public PullRefreshAndLoadMoreListView behaviorListView;
	/**
	 * firstPage makes the next parsed page replace the list. behaviorLoaded is set when album code
	 * 66 arrives, after which showImageTab stops querying again.
	 */
	public boolean firstPage = true, behaviorLoaded = false;
	public MessageManagePopup dynamicPopup;
	/**
	 * Index of the activity entry picked for deletion. A "DelSuccess" result removes that entry.
	 */
	public int selectedPosition;

	// 相册
	public List<String> extraImageList, imageUrlList;
	public ImageGridAdapter imageGridAdapter;
	/**
	 * Side of a small album tile in px: (screen width − 60) / 3. For example, a 1080 px wide
	 * screen gives 340.
	 */
	public int imageWidth;
	public ImageView image1View, image2View, image3View;

	// 游戏信息
	public TopicHorizontalScrollView gameHorizontalScroll;
	public SwipeFlingAdapterView gameSwipeView;
	/**
	 * Drawable ids of game icons built from the profile's gameFlag, shown in the horizontal strip.
	 */
	public List<Integer> gameIdList;
	public ImageListAdapter gameIconAdapter;
	/**
	 * Role cards for the swipe view. roleAdapter holds this same list, so it is cleared and
	 * refilled in place rather than replaced.
	 */
	public List<XmppRoleBean> roleList;
	public ImageView gameTitleImage, gameBgImage;
	public LinearLayout noteLayout, roleBgLayout;
	public RoleListAdapter roleAdapter;
	/**
	 * Set once loadGameRoles finishes its fetch or skips it. The retry hint refuses taps until
	 * then.
	 */
	public boolean gameLoaded = false;
	
	/**
	 * Shared click handler for the activity popup, the info popup menu and the confirm dialog
	 * buttons.
	 */
	public View.OnClickListener popupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Deletes the selected activity entry on a worker thread. The server's ret becomes the
			// message code, and case 27 with "DelSuccess" removes the row.
			case R.id.bt1_chat:
				dynamicPopup.dismiss();
				ThreadPools.getLargePool().execute(new Runnable() {

					@Override
					public void run() {
						UserLogBean log = behaviorList.get(selectedPosition);
						sendRequest("" + log.getLogId(), app.getCyjUser().getCyjId());
					}
				});
				break;
			// Friends, whether known to ContactManager or added during this visit, open the remark
			// editor with request code 2000, which onActivityResult handles. Anyone else goes to
			// the report screen.
			case R.id.bt_1:
				otherInfoPopup.dismiss();
				if (ContactManager.getInstance().isCyjFriend(userBean.getNumberId())) {
					Intent remarkIntent = new Intent(context, CYChat_UpdateRemark.class);
					remarkIntent.putExtra("jid", userJid);
					remarkIntent.putExtra("username", displayName);
					startActivityForResult(remarkIntent, 2000);
				} else {
					if (friendFlag) {
						Intent remarkIntent = new Intent(context, CYChat_UpdateRemark.class);
						remarkIntent.putExtra("jid", userJid);
						remarkIntent.putExtra("username", displayName);
						startActivityForResult(remarkIntent, 2000);
					} else {
						Intent intent = new Intent(context, CYTpoic_Accusation.class);
						intent.putExtra("id", app.getCyjUser().getCyjId());
						intent.putExtra("jid", userBean.getNumberId());
						intent.putExtra("type", ConstantValue.cyjComplainType);
						startActivity(intent);
					}
				}
				break;
			// Only stores the pending block or unblock and asks for confirmation; the change
			// itself happens under bt_Ok.
			case R.id.bt_2:
				otherInfoPopup.dismiss();
				if (isForbidden) {
					relationState = RelationState.unForbidden;
					showConfirmDialog(popupClickListener, "取消拉黑", "您将继续接收该用户信息", R.id.ll_otherInfo);
				} else {
					relationState = RelationState.Forbidden;
					showConfirmDialog(popupClickListener, "拉黑用户", "您将无法接收该用户的信息", R.id.ll_otherInfo);
				}
				break;
			case R.id.bt_3:
				otherInfoPopup.dismiss();
				Intent intent = new Intent(context, CYTpoic_Accusation.class);
				intent.putExtra("id", app.getCyjUser().getCyjId());
				intent.putExtra("jid", userBean.getNumberId());
				intent.putExtra("type", ConstantValue.cyjComplainType);
				startActivity(intent);
				break;
			//删除好友
			case R.id.bt_red:
				otherInfoPopup.dismiss();
				relationState = RelationState.DelFriend;
				showConfirmDialog(popupClickListener, "删除好友", "您即将与 " + displayName + " 解除好友关系", R.id.ll_otherInfo);
				break;
			// OK on the confirm dialog. With no connection it shows a notice; otherwise a worker
			// carries out whichever action relationState holds.
			case R.id.bt_Ok:
				dismissConfirmDialog();
				setDialogType(-1);
				if (getDialogType() > -1) {
					NetworkUtil.showNetworkDialog(context, getDialogType());
				} else {
					if (!NetworkUtil.isConnected(context)) {
						showNoticeDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_userInfo, 2);
					} else {
						ThreadPools.getLargePool().execute(new Runnable() {
							
							@Override
							public void run() {
								try {
									// On a successful block or unblock, ForbiddenManager is
									// refreshed and isForbidden flips before code 1003 reports
									// "cancel" or "forbidden". A false return or any exception
									// reports "error", which shows a generic failure toast.
									if (relationState == RelationState.unForbidden) {
										if (XmppClient.getInstance().unblockUser(GlobalState.lastAccount,
												userJid + "@im.chat.example")) {
											ForbiddenManager.getInstance().refresh(userJid, 1);
											isForbidden = !isForbidden;
											handler.obtainMessage(1003, "cancel").sendToTarget();
										} else {
											handler.obtainMessage(1003, "error").sendToTarget();
										}
									} else if (relationState == RelationState.Forbidden) {
										if (XmppClient.getInstance().blockUser(GlobalState.lastAccount,
												userJid + "@im.chat.example")) {
											ForbiddenManager.getInstance().refresh(userJid, 1);
											isForbidden = !isForbidden;
											handler.obtainMessage(1003, "forbidden").sendToTarget();
										} else {
											handler.obtainMessage(1003, "error").sendToTarget();
										}
									//删除好友接口
									} else if (relationState == RelationState.DelFriend) {
										removeFriend();
									} else if (relationState == RelationState.YesFriend) {
										openFriendVerify();
									}
								} catch (Exception e) {
									handler.obtainMessage(1003, "error").sendToTarget();
									e.printStackTrace();
								}
							}
						});
						
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	//加好友跳转
	public void openFriendVerify() {
		Intent addFriendIntent = new Intent(context, CYSecurity_FriendVerify.class);
		addFriendIntent.putExtra("UserName", displayName);
		addFriendIntent.putExtra("UserId", userBean.getJid());
		startActivity(addFriendIntent);
	}

	// 删除好友
	public final void removeFriend() {
		try {
			String sign = ZZBUtil.getSign(context, app.getCyjUser().getUserId());
			String token = app.getCyjUser().getToken();
			CyjApi.operateFriend(this, "2", app.getCyjUser().getCyjId(), userBean.getNumberId(), String.valueOf(0), sign,
					token).subscribe(response -> {
				int ret = response.getRet();
				if (ret != 0) {
					if (ret != 999) {
						handler.obtainMessage(1002, "error").sendToTarget();
					} else {
						handler.obtainMessage(13, response.getMsg()).sendToTarget();
					}
				} else {
					ImStorage friendDao = new ImStorage(context);
					ChatterListDao commentDao = new ChatterListDao(context);
					ChatMsgDao dynamicDao = new ChatMsgDao(context);
					friendDao.deleteCyjFriend(userBean.getNumberId(), app.getCyjUser().getCyjId());
					commentDao.deleteChatter(userBean.getJid(), app.getCyjUser().getCyjId());
					dynamicDao.deleteMessageFriends(userBean.getJid(), app.getCyjUser().getCyjId());
					Intent intent = new Intent();
					intent.putExtra("AddFriend", false);
					intent.setAction("reportFriend");
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
					friendDao.close();
					commentDao.close();
					dynamicDao.close();
					handler.obtainMessage(1002, "ok").sendToTarget();
				}
			}, error -> handler.obtainMessage(1002, "error").sendToTarget());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// On API 19 and later the status bar is made translucent. The overlay feature is requested
		// next, since Android requires window features before content is added.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow(); // 透明状态栏
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);

		// userJid, pageName and layoutId are all assigned before super.onCreate runs.
		userJid = getIntent().getStringExtra("userJid");
		pageName = "自然人详细界面";
		layoutId = R.layout.layout_userinfo;
		super.onCreate(savedInstanceState);
		// Without an id nothing can load, so the page toasts and closes. The return keeps
		// initViews and the query from running.
		if (StringUtil.isEmpty(userJid)) {
			ToastUtil.show("获取失败，请稍后再试");
			finish();
			return;
		}
		initialNickName = getIntent().getStringExtra("nickName");
		avatarUrl = getIntent().getStringExtra("avatar");
		//从哪儿来key
		relationFrom = getIntent().getIntExtra("relationFromKey", 0);
		userFromNew = getIntent().getBooleanExtra("UserFromNew", false);

		girlIcon = getResources().getDrawable(R.drawable.df_girl);
		girlIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15),
				getResources().getDimensionPixelSize(R.dimen.dip_15));
		boyIcon = getResources().getDrawable(R.drawable.df_boy);
		boyIcon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15),
				getResources().getDimensionPixelSize(R.dimen.dip_15));
		// Views must exist before the query starts, because its result handlers write into them.
		initViews();
		showLoading();
		loadUserInfo(userJid);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			isForbidden = ForbiddenManager.getInstance().isForbidden(userJid);
			forbiddenByOther = ForbiddenManager.getInstance().isMsgForbidden(userJid);
			if (isForbidden) {
				msgFlagView.setVisibility(View.VISIBLE);
				msgFlagView.setImageResource(R.drawable.chat_icon_forbidden);
				forbiddenButton.setText("取消拉黑");
			} else if (forbiddenByOther) {
				msgFlagView.setVisibility(View.VISIBLE);
				msgFlagView.setImageResource(R.drawable.icon_msg_forbidden_grey);
			} else {
				msgFlagView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds every view, builds the empty lists and adapters the loaders fill later, and wires
	 * click, touch, refresh and paging callbacks. It must run before any loader posts results.
	 */
	public final void initViews() {
		gameSwipeView = (SwipeFlingAdapterView) findViewById(R.id.swipe_game);
		// This activity is the fling listener, so onCardExited rotates the role cards.
		gameSwipeView.setFlingListener(this);
		roleList = new ArrayList<>();
		roleAdapter = new RoleListAdapter(context, roleList);
		gameSwipeView.setAdapter(roleAdapter);
		
		gameHorizontalScroll = (TopicHorizontalScrollView) findViewById(R.id.hs_game);
		gameTitleImage = (ImageView) findViewById(R.id.iv_tlGame);
		gameBgImage = (ImageView) findViewById(R.id.iv_gameBg);
		
		noteLayout = (LinearLayout) findViewById(R.id.ll_note);
		roleBgLayout = (LinearLayout) findViewById(R.id.ll_roleBg);
		
		gameIdList = new ArrayList<>();
		gameIconAdapter = new ImageListAdapter(context, gameIdList);
		gameHorizontalScroll.setAdapter(gameIconAdapter, R.layout.img_adapter);
		
		// 信息展示
		infoFlipper = (ViewFlipper) findViewById(R.id.vf_userInfo);
		// Horizontal drags on the info flipper go to onTouch, which switches between its two
		// pages.
		infoFlipper.setOnTouchListener(this);
		backgroundImage = (ImageView) findViewById(R.id.iv_userinfo);
		userHeadView = (ImageView) findViewById(R.id.iv_userHead);
		userHeadView.setOnClickListener(this);
		scrollHeader = (ImageView) findViewById(R.id.iv);
		// When an avatar URL came with the intent, the head shows at once and the backdrop is
		// blurred with radius 10 from the image loader's disk-cache file. loadHeadImage replaces
		// both later.
		if (avatarUrl != null) {
			MImageLoader.loadImage(avatarUrl, userHeadView, MImageLoader.ImageLoaderType.mem_disk);
			Bitmap loadedBitmap = BitmapUtil.blur(
					BitmapFactory.decodeFile(ImageLoader.getInstance().getDiskCache().get(avatarUrl).getPath()), 10);
			backgroundImage.setImageBitmap(loadedBitmap);
		}
		remarkView = (TextView) findViewById(R.id.tv_remark);
		headMsgView = (View) findViewById(R.id.rv_user_msg);
		nicknameView = (TextView) findViewById(R.id.tv_nickname);
		authInfoView = (TextView) findViewById(R.id.tv_accAuthInfo);
		authIconView = (ImageView) findViewById(R.id.iv_renzheng);
		signatureView = (TextView) findViewById(R.id.tv_signature);
		if (initialNickName != null) {
			nicknameView.setText(initialNickName);
		}
		titleLayout = findViewById(R.id.layout_title);
		backButton = (ImageView) titleLayout.findViewById(R.id.bt_backbtn);
		msgFlagView = (ImageView) findViewById(R.id.iv_msgFlag);
		titleNameView = (TextView) titleLayout.findViewById(R.id.tv_titleName);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (friendFlag) {
					setResult(RESULT_OK);
				}
				finish();
			}
		});
		helpButton = (ImageView) titleLayout.findViewById(R.id.bt_helpbtn);
		helpButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOtherInfoPopup();
			}
		});
		mainScrollView = (FlexiableScrollView) findViewById(R.id.flexiable);
		mainScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mainScrollView.setTitleView(titleLayout, new ColorDrawable(Color.WHITE));
		mainScrollView.setHeadMsg(headMsgView);
		gameSwipeView.setParentScrollView(mainScrollView);
		// The header is handed to the scroll view only after the first layout pass, when it has a
		// size. The listener then removes itself so this runs once, using the API 16+ method or
		// the older deprecated one.
		scrollHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				mainScrollView.setHeader(scrollHeader);
				if (android.os.Build.VERSION.SDK_INT >= 16) {
					scrollHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					scrollHeader.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		addFriendButton = (Button) findViewById(R.id.userinfo_addfriend);
		addFriendButton.setOnClickListener(this);
		forbiddenButton = (Button) findViewById(R.id.user_forbidden);
		forbiddenButton.setOnClickListener(this);
		ageView = (TextView) findViewById(R.id.tv_age);
		constellationView = (TextView) findViewById(R.id.tv_xingZuo);
		gameTabButton = (Button) findViewById(R.id.bt_gameInfo);
		gameTabButton.setOnClickListener(this);
		behaviorTabButton = (Button) findViewById(R.id.bt_behavior);
		behaviorTabButton.setOnClickListener(this);
		imageTabButton = (Button) findViewById(R.id.bt_imageInfo);
		imageTabButton.setOnClickListener(this);
		gameTabTopButton = (Button) titleLayout.findViewById(R.id.bt_gameInfo);
		gameTabTopButton.setOnClickListener(this);
		behaviorTabTopButton = (Button) titleLayout.findViewById(R.id.bt_behavior);
		behaviorTabTopButton.setOnClickListener(this);
		imageTabTopButton = (Button) titleLayout.findViewById(R.id.bt_imageInfo);
		imageTabTopButton.setOnClickListener(this);
		gameInfoLayout = (RelativeLayout) findViewById(R.id.rl_gameInfo);
		behaviorLayout = (RelativeLayout) findViewById(R.id.rl_userBehavior);
		imageInfoLayout = (RelativeLayout) findViewById(R.id.rl_userImageInfo);
		// 动态列表
		behaviorListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_behavior);
		behaviorListView.setParentScrollView(mainScrollView);
		behaviorListView.setSelector(R.drawable.hide_listview_yellow);
		behaviorList = new ArrayList<UserLogBean>();
		behaviorAdapter = new BehaviorAdapter(context, behaviorList);
		behaviorAdapter.setClickListener(this);
		behaviorListView.setAdapter(behaviorAdapter);
		// Pull to refresh resets the cursor and firstPage so the reply replaces the list. No
		// loading dialog is shown.
		behaviorListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				firstPage = true;
				nextId = 0;
				loadBehavior(false);
			}
		});
		// Offline, load-more just resets the footer. A positive nextId means the server reported
		// another page; otherwise the footer is marked as having no more data.
		behaviorListView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				if (!NetworkUtil.isConnected(context)) {
					behaviorListView.setNoMoreData(false);
					return;
				}
				if (nextId > 0) {
					firstPage = false;
					loadBehavior(false);
				} else {
					behaviorListView.setNoMoreData(true);
				}
			}
		});
		// 相册
		GridView imageListView = (GridViewInScrollView) findViewById(R.id.list_imageInfo);
		// 点击后去掉背景色
		imageListView.setSelector(R.drawable.hide_listview_yellow);
		imageListView.setOnItemClickListener(this);
		extraImageList = new ArrayList<String>();
		imageUrlList = new ArrayList<String>();
		// Screen width minus 60 px, split into three tiles. setImageList sizes the fixed views
		// from this value.
		imageWidth = (getWindowManager().getDefaultDisplay().getWidth() - 60) / 3;
		// The grid shows only the images left over after the three fixed views.
		imageGridAdapter = new ImageGridAdapter(context, extraImageList, imageWidth, false);
		imageListView.setAdapter(imageGridAdapter);
		image1View = (ImageView) findViewById(R.id.iv_image1);
		image1View.setOnClickListener(this);
		image2View = (ImageView) findViewById(R.id.iv_image2);
		image2View.setOnClickListener(this);
		image3View = (ImageView) findViewById(R.id.iv_image3);
		image3View.setOnClickListener(this);
		emptyHintView = (TextView) findViewById(R.id.tv_fail);
		emptyHintView.setOnClickListener(this);
		// The no-data icon gets 150dp bounds and sits above the hint text.
		Drawable drawable = getResources().getDrawable(R.drawable.icon_no_data);
		drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_150),
				getResources().getDimensionPixelSize(R.dimen.dip_150));
		emptyHintView.setCompoundDrawables(null, drawable, null, null);
	}

	// 加载个人信息
	public final void loadUserInfo(final String jid) {
		CyjApi.queryUserInfoDefault(this, jid, "1").subscribe(response -> {
			if (response.getStrewObj() != null) {
				userBean = (XmppUserBean) response.getStrewObj();
				// 获取用户备注信息
				displayName = XmppClient.getConfig(userBean.getJid(), context);
				if (StringUtil.isEmpty(displayName)) {
					displayName = userBean.getNickName();
				}
				ContactManager.getInstance().updateEntry(jid, displayName, userBean.getUserHead(),
						userBean.getAuth(), "");
				handler.obtainMessage(response.getRet()).sendToTarget();
			} else {
				handler.obtainMessage(28, "查询失败，请稍候再试").sendToTarget();
			}
		}, error -> handler.obtainMessage(28, "查询失败，请稍候再试").sendToTarget());
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (arg0.getId() == R.id.list_imageInfo) {
			showImageBrowser(imageUrlList.size() + arg2);
		} else {
			super.onItemClick(arg0, arg1, arg2, arg3);
		}
	}

	/**
	 * One-item menu, key 1, used to delete an activity entry. Its button is handled by
	 * popupClickListener's bt1_chat case.
	 */
	public void showDynamicPopup() {
		Map<Integer, String> itemMap = new HashMap<Integer, String>();
		itemMap.put(1, "删除动态");
		dynamicPopup = new MessageManagePopup(this, popupClickListener, "动态", itemMap);
		// 设置动画效果
		dynamicPopup.setAnimationStyle(R.style.PopupAnimation);
		dynamicPopup.showAtLocation((View) findViewById(R.id.rl_userInfo), Gravity.CENTER, 0, 0);
	}

	/** 个人信息弹出菜单 **/
	public final void showOtherInfoPopup() {
		if (!ContactManager.getInstance().isCyjFriend(userBean.getNumberId())) {
			if (friendFlag) {
				isForbidden = ForbiddenManager.getInstance().isForbidden(userJid);
				if (isForbidden) {
					menuItems[1] = "取消拉黑";
				} else {
					menuItems[1] = "拉黑";
				}
				otherInfoPopup = new ActionPopup(this, popupClickListener, menuItems, "删除好友");
			} else {
				otherInfoPopup = new ActionPopup(this, popupClickListener, menuItems, null);
			}
			otherInfoPopup.showAtLocation((View) findViewById(R.id.ll_otherInfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else {
			isForbidden = ForbiddenManager.getInstance().isForbidden(userJid);
			if (isForbidden) {
				menuItems[1] = "取消拉黑";
			} else {
				menuItems[1] = "拉黑";
			}
			otherInfoPopup = new ActionPopup(this, popupClickListener, menuItems, "删除好友");
			otherInfoPopup.showAtLocation((View) findViewById(R.id.ll_otherInfo), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = (int) event.getRawX();
			touchStartY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = ((int) event.getRawX()) - touchStartX;
			int moveY = ((int) event.getRawY()) - touchStartY;
			if (moveX > 100) {
				infoFlipper.setDisplayedChild(0);
			}
			if (moveX < -100) {
				infoFlipper.setDisplayedChild(1);
			}
			break;
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK && requestCode == 2000) {
			String remark = intent.getStringExtra("remarkName");
			remarkView.setText(remark);
			nicknameView.setVisibility(View.VISIBLE);
			nicknameView.setText("账号昵称：" + userBean.getNickName());
			displayName = remark;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int what) {
		dismissLoading();
		switch (what) {
		// Code 27 serves two replies. A "DelSuccess" message removes the selected activity row and
		// stops. Any other message means the profile loaded: bind it, then load roles and the head
		// image, which rerenders the name fields and game view.
		case 27:
			if ("DelSuccess".equals(msgBean.getMsg())) {
				behaviorList.remove(selectedPosition);
				behaviorAdapter.notifyDataSetChanged();
				return;
			}
			bindUserInfo();
			//分类游戏信息
			loadGameRoles();
			loadHeadImage();
			break;
		// Generic failure. It toasts any message, closes the page if no profile was ever loaded,
		// and, when the games layout is showing, chooses between the retry hint and the role
		// display. Unlike updateGameView, this path does not check the auth-6 flag.
		case 28:
			if (StringUtil.isNotEmpty(msgBean.getMsg())) {
				ToastUtil.show(msgBean.getMsg());
			}
			if (userBean == null) {
				finish();
				return;
			}
			if (gameInfoLayout.getVisibility() == View.VISIBLE) {
				if (gameIdList.size() == 0 && roleList.size() == 0) {
					emptyHintView.setText("角色展示失败，点击重试");
					emptyHintView.setVisibility(View.VISIBLE);
					gameInfoLayout.setVisibility(View.GONE);
				} else {
					gameInfoLayout.setVisibility(View.VISIBLE);
					emptyHintView.setVisibility(View.GONE);
					if (roleList.size() > 0 || ChatMessageHelper.isFlagSet(userBean.getGameFlag(), 0)) {
						noteLayout.setVisibility(View.VISIBLE);
						gameTitleImage.setImageBitmap(WealthBadgeRenderer.getBitmap(context, R.drawable.game_tianlong));
						gameTitleImage.setVisibility(View.VISIBLE);
						if (roleList.size() > 0) {
							gameBgImage.setVisibility(View.VISIBLE);
							roleBgLayout.setVisibility(View.VISIBLE);
						} else {
							gameBgImage.setVisibility(View.GONE);
							roleBgLayout.setVisibility(View.GONE);
						}
					}
					if (gameIdList.size() > 0) {
						noteLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
		// Roles are ready. They are redrawn only if the games tab is still current; otherwise
		// showGameTab renders them later because gameLoaded is set.
		case 14:
			if (currentTab == 0) {
				roleAdapter.notifyDataSetChanged();
				updateGameView();
			}
			break;
		case 1000:
			handleAddFriendResult(msgBean.getMsg());
			break;
		// On "ok", a global broadcast carries the jid so other screens can drop the friend before
		// this page closes.
		case 1002:
			if ("ok".equals(msgBean.getMsg())) {
				ToastUtil.show("好友删除成功！");
				
				Intent i = new Intent();
				i.setAction("com.ixraro.asmack.delFriend.fromInfo");
				i.putExtra("jid", userJid);
				sendBroadcast(i);
				
				finish();
			} else
				ToastUtil.show("好友删除失败，请重试");
			break;
		// After an unblock, the message-forbidden state is checked again to pick the remaining
		// icon. After a block, the own-block icon is shown; anything else is a failure toast.
		case 1003:
			if ("cancel".equals(msgBean.getMsg())) {
				forbiddenByOther = ForbiddenManager.getInstance().isMsgForbidden(userJid);
				if (forbiddenByOther) {
					msgFlagView.setVisibility(View.VISIBLE);
					msgFlagView.setImageResource(R.drawable.icon_msg_forbidden_grey);
				} else {
					msgFlagView.setVisibility(View.GONE);
				}
				ToastUtil.showRes(R.string.chat_manage_unforbidden);
				forbiddenButton.setText("拉黑");
			} else if ("forbidden".equals(msgBean.getMsg())) {
				msgFlagView.setVisibility(View.VISIBLE);
				msgFlagView.setImageResource(R.drawable.chat_icon_forbidden);
				ToastUtil.showRes(R.string.chat_manage_forbidden);
				forbiddenButton.setText("取消拉黑");
			} else {
				ToastUtil.show("操作失败，请重试");
			}
			break;
		// Code 50 clears the login on a worker thread and asks for a restart.
		case 50:
			ThreadPools.getLargePool().execute(new Runnable() {
				
				@Override
				public void run() {
					appHelper.logoutAndClear();
				}
			});
			appHelper.showRestartDialog();
			break;
		// Re-checks the account on a worker thread. Since && binds tighter than ||, a null result
		// or a ret other than 50 and 65 reloads the data of whichever of the album or activity
		// layouts is visible, while 50 or 65 is posted back as its own code.
		case 93:
			showLoading();
			ThreadPools.getLargePool().execute(new Runnable() {
				
				@Override
				public void run() {
					AtomRetBean atomRetBean = FriendRequestApi.checkStatus(context);
					if (atomRetBean == null || atomRetBean.getRet() != 50 && atomRetBean.getRet() != 65) {
						// 按当前显示的页面重新加载数据
						if (imageInfoLayout.getVisibility() == View.VISIBLE) {
							queryAndSendStrew(userBean.getNumberId(), app.getCyjUser().getCyjId());
						} else if (behaviorLayout.getVisibility() == View.VISIBLE) {
							loadBehavior(false);
						}
					} else {
						handler.obtainMessage(atomRetBean.getRet(), atomRetBean.getMsg()).sendToTarget();
					}
				}
			});
			break;
		// Album URLs arrived. behaviorLoaded stops showImageTab from querying again.
		case 66:
			behaviorLoaded = true;
			ArrayList<String> imageList = (ArrayList<String>) msgBean.getStrewObj();
			setImageList(imageList);
			break;
		case 67:
			parseBehaviorList(msgBean.getMsg());
			break;
		// Code 68 follows the worker that loaded ConstantValue.contentInfo, and opens the web page
		// for that log id.
		case 68:
			Intent intent = new Intent(context, CyjWebActivity.class);
			intent.putExtra("from", "fromUserLog");
			intent.putExtra("commentId", msgBean.getMsg());
			startActivity(intent);
			break;
		default:
			super.handleMsgBean(msgBean, what);
			break;
		}
	}
	
	/** 显示个人动态 **/
	public final void showBehaviorTab() {
		currentTab = 1;
		gameInfoLayout.setVisibility(View.GONE);
		behaviorLayout.setVisibility(View.VISIBLE);
		imageInfoLayout.setVisibility(View.GONE);
		gameTabButton.setBackgroundResource(R.drawable.info_tab_bg1);
		gameTabButton.setTextColor(getResources().getColor(R.color.note_color));
		behaviorTabButton.setBackgroundResource(R.drawable.info_tab_bg2);
		behaviorTabButton.setTextColor(getResources().getColor(R.color.new_color_orange));
		imageTabButton.setBackgroundResource(R.drawable.info_tab_bg1);
		imageTabButton.setTextColor(getResources().getColor(R.color.note_color));
		gameTabTopButton.setBackgroundResource(R.drawable.info_tab_bg1);
		gameTabTopButton.setTextColor(getResources().getColor(R.color.note_color));
		behaviorTabTopButton.setBackgroundResource(R.drawable.info_tab_bg2);
		behaviorTabTopButton.setTextColor(getResources().getColor(R.color.new_color_orange));
		imageTabTopButton.setBackgroundResource(R.drawable.info_tab_bg1);
		imageTabTopButton.setTextColor(getResources().getColor(R.color.note_color));
		if (firstPage) {
			loadBehavior(true);
		}
		if (behaviorList.size() > 0) {
			emptyHintView.setVisibility(View.GONE);
			behaviorListView.setVisibility(View.VISIBLE);
		} else {
			emptyHintView.setText("TA还没有活跃的动态");
			emptyHintView.setVisibility(View.VISIBLE);
		}
	}

	// 加载动态信息
	public final void loadBehavior(boolean loadDialog) {
		if (userBean == null) {
			return;
		}
		if (loadDialog) {
			showLoading();
		}
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				sendReport(userBean.getNumberId(), app.getCyjUser().getCyjId(), nextId);
			}
		});
	}

	/**
	 * A missing "nextId" reads as 0, which marks no more data. A missing entry array returns early
	 * and leaves firstPage unchanged. The first page clears the list and the load-more flag, and
	 * later pages append. Parse errors are only logged.
	 */
	public final void parseBehaviorList(String response) {
		try {
			JSONObject jObject = new JSONObject(response);
			nextId = jObject.optInt("nextId");
			if (nextId > 0) {
				behaviorListView.setNoMoreData(false);
			} else {
				behaviorListView.setNoMoreData(true);
			}
			//存储行为数据
			JSONArray behaviorListArray = jObject.optJSONArray("cyjUserLogBean");
			if (behaviorListArray == null) {
				return;
			}
			if (firstPage) {
				behaviorList.clear();
				behaviorListView.loadingMore = false;
			}
			for (int i = 0; i < behaviorListArray.length(); i++) {
				JSONObject object = (JSONObject) behaviorListArray.get(i);
				UserLogBean behavior = UserLogBean.parse(object);
				behaviorList.add(behavior);
			}
			if (behaviorList.size() > 0) {
				behaviorAdapter.notifyDataSetChanged();
				emptyHintView.setVisibility(View.GONE);
			} else {
				behaviorListView.setVisibility(View.GONE);
				emptyHintView.setVisibility(View.VISIBLE);
			}
			// Cleared only after a page is parsed, so a failed first load is retried the next time
			// the tab opens.
			firstPage = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示游戏信息
	public final void showGameTab() {
		currentTab = 0;
		behaviorLayout.setVisibility(View.GONE);
		imageInfoLayout.setVisibility(View.GONE);
		gameTabButton.setBackgroundResource(R.drawable.info_tab_bg2);
		gameTabButton.setTextColor(getResources().getColor(R.color.new_color_orange));
		behaviorTabButton.setBackgroundResource(R.drawable.info_tab_bg1);
		behaviorTabButton.setTextColor(getResources().getColor(R.color.note_color));
		imageTabButton.setBackgroundResource(R.drawable.info_tab_bg1);
		imageTabButton.setTextColor(getResources().getColor(R.color.note_color));
		gameTabTopButton.setBackgroundResource(R.drawable.info_tab_bg2);
		gameTabTopButton.setTextColor(getResources().getColor(R.color.new_color_orange));
		behaviorTabTopButton.setBackgroundResource(R.drawable.info_tab_bg1);
		behaviorTabTopButton.setTextColor(getResources().getColor(R.color.note_color));
		imageTabTopButton.setBackgroundResource(R.drawable.info_tab_bg1);
		imageTabTopButton.setTextColor(getResources().getColor(R.color.note_color));
		if (gameLoaded) {
			updateGameView();
		} else {
			loadGameRoles();
			emptyHintView.setText("角色展示失败，点击重试");
			emptyHintView.setVisibility(View.VISIBLE);
			gameInfoLayout.setVisibility(View.GONE);
		}
	}
	
	//设置游戏图标
	public final void updateGameView() {
		boolean isTLGame = false;
		if (userBean != null && userBean.getGameFlag() > 0) {
			isTLGame = ChatMessageHelper.isFlagSet(userBean.getGameFlag(), 0);
			gameIdList.clear();
			for (int i = 1; i < 11; i++) {
				if (ChatMessageHelper.isFlagSet(userBean.getGameFlag(), i)) {
					int gameId = DialogHelper.getGameIconRes(i + 1);
					if (gameId > 0) {
						gameIdList.add(gameId);
					}
				}
			}
			gameIconAdapter.notifyDataSetChanged();
		}
		if (!isTLGame && gameIdList.size() == 0 && roleList.size() == 0) {
			emptyHintView.setText("TA还没有角色展示");
			emptyHintView.setVisibility(View.VISIBLE);
			gameInfoLayout.setVisibility(View.GONE);
		} else {
			gameInfoLayout.setVisibility(View.VISIBLE);
			emptyHintView.setVisibility(View.GONE);
			//游戏背景
			if (roleList.size() > 0 || isTLGame) {
				noteLayout.setVisibility(View.VISIBLE);
				gameTitleImage.setImageBitmap(WealthBadgeRenderer.getBitmap(context, R.drawable.game_tianlong));
				gameTitleImage.setVisibility(View.VISIBLE);
				if (roleList.size() > 0) {
					// Users with auth flag 6 never show the role backdrop; loadGameRoles also
					// skips fetching their roles.
					if (ChatMessageHelper.isFlagSet(userBean.getAuth(), 6)) {
						gameBgImage.setVisibility(View.GONE);
						roleBgLayout.setVisibility(View.GONE);
					} else {
						gameBgImage.setVisibility(View.VISIBLE);
						roleBgLayout.setVisibility(View.VISIBLE);
					}
				} else {
					gameBgImage.setVisibility(View.GONE);
					roleBgLayout.setVisibility(View.GONE);
				}
			}
			if (gameIdList.size() > 0) {
				noteLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//加载游戏信息
	public final void loadGameRoles() {
		if (userBean != null && !ChatMessageHelper.isFlagSet(userBean.getAuth(), 6)) {
			showLoading();
			ThreadPools.getLargePool().execute(new Runnable() {
				
				@Override
				public void run() {
					List<XmppRoleBean> xmppListsList = XmppClient.getInstance().fetchRelatedRoles(userBean.getNumberId(),
							GlobalState.lastAccount, -1);
					gameLoaded = true;
					if (xmppListsList != null) {
						final List<XmppRoleBean> roles = new ArrayList<>();
						for (XmppRoleBean roleBean : xmppListsList) {
							// ml为0时不需要重新获取角色数据
							if (roleBean.getMl() == 0) {
								roles.add(roleBean);
								continue;
							}
							// 查询角色的角色头像和门派信息
							try {
								XmppRoleBean role = XmppClient.getInstance()
										.fetchRoleList(context, roleBean.getJid(), GlobalState.lastAccount)
										.get(0);
								if (role != null) {
									roleBean.setAvatar(role.getAvatar());
									roleBean.setMenpaiId(role.getMenpaiId());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							roles.add(roleBean);
						}
						// The adapter's list takes the roles on the main thread, ahead of code 14, which
						// redraws them only if the games tab is still current.
						handler.post(() -> { roleList.clear(); roleList.addAll(roles); });
						handler.obtainMessage(14).sendToTarget();
					} else {
						handler.obtainMessage(28, "").sendToTarget();
					}
				}
			});
		} else {
			gameLoaded = true;
			updateGameView();
		}
	}

	/** 显示相册信息 **/
	public final void showImageTab() {
		currentTab = 2;
		gameInfoLayout.setVisibility(View.GONE);
		behaviorLayout.setVisibility(View.GONE);
		imageInfoLayout.setVisibility(View.VISIBLE);
		gameTabButton.setBackgroundResource(R.drawable.info_tab_bg1);
		gameTabButton.setTextColor(getResources().getColor(R.color.note_color));
		behaviorTabButton.setBackgroundResource(R.drawable.info_tab_bg1);
		behaviorTabButton.setTextColor(getResources().getColor(R.color.note_color));
		imageTabButton.setBackgroundResource(R.drawable.info_tab_bg2);
		imageTabButton.setTextColor(getResources().getColor(R.color.new_color_orange));
		gameTabTopButton.setBackgroundResource(R.drawable.info_tab_bg1);
		gameTabTopButton.setTextColor(getResources().getColor(R.color.note_color));
		behaviorTabTopButton.setBackgroundResource(R.drawable.info_tab_bg1);
		behaviorTabTopButton.setTextColor(getResources().getColor(R.color.note_color));
		imageTabTopButton.setBackgroundResource(R.drawable.info_tab_bg2);
		imageTabTopButton.setTextColor(getResources().getColor(R.color.new_color_orange));

		emptyHintView.setText("TA还未创建自己的相册");
		emptyHintView.setVisibility(View.VISIBLE);
		if (behaviorLoaded) {
			if (imageUrlList != null && imageUrlList.size() > 0) {
				// The scroll to the top is posted so it runs after the tab's layout change.
				mainScrollView.post(new Runnable() {
					@Override
					public void run() {
						mainScrollView.smoothScrollTo(0, 0);
					}
				});
				emptyHintView.setVisibility(View.GONE);
			}
			return;
		}
		if (userBean == null) {
			return;
		}
		showLoading();
		ThreadPools.getLargePool().execute(new Runnable() {
			@Override
			public void run() {
				queryAndSendStrew(userBean.getNumberId(), app.getCyjUser().getCyjId());
			}
		});
	}

	// 显示相册图片
	public final void setImageList(ArrayList<String> imageList) {
		if (imageList.size() > 0) {
			emptyHintView.setVisibility(View.GONE);
			imageUrlList.clear();
			int limitCount = imageList.size() > 3 ? 3 : imageList.size();
			for (int i = 0; i < limitCount; i++) {
				String path = imageList.get(i);
				path.replace("/cyjResource/", "/cyjResource/tb_pic/");
				imageUrlList.add(path);
				switch (i) {
				case 0:
					showImage(path, R.drawable.no_img2, image1View);
					ViewGroup.LayoutParams vlp = image1View.getLayoutParams();
					vlp.width = this.imageWidth * 2;
					vlp.height = this.imageWidth * 2 + 25;
					image1View.setLayoutParams(vlp);
					image1View.setVisibility(View.VISIBLE);
					break;
				case 1:
					showImage(path, R.drawable.no_img2, image2View);
					ViewGroup.LayoutParams vlp2 = image2View.getLayoutParams();
					vlp2.width = this.imageWidth;
					vlp2.height = this.imageWidth;
					image2View.setLayoutParams(vlp2);
					image2View.setVisibility(View.VISIBLE);
					break;
				case 2:
					showImage(path, R.drawable.no_img2, image3View);
					ViewGroup.LayoutParams vlp3 = image3View.getLayoutParams();
					vlp3.width = this.imageWidth;
					vlp3.height = this.imageWidth;
					image3View.setLayoutParams(vlp3);
					image3View.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}

			extraImageList.clear();
			for (int i = limitCount; i < imageList.size(); i++) {
				extraImageList.add(imageList.get(i));
			}
			imageGridAdapter.notifyDataSetChanged();
		}
	}

	// 查看个人相册大图
	public final void showImageBrowser(int index) {
		if (imageUrlList == null) {
			return;
		}
		List<String> imageList = new ArrayList<String>();
		for (int i = 0; i < imageUrlList.size(); i++) {
			String imgPath = imageUrlList.get(i).replace("tb_pic", "");
			imageList.add(imgPath);
		}
		for (int i = 0; i < extraImageList.size(); i++) {
			String imgPath = extraImageList.get(i).replace("tb_pic", "");
			imageList.add(imgPath);
		}

		Intent intent = new Intent(context, CYChat_ImgBrowser.class);
		intent.putExtra("imgUrl", imageList.get(index));
		String[] s = imageList.toArray(new String[imageList.size()]);
		intent.putExtra("imgUrlArr", s);
		intent.putExtra("from", "info");
		startActivity(intent);
	}

	// 删除动态
	public final void sendRequest(final String uid, final String myId) {
		AtomRetBean atomMsgIDBean = FriendRequestApi.deleteUserLog(context, uid, myId);
		if (atomMsgIDBean == null) {
			handler.obtainMessage(28).sendToTarget();
		} else {
			handler.obtainMessage(atomMsgIDBean.getRet(), atomMsgIDBean.getMsg()).sendToTarget();
		}
	}

	// 添加好友结果处理
	public final void handleAddFriendResult(String result) {
		if ("ok".equals(result)) {
			ToastUtil.show("好友添加成功！");
			addFriendButton.setText("发消息");
			addFriendButton.setBackgroundColor(getResources().getColor(R.color.green_trans));
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("reportFriend").putExtra("AddFriend", true));
			menuItems = new String[] { "设置备注", "拉黑", "举报" };
			friendFlag = true;
			openChatWithNewFriend(userBean, false);
			finish();
		} else if ("verify".equals(result)) {
			if (userFromNew) {
				showConfirmDialog(popupClickListener, "提示", "好友验证失效，请主动添加对方", R.id.ll_otherInfo);
			} else {
				openFriendVerify();
			}
		} else if ("fail".equals(result)) {
			ToastUtil.show("添加失败，请重试");
		}
	}

	@Override
	public void onItemSwapped(int mark, int index) {
		if (mark == R.id.rl_behaviroInfo) {
			final UserLogBean log = behaviorList.get(index);
			// Types 11 and 12 open a comment's reply list. Type 10 loads a chat log into
			// ConstantValue.contentInfo, then code 68 opens the web page.
			if (log.getType() == 11 || log.getType() == 12) {
				if (!NetworkUtil.isConnected(context)) {
					showNoticeDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_userInfo, 2);
					return;
				} else {
					Intent commentIntent = new Intent(context, CYTopic_ReplyList.class);
					commentIntent.putExtra("isMyComment", true);
					commentIntent.putExtra("commentId", "" + log.getTargetId());
					startActivity(commentIntent);
				}
			}else if (log.getType() == 10) {
				if (!NetworkUtil.isConnected(context)) {
					showNoticeDialog(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_userInfo, 2);
					return;
				}
				showLoading();
				ThreadPools.getLargePool().execute(new Runnable() {

					@Override
					public void run() {
						ConstantValue.contentInfo = ChatLogUtil.loadChatLog(context, ""
								+ log.getTargetId());
						handler.obtainMessage(68, "" + log.getTargetId()).sendToTarget();
					}
				});
			}
		}
	}

	@Override
	public void onItemMoved(final int clickType, final int index) {
		if (!app.getCyjUser().getCyjId().equals(userBean.getNumberId())) {
			return;
		}
		if (index >= behaviorList.size()) {
			return;
		}
		selectedPosition = index;
		showDynamicPopup();
	}
	
	//加载动态信息
	public final void sendReport(String uid, String myId, int nextId) {
		AtomRetBean atomRetBean = FriendRequestApi.getUserLogs(context, uid, myId, nextId);
		if (atomRetBean == null) {
			handler.obtainMessage(28).sendToTarget();
		} else {
			if (StringUtil.isNotEmpty(atomRetBean.getMsg())) {
				handler.obtainMessage(67, atomRetBean.getMsg()).sendToTarget();
			} else {
				handler.obtainMessage(atomRetBean.getRet(), atomRetBean.getMsg()).sendToTarget();
			}
		}
	}
	
	/** 点击事件 **/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userHead:
			//跳转到头像大图显示界面
			if (userBean == null || StringUtil.isEmpty(userBean.getUserHead())) {
				break;
			}
			Intent picIntent = new Intent(this, CYChat_ImgBrowser.class);
			picIntent.putExtra("imgUrl", userBean.getUserHead());
			picIntent.putExtra("from", "userInfo");
			startActivity(picIntent);
			break;
		// Retry from the hint works only after the first role load finished and only on the games
		// tab.
		case R.id.tv_fail:
			if (!gameLoaded) {
				ToastUtil.show("正在努力加载中");
				return;
			}
			if (currentTab == 0) {
				loadGameRoles();
			}
			break;
		case R.id.user_forbidden:
			if (app.getCyjUser().getCyjId().equals(userBean.getNumberId())) {
				ToastUtil.show("不能拉黑自己");
				return;
			}
			if (isForbidden) {
				relationState = RelationState.unForbidden;
				showConfirmDialog(popupClickListener, "取消拉黑", "您将继续接收该用户信息", R.id.ll_otherInfo);
			} else {
				relationState = RelationState.Forbidden;
				showConfirmDialog(popupClickListener, "拉黑用户", "您将无法接收该用户的信息", R.id.ll_otherInfo);
			}
			break;
		case R.id.userinfo_addfriend:
			if (app.getCyjUser().getCyjId().equals(userBean.getNumberId())) {
				ToastUtil.show("不能添加自己为好友");
				return;
			}
			//判断好友状态，如果不是好友，则弹出好友添加页面
			if (!friendFlag) {
				StatService.onEvent(context, "AddFriend15", "个人详情-加好友", 1);
				if (userFromNew) {
					relationState = RelationState.YesFriend;
					addContact(handler, ConstantValue.getFriendAddedTip(relationFrom), userBean, "5");
				} else {
					addContact(handler, ConstantValue.getFriendAddedTip(relationFrom), userBean, "6");
				}
			} else {
				openChat(userBean.getAuth(), userJid, displayName, false);
			}
			break;
		case R.id.bt_gameInfo:
			StatService.onEvent(context, "clickPlayedGame", "好友主页-玩过的游戏", 1);
			showGameTab();
			break;
		case R.id.bt_behavior:
			StatService.onEvent(context, "clickSeeBehavior", "好友主页-查看动态", 1);
			showBehaviorTab();
			break;
		case R.id.bt_imageInfo:
			StatService.onEvent(context, "clickSeePhoto", "好友主页-查看相册", 1);
			showImageTab();
			break;
		case R.id.iv_image1:
			showImageBrowser(0);
			break;
		case R.id.iv_image2:
			showImageBrowser(1);
			break;
		case R.id.iv_image3:
			showImageBrowser(2);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/** 更新好友信息 **/
	public final void bindUserInfo() {
		showGameTab();
		
		if (app.getCyjUser().getCyjId().equals(userBean.getNumberId())) {
			helpButton.setVisibility(View.GONE);
		}
		if (ChatMessageHelper.isFlagSet(userBean.getAuth(), -1)) {
			String info = "星途认证:";
			if (ChatMessageHelper.isFlagSet(userBean.getAuth(), 3)) {
				if (StringUtil.isEmpty(userBean.getAuchorName())) {
					userBean.setAuchorName("");
				}
				//主播名称
				info += "畅秀阁主播 " + userBean.getAuchorName() + "、";
			}
			if (ChatMessageHelper.isFlagSet(userBean.getAuth(), 4)) {
				//天龙女神
				info += "天龙女神";
			}
			authInfoView.setText(info);
			authInfoView.setVisibility(View.VISIBLE);
			authIconView.setVisibility(View.VISIBLE);
		}
		//判断是否为好友获取呈现的用户名
		if (!ContactManager.getInstance().isCyjFriend(userBean.getNumberId())) {
			addFriendButton.setText("加好友");
			addFriendButton.setBackgroundColor(getResources().getColor(R.color.new_color_orange));
			menuItems = new String[] { "举报" };
			remarkView.setText(displayName);
			nicknameView.setVisibility(View.GONE);
		} else {
			friendFlag = true;
			displayName = XmppClient.getConfig(userBean.getJid(), context);
			if (StringUtil.isNotEmpty(displayName)) {
				nicknameView.setText("账号昵称：" + userBean.getNickName());
				nicknameView.setVisibility(View.VISIBLE);
			} else {
				displayName = userBean.getNickName();
				nicknameView.setVisibility(View.GONE);
			}
			remarkView.setText(displayName);
			addFriendButton.setText("发消息");
			addFriendButton.setBackgroundColor(getResources().getColor(R.color.green_trans));
			menuItems = new String[] { "设置备注", "", "举报" };
		}
		titleNameView.setText(remarkView.getText());
		if ("1".equals(userBean.getSex())) {
			remarkView.setCompoundDrawables(null, null, boyIcon, null);
		} else {
			remarkView.setCompoundDrawables(null, null, girlIcon, null);
		}
		remarkView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));

		// The birthday must be eight digits, yyyymmdd. For example, "19950815" gives age from
		// "1995" and zodiac from "0815", which falls in 0723–0822, the lion sign.
		if (StringUtil.isNotEmpty(userBean.getBirthday())
				&& userBean.getBirthday().matches("[1,2]{1}[0-9]{3}(0[1-9]|1[0-2])(0[1-9]|[1,2][0-9]|[3][0,1])")) {
			ageView.setText("年龄：" + ChatMessageHelper.getAge(userBean.getBirthday().substring(0, 4)) + "岁");
			AtomRetBean atomRetBean = getZodiacInfo(userBean.getBirthday().substring(4));
			Drawable des = getResources().getDrawable(atomRetBean.getRet());
			des.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15),
					getResources().getDimensionPixelSize(R.dimen.dip_15));
			constellationView.setCompoundDrawables(des, null, null, null);
			constellationView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));
			constellationView.setText(atomRetBean.getMsg());
		}
	}

	// 取得星座的符号和图像
	public final AtomRetBean getZodiacInfo(String birthday) {
		AtomRetBean atomRetBean = null;
		if (birthday.compareTo("0120") >= 0 && birthday.compareTo("0218") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_shuiping, "水瓶座");
		} else if (birthday.compareTo("0219") >= 0 && birthday.compareTo("0320") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_shuangyu, "双鱼座");
		} else if (birthday.compareTo("0321") >= 0 && birthday.compareTo("0419") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_baiyang, "白羊座");
		} else if (birthday.compareTo("0420") >= 0 && birthday.compareTo("0520") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_jinniu, "金牛座");
		} else if (birthday.compareTo("0521") >= 0 && birthday.compareTo("0621") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_shuangzi, "双子座");
		} else if (birthday.compareTo("0622") >= 0 && birthday.compareTo("0722") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_juxie, "巨蟹座");
		} else if (birthday.compareTo("0723") >= 0 && birthday.compareTo("0822") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_shizi, "狮子座");
		} else if (birthday.compareTo("0823") >= 0 && birthday.compareTo("0922") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_chunv, "处女座");
		} else if (birthday.compareTo("0923") >= 0 && birthday.compareTo("1023") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_tiancheng, "天秤座");
		} else if (birthday.compareTo("1024") >= 0 && birthday.compareTo("1122") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_tianxie, "天蝎座");
		} else if (birthday.compareTo("1123") >= 0 && birthday.compareTo("1221") <= 0) {
			atomRetBean = new AtomRetBean(R.drawable.xing_sheshou, "射手座");
		} else {
			atomRetBean = new AtomRetBean(R.drawable.xing_mojie, "摩羯座");
		}
		return atomRetBean;
	}

	/**
	 * Loads the head photo and blurs each result with radius 10 into the backdrop: the loaded
	 * image, the disk-cache file on cancel, or the default head on failure. It then rerenders
	 * name, gender, age, auth and signature, and calls updateGameView.
	 */
	public final void loadHeadImage() {
		ImageLoader.getInstance().displayImage(userBean.getUserHead(), userHeadView, DisplayOptions.headOptions,
				new ImageLoadingListener() {

					@Override
					public void onLoadingCancelled(String uri, View view) {
						String picPath = ImageLoader.getInstance()
								.getDiskCache().get(userBean.getUserHead())
								.getPath();
						if (StringUtil.isNotEmpty(picPath)) {
							Bitmap bitmap = BitmapFactory.decodeFile(picPath);
							if (bitmap != null) {
								headBitmap = BitmapUtil.blur(bitmap, 10);
								if (headBitmap != null) {
									backgroundImage.setImageBitmap(headBitmap);
								}
							}
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						headBitmap = BitmapUtil.blur(loadedImage, 10);
						if (headBitmap != null) {
							backgroundImage.setImageBitmap(headBitmap);
						}
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						headBitmap = BitmapUtil.blur(WealthBadgeRenderer.getBitmap(context, R.drawable.default_head_rect),
								10);
						backgroundImage.setImageBitmap(headBitmap);
					}

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
				});

		// 获取用户备注信息
		displayName = XmppClient.getConfig(userBean.getJid(), context);
		if (StringUtil.isNotEmpty(displayName)) {
			nicknameView.setText("账号昵称：" + userBean.getNickName());
			nicknameView.setVisibility(View.VISIBLE);
		} else {
			displayName = userBean.getNickName();
			nicknameView.setVisibility(View.GONE);
		}
		remarkView.setText(displayName);

		if ("1".equals(userBean.getSex())) {
			remarkView.setCompoundDrawables(null, null, boyIcon, null);
		} else {
			remarkView.setCompoundDrawables(null, null, girlIcon, null);
		}
		remarkView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));
		if (StringUtil.isNotEmpty(userBean.getBirthday())
				&& userBean.getBirthday().matches("[1,2]{1}[0-9]{3}(0[1-9]|1[0-2])(0[1-9]|[1,2][0-9]|[3][0,1])")) {
			ageView.setText("年龄：" + ChatMessageHelper.getAge(userBean.getBirthday().substring(0, 4)) + "岁");
			AtomRetBean atomRetBean = getZodiacInfo(userBean.getBirthday().substring(4));
			Drawable des = getResources().getDrawable(atomRetBean.getRet());
			des.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dip_15),
					getResources().getDimensionPixelSize(R.dimen.dip_15));
			constellationView.setCompoundDrawables(des, null, null, null);
			constellationView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dip_10));
			constellationView.setText(atomRetBean.getMsg());
		}

		// Without flag 4 the last character is cut, removing the trailing "、" after the anchor
		// name, or the colon when only the prefix is there. With flag 3 only and anchor name X,
		// the text is "星途认证:畅秀阁主播 X".
		if (ChatMessageHelper.isFlagSet(userBean.getAuth(), -1)) {
			String info = "星途认证:";
			if (ChatMessageHelper.isFlagSet(userBean.getAuth(), 3)) {
				info = "星途认证:畅秀阁主播 " + userBean.getAuchorName() + "、";
			}
			if (ChatMessageHelper.isFlagSet(userBean.getAuth(), 4)) {
				info += "天龙女神";
			} else {
				info = info.substring(0, info.length() - 1);
			}
			authInfoView.setText(info);
			authInfoView.setVisibility(View.VISIBLE);
			authIconView.setVisibility(View.VISIBLE);
		}
		String signature = "";
		if (!StringUtil.isEmpty(userBean.getDescription())) {
			signature = userBean.getDescription();
		}
		signatureView.setText("个性签名：" + signature);
		updateGameView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (friendFlag) {
				setResult(RESULT_OK);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCardExited() {
		roleAdapter.moveRoleToEnd(0);
	}

	@Override
	public void onScroll(float arg0, float arg1) {		
	}

	@Override
	public void onMinStackReached(int arg0) {		
	}
}
