/*
 * Drives a game-assistant screen that shows the current role's avatar, name and level line, three
 * child pages (sessions, channels, contacts) in a pager, and a chat input layer shared by those
 * pages. initView wires the input panels and then the pager; the pager setup either shows a login
 * dialog or restores role fields from GameSettings and requests the room list. showRooms stores
 * each channel JID in GameSettings and posts a change event when it differs from the stored one.
 * EventBus events open or close the input layer, pick the target channel and refresh or reset the
 * role header, and sendChatMessage addresses the typed text to the chosen channel and posts the
 * outcome.
 */
package com.ixraro.zzb.gameassistant;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.entity.event.comm.UnbindAccountEvent;
import com.ixraro.entity.event.gameassistant.ChannelSaySomethingEvent;
import com.ixraro.entity.event.gameassistant.GameAssistantLoginOutEvent;
import com.ixraro.entity.event.gameassistant.GameSendChannelEvent;
import com.ixraro.entity.event.gameassistant.GamebindingLoginEvent;
import com.ixraro.entity.event.gameassistant.NostalgicGameChangeChannelEvent;
import com.ixraro.entity.event.gameassistant.NostalgicGameLoginSucessEvent;
import com.ixraro.entity.event.gameassistant.PayEmojiStatusEvent;
import com.ixraro.entity.event.gameassistant.RefreshRoleDetailEvent;
import com.ixraro.entity.event.gameassistant.RoleInfoUpdateEvent;
import com.ixraro.utils.softkeybroad.PanelType;
import com.ixraro.view.custom.ChatHJColorPanel;
import com.ixraro.view.custom.ChatHJExpressionPanel;
import com.ixraro.view.custom.ChatHJInputPanel;
import com.ixraro.view.custom.NoSwipeViewPager;
import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.gameassistant.fragment.HJChatSessionFragment;
import com.ixraro.zzb.gameassistant.fragment.NostalgicGameChannelFragment;
import com.ixraro.zzb.gameassistant.fragment.NostalgicGameContactsFragment;
import com.ixraro.zzb.livehall.turntable.CommonTabLayoutAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ConfigStore;
import unnamed.DensityUtil2;
import unnamed.DialogHelper2;
import unnamed.GameAssistantPresenter;
import unnamed.GameLoginHelper;
import unnamed.GameSettings;
import unnamed.ImageLoader2;
import unnamed.KeyboardHelper;
import unnamed.LoginManager;
import unnamed.Logger;
import unnamed.TextMessageTask;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * Desc: 经典回忆游戏助手
 */
public class GameAssistantFragment extends BaseMvpFragment<GameAssistantPresenter> implements
		GameAssistantContract$View, ChatHJInputPanel.SendListener {
	/**
	 * Header views for the current role: refreshRoleView fills them, while resetRoleInfo restores
	 * the default head and placeholder name and hides the detail line.
	 */
	public ImageView headImage;
	public TextView roleNameView;
	public TextView roleDetailView;
	public TextView messageTab, channelTab, contactsTab;
	/**
	 * Swiping is enabled in initPager only when a game login exists, enabled on login success and
	 * disabled again by resetRoleInfo.
	 */
	public NoSwipeViewPager pager;
	public TextView switchView;

	/**
	 * Shown by saySomethingEvent and hidden by hideInput; it holds the input, expression and color
	 * panels and the holder that closes the layer when tapped.
	 */
	public LinearLayout inputLayout;//输入层
	public ChatHJInputPanel inputPanel;
	public ChatHJExpressionPanel expressionPanel;
	public ChatHJColorPanel colorPanel;
	public FrameLayout inputHolder;
	public EditText inputEditText;//输入框
	/**
	 * Tabs in page order, so index i in selectTab matches pager page i.
	 */
	public ArrayList<TextView> tabViews;

	public ConstraintLayout constraintLayout;
	/**
	 * Assigned at the end of initInputPanels and released in onDestroy; hideInput relies on it
	 * being set.
	 */
	public KeyboardHelper keyboardHelper;

	/**
	 * Set from the last ChannelSaySomethingEvent; in sendChatMessage 0, 1 and 2 pick the world,
	 * guild and team JID, and any other value leaves channelJid unchanged.
	 */
	public int channelType;
	public String channelJid;
	/**
	 * Role data copied from GameSettings, a login-success event or a role bean; juid also builds
	 * the sender address and is used to load and leave rooms.
	 */
	public String roleName, avatar, level, zoneWorldName, faction, juid;
	public ArrayList<Fragment> fragments;
	/**
	 * Set by a binding-login event and consumed once in onResume.
	 */
	public boolean bindingPending = false;
	/**
	 * One empty title per page, passed to the adapter along with the fragments.
	 */
	public String[] tabTitles = new String[]{"", "", ""};
	/**
	 * Replaced whole by each PayEmojiStatusEvent; null until the first one arrives, and passed as
	 * is to the emoji checks in sendChatMessage.
	 */
	public HashMap<Integer, String> payEmojiMap;//付费表情

	@Override
	public void initView() {
		// The spacer takes the status bar height so the content below starts under it.
		View viewStatusSpace = findView(R.id.view_status_space);
		ViewGroup.LayoutParams params = viewStatusSpace.getLayoutParams();
		params.height = ScreenUtil.getStatusBarHeight();
		viewStatusSpace.setLayoutParams(params);
		constraintLayout = findView(R.id.constraintlayout);
		headImage = findView(R.id.img_head);
		roleNameView = findView(R.id.tv_role_name);
		roleDetailView = findView(R.id.tv_role_detail);
		messageTab = findView(R.id.tv_message);
		// The first tab starts selected to match page 0, which initPager selects.
		messageTab.setSelected(true);
		channelTab = findView(R.id.tv_channel);
		contactsTab = findView(R.id.tv_contacts);
		pager = findView(R.id.pager_game_assistant);
		switchView = findView(R.id.tv_switch);
		inputLayout = findView(R.id.layout_input);
		inputPanel = inputLayout.findViewById(R.id.panel_chat_input);
		expressionPanel = inputLayout.findViewById(R.id.panel_chat_express);
		colorPanel = inputLayout.findViewById(R.id.panel_chat_color);
		inputHolder = inputLayout.findViewById(R.id.fl_chat_input_holder);
		// Input panels are wired before the pager, so keyboardHelper exists by the time the pages
		// are attached.
		initInputPanels();
		initPager();
		// Posted so the height is read after layout has measured the pager; it is kept in a static
		// field of ScreenUtil.
		pager.post(() -> ScreenUtil.pagerHeight = pager.getMeasuredHeight());
	}

	@Override
	public void initData() {
		// The fragment is the click listener for all these views and onClick dispatches on the
		// view id.
		switchView.setOnClickListener(this);
		findView(R.id.cl_role_detail).setOnClickListener(this);
		findView(R.id.img_activity_schedule).setOnClickListener(this);
		findView(R.id.img_stall_assistant).setOnClickListener(this);
		findView(R.id.img_coming_soon).setOnClickListener(this);
		messageTab.setOnClickListener(this);
		channelTab.setOnClickListener(this);
		contactsTab.setOnClickListener(this);
		inputHolder.setOnClickListener(this);
		constraintLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each branch except the input holder and the coming-soon icon first asks
			// presenter.isNetworkAvailable(); when it returns false the login dialog is shown and
			// nothing else happens. When the check passes for the role-detail area, no further
			// action is taken.
			case R.id.cl_role_detail: {
				if (!presenter.isNetworkAvailable()) {
					GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
					return;
				}
			}
			break;
			case R.id.img_activity_schedule: {
				if (!presenter.isNetworkAvailable()) {
					GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
					return;
				}
				ActivityLauncher.openGameSchedule(activity);
			}
			break;
			case R.id.tv_switch: {
				if (!presenter.isNetworkAvailable()) {
					GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
					return;
				}
				// The arguments 1 and true are handed unchanged to the dialog helper.
				DialogHelper2.showNostalgicPassLoginDialog(getFragmentManager(), 1, true);
			}
			break;
			case R.id.img_stall_assistant: {
				if (!presenter.isNetworkAvailable()) {
					GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
					return;
				}
				presenter.queryPlayInfo(activity);
			}
			break;
			case R.id.tv_message: {
				if (!presenter.isNetworkAvailable()) {
					GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
					return;
				}
				// Tab taps only move the pager; the tab highlight follows through
				// pageChangeListener and selectTab.
				pager.setCurrentItem(0);
			}
			break;
			case R.id.tv_channel: {
				if (!presenter.isNetworkAvailable()) {
					GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
					return;
				}
				pager.setCurrentItem(1);
			}
			break;
			case R.id.tv_contacts: {
				if (!presenter.isNetworkAvailable()) {
					GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
					return;
				}
				pager.setCurrentItem(2);
			}
			break;
			case R.id.fl_chat_input_holder: {
				// Tapping the holder area closes the input layer.
				hideInput();
			}
			break;
			case R.id.img_coming_soon: {
				ToastUtil.show(R.string.coming_soon_game_assistant);
			}
			break;
		}
	}


	/**
	 * 隐藏输入层
	 */
	public final void hideInput() {
		// Panels are hidden only if the layer is visible, but the close event is posted every
		// time, carrying the current channelType and false.
		if (inputLayout.getVisibility() == View.VISIBLE) {
			inputLayout.setVisibility(View.GONE);
			keyboardHelper.hidePanels();
		}
		EventBus.getDefault().post(new ChannelSaySomethingEvent(channelType, false));
	}

	public void resetRoleInfo() {
		// Only avatar is cleared; roleName, juid and the other role fields keep their previous
		// values.
		avatar = "";
		pager.setCurrentItem(0);
		// With swiping locked, pages other than the first are reached only through tab taps, which
		// pass through the checks in onClick.
		pager.setCanSwipe(false);
		headImage.setImageResource(R.drawable.default_head);
		roleNameView.setText(getResources().getText(R.string.current_not_select_role));
		roleDetailView.setVisibility(View.GONE);
		// refreshRoleView switches this label back to the switch text.
		switchView.setText("登录");
	}

	public final void initPager() {
		tabViews = new ArrayList<>(3);
		tabViews.add(messageTab);
		tabViews.add(channelTab);
		tabViews.add(contactsTab);
		// Leaves room for the tab bar height; TabHeightChangedEvent reruns this step.
		updatePagerBottomMargin();
		// A limit of 3 keeps all three pages alive while moving between them.
		pager.setOffscreenPageLimit(3);
		// pageChangeListener is a field initialiser, so it is already set when initView runs.
		pager.addOnPageChangeListener(pageChangeListener);
		// The page fragments are created once per fragment instance and reused if this method runs
		// again.
		if (fragments == null) {
			fragments = new ArrayList<>();
			fragments.add(new HJChatSessionFragment());
			fragments.add(new NostalgicGameChannelFragment());
			fragments.add(new NostalgicGameContactsFragment());
		}
		CommonTabLayoutAdapter adapter = new CommonTabLayoutAdapter(getChildFragmentManager(), fragments, tabTitles);
		pager.setAdapter(adapter);
		pager.setCurrentItem(0);
		pager.setCanSwipe(GameLoginHelper.isLoggedIn());

		// Without a login the dialog is shown and the role fields stay unset, so the header keeps
		// its layout defaults.
		if (!GameLoginHelper.isLoggedIn()) {
			GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
			return;
		}

		// With a login, role fields are restored from GameSettings before the room list is
		// requested and the header is refreshed.
		juid = GameSettings.getJuid();
		avatar = GameSettings.getAvatar();
		roleName = GameSettings.getRoleName();
		level = GameSettings.getLevel();
		zoneWorldName = GameSettings.getZoneWorldName();
		faction = GameSettings.getFaction();
		//已登录时拉取频道数据
		loadChannels(juid);
		refreshRoleView();
	}


	/**
	 * 初始化输入面板
	 */
	public final void initInputPanels() {
		// Both the input panel and the expression panel cap content at 245.
		inputPanel.setEditMaxLength(245);
		inputPanel.setOnSendListener(this);
		inputEditText = inputPanel.getEditInput();
		expressionPanel.setEditText(inputEditText);
		expressionPanel.setFragmentManager(getFragmentManager2());
		expressionPanel.setMaxLength(245);
		colorPanel.setEditText(inputEditText);
		// A stored height of 0 means none is saved, so fallbacks are used: a quarter of the screen
		// height in portrait and three fifths of the width in landscape, e.g. height 2400 gives
		// 600 and width 1080 gives (1080 / 5) * 3 = 648.
		int keyboardHeightPortrait = ConfigStore.getKeyboardHeightPortrait();
		int keyboardHeightLandscape = ConfigStore.getKeyboardHeightLandscape();
		KeyboardHelper keyboardHelper = new KeyboardHelper(getActivity());
		// The 45 dp offset is converted to pixels for the bound content view.
		keyboardHelper.bindContentView(constraintLayout, DensityUtil2.dp2px(CYSecurity_Application.getAppContext(), 45.0F));
		keyboardHelper.bindInputHolder(inputHolder);
		keyboardHelper.bindInputPanel(inputPanel);
		keyboardHelper.bindExpressionPanel(expressionPanel);
		keyboardHelper.bindColorPanel(colorPanel);
		keyboardHelper.setKeyboardHeightPortrait(keyboardHeightPortrait == 0 ? ScreenUtil.getScreenHeight() / 4 : keyboardHeightPortrait);
		keyboardHelper.setKeyboardHeightLandscape(keyboardHeightLandscape == 0 ? (ScreenUtil.getScreenWidth() / 5) * 3 : keyboardHeightLandscape);
		// The keyboard listener only logs, and the panel-state listener below does nothing.
		keyboardHelper.setKeyboardListener(new KeyboardHelper.KeyboardListener() {
			@Override
			public void onKeyboardShown(int keyboardHeight) {
				Logger.d("KeyboardHelper", "open keyboardHeight = " + keyboardHeight);
			}

			@Override
			public void onKeyboardHidden() {
				Logger.d("KeyboardHelper", "close keyboard");
			}
		});
		keyboardHelper.setPanelStateListener(new KeyboardHelper.PanelStateListener() {
			@Override
			public void onPanelStateChanged(PanelType panelType) {

			}
		});
		this.keyboardHelper = keyboardHelper;

	}

	@Override
	public void showRole(XmppRoleBean xmppRoleBean) {
		// Role fields are overwritten from the bean, with menpai stored as faction; juid is left
		// unchanged.
		avatar = xmppRoleBean.getAvatar();
		roleName = xmppRoleBean.getName();
		zoneWorldName = xmppRoleBean.getZoneWorldName();
		level = xmppRoleBean.getLevel();
		faction = xmppRoleBean.getMenpai();
		refreshRoleView();
	}

	@Override
	public void showRooms(List<XmppRoomBean> rooms) {
		// A null list is ignored, and a null entry ends the loop, so rooms after it are not
		// processed.
		if (rooms == null) {
			return;
		}
		for (int i = 0; i < rooms.size(); i++) {
			XmppRoomBean xmppRoomBean = rooms.get(i);
			if (xmppRoomBean == null) {
				return;
			}
			String roomJid = xmppRoomBean.getJid();
			// Each room is matched to one channel slot by a substring of its JID; rooms matching
			// none of the three markers are ignored.
			if (roomJid.contains("hjsj-tl")) {//世界频道
				String settingHjsjJid = GameSettings.getWorldChannelJid();
				String roomJidTemp = xmppRoomBean.getJid();
				GameSettings.setWorldChannelJid(roomJidTemp);
				// The new JID is saved before the comparison, and a change event with slot index 0
				// is posted only when it differs from the old one. Login success clears the stored
				// JIDs to empty, so the first room list after it posts an event for each matched
				// room.
				if (!settingHjsjJid.equals(roomJidTemp)) {//判断是否修改世界频道jid
					NostalgicGameChangeChannelEvent nostalgicGameChangeChannelEvent = new NostalgicGameChangeChannelEvent(0);
					EventBus.getDefault().post(nostalgicGameChangeChannelEvent);
				}
			} else if (roomJid.contains("hjbp-tl")) {//帮派频道
				String settingHjbpJid = GameSettings.getGuildChannelJid();
				String roomJidTemp = xmppRoomBean.getJid();
				GameSettings.setGuildChannelJid(roomJidTemp);
				// Only the guild channel also stores its room name.
				GameSettings.setGuildChannelName(xmppRoomBean.getName());
				if (!settingHjbpJid.equals(roomJidTemp)) {//判断是否修改帮派频道jid
					NostalgicGameChangeChannelEvent nostalgicGameChangeChannelEvent = new NostalgicGameChangeChannelEvent(1);
					EventBus.getDefault().post(nostalgicGameChangeChannelEvent);
				}
			} else if (roomJid.contains("hjtm-tl")) {//队伍频道
				String settingtmJid = GameSettings.getTeamChannelJid();
				GameSettings.setTeamChannelJid(xmppRoomBean.getJid());
				// Same rule as above, with slot index 2.
				if (!settingtmJid.equals(xmppRoomBean.getJid())) {//判断是否修改队伍频道jid
					NostalgicGameChangeChannelEvent nostalgicGameChangeChannelEvent = new NostalgicGameChangeChannelEvent(2);
					EventBus.getDefault().post(nostalgicGameChangeChannelEvent);
				}
			}
		}
	}

	public final void refreshRoleView() {
		// The default head serves as the placeholder image while the avatar loads.
		ImageLoader2.displayImage(activity, avatar, R.drawable.default_head, headImage);
		// The name line becomes name@zone only when roleName is non-empty; otherwise it keeps its
		// current text.
		if (AppUtils.isNotEmpty(roleName)) {
			roleNameView.setText(roleName + "@" + zoneWorldName);
		}
		roleDetailView.setVisibility(View.VISIBLE);
		switchView.setText("切换");
		// The detail line is shown and rebuilt on every call, whatever the level and faction
		// values are.
		roleDetailView.setText(buildLevelText(level, faction));
	}


	@Override
	public GameAssistantPresenter createPresenter() {
		return new GameAssistantPresenter();
	}

	@Override
	public long getStatsId() {
		// Fixed id returned to the base fragment.
		return 500001;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_game_assistant;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// keyboardHelper is null if initView never ran.
		if (keyboardHelper != null) {
			keyboardHelper.release();
		}
		// Rooms are left only while a login exists, and any exception is caught so it does not
		// escape onDestroy.
		try {
			//退出游戏助手时退出房间
			if (GameLoginHelper.isLoggedIn()) {
				GameLoginHelper.leaveRooms(juid);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新Pager bottom margin
	 */
	public final void updatePagerBottomMargin() {
		// The margin is applied only when the pager sits in a ConstraintLayout.
		if (pager.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) pager.getLayoutParams(); // 强制类型转换
			layoutParams.bottomMargin = ScreenUtil.getTabHeight();
			pager.setLayoutParams(layoutParams);
		}
	}

	public final SpannableStringBuilder buildLevelText(String level, String faction) {
		StringBuilder builder = new StringBuilder();
		// For level "12" and faction "X" this gives "Lv 12    X"; the span over indexes 0 to 2
		// colours just "Lv", and EXCLUSIVE_INCLUSIVE lets text inserted at its end take the
		// colour.
		builder.append("Lv ").append(level).append("    ").append(faction);
		SpannableStringBuilder sb = new SpannableStringBuilder(builder.toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF834C"));
		sb.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return sb;
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int i, float v, int i1) {
		}

		@Override
		public void onPageSelected(int i) {
			// On the channel page, the room list is reloaded when any of the three stored JIDs is
			// empty and the presenter check passes.
			if (i == 1) {
				if (presenter.isNetworkAvailable()) {
					if (TextUtils.isEmpty(GameSettings.getWorldChannelJid()) || TextUtils.isEmpty(GameSettings.getGuildChannelJid())
							|| TextUtils.isEmpty(GameSettings.getTeamChannelJid())) {
						loadChannels(juid);
					}
				}
			}
			// The highlight follows the page whether it was reached by swipe or by setCurrentItem.
			selectTab(i);
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}
	};

	public final void selectTab(int selectedPosition) {
		for (int i = 0; i < tabViews.size(); i++) {
			tabViews.get(i).setSelected(i == selectedPosition);
		}
	}


	public final void loadChannels(String juid) {
		// The presenter may be null before it is created, in which case no request is made;
		// "hjall_tl" is passed unchanged.
		if (presenter != null) {
			presenter.loadRoomList(juid, getActivity(), "hjall_tl", this);
		}
	}

	@Override
	public void hideLoading3() {//查看摆摊频道
		// Contract callback that opens the stall screen.
		ActivityLauncher.openGameStall(getContext());
	}

	@Override
	public void onSend(String contentStr) {//输入框点击发送调用
		sendChatMessage(contentStr);
	}

	public void sendChatMessage(String contentStr) {
		// When offline, a popup anchored to R.id.ll_chat is shown and the typed text is kept.
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			showPopupWindowAt(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_chat, 2);
			return;
		}

		// Only an exactly empty string is rejected; whitespace-only text continues.
		if ("".equals(contentStr)) {
			ToastUtil.show("消息不能为空");
			return;
		}
		// If an emoji is not allowed by payEmojiMap, the input is cleared and nothing is sent;
		// otherwise the text is converted to plain form with the same map.
		if (!ChatMessageHelper.allEmojisValid(contentStr, payEmojiMap)) {
			inputEditText.setText("");
			ToastUtil.show(R.string.can_not_use_current_emoji);
			return;
		}
		contentStr = ChatMessageHelper.toPlainText(contentStr, payEmojiMap);

		switch (channelType) {
			case 0:
				channelJid = GameSettings.getWorldChannelJid();
				break;
			case 1:
				channelJid = GameSettings.getGuildChannelJid();
				break;
			case 2:
				channelJid = GameSettings.getTeamChannelJid();
				break;
		}
		// The target is the channel JID plus "/" plus juid, and the sender is juid with
		// XmppClient.domainSuffix appended, together with roleName and avatar.
		String address = channelJid + "/" + juid;
		TextMessageTask messageSender = new TextMessageTask(activity, address,
				juid + XmppClient.domainSuffix, roleName,
				avatar);
		messageSender.setBody(contentStr);

		// 发送
		boolean issend = messageSender.send();
		// The input is cleared whatever send returned; the event carries the message bean, its
		// content, packet id, send result and channelType.
		inputEditText.setText("");
		EventBus.getDefault().
				post(new GameSendChannelEvent(messageSender.getMessageBean(), messageSender.getMessageBean().getMessageContent(), messageSender.getPacketId(), issend, channelType));

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void switchGame(GameInfoEvent gameInfoEvent) {
		// Any game id other than 3 logs out and resets the header, but only when the presenter
		// check passes.
		if (gameInfoEvent.getGameId() != 3) {
			if (presenter.isNetworkAvailable()) {
				GameLoginHelper.logout(juid);
				resetRoleInfo();
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void bindingLoginEvent(GamebindingLoginEvent bindingLoginEvent) {
		// Read and cleared in onResume.
		bindingPending = true;
	}


	/**
	 * 怀旧游戏登录成功
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void nostalgicGameLoginSucess(NostalgicGameLoginSucessEvent nostalgicGameLoginSucessEvent) {
		NostalgicGameUserBean nostalgicGameUserBean = nostalgicGameLoginSucessEvent.getGameUserBean();
		// The account name is used as the role name.
		roleName = nostalgicGameUserBean.getAccount();
		avatar = nostalgicGameUserBean.getHeadPortrait();
		level = nostalgicGameUserBean.getLevel();
		faction = nostalgicGameUserBean.getMenpai();
		juid = nostalgicGameUserBean.getJuid();
		zoneWorldName = nostalgicGameUserBean.getZoneWorldName();
		refreshRoleView();
		pager.setCanSwipe(true);
		// The stored channel JIDs are cleared so that showRooms treats every returned room as
		// changed.
		GameSettings.setGuildChannelJid("");
		GameSettings.setGuildChannelName("");
		GameSettings.setTeamChannelJid("");
		GameSettings.setWorldChannelJid("");
		try {
			// Exceptions from the reset are caught so the channel load and refreshes below still
			// run.
			LoginManager.getInstance().reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//登录成功后拉取频道数据
		loadChannels(juid);
		presenter.refreshMessageCount();
		expressionPanel.resetToFirstPage();
		presenter.refreshRoleIfLoggedIn();
	}


	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			// The login dialog appears only when the check fails and a binding login is pending;
			// the flag is then cleared so it shows once.
			if (!presenter.isNetworkAvailable() && bindingPending) {
				GameLoginHelper.showLoginDialog(getActivity(), getFragmentManager());
				bindingPending = false;
			}
		}
		// The chat service start is requested on every resume.
		XmppChatService.requestStart();
	}

	/**
	 * 付费表情可用状态
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPayEmojiStatus(PayEmojiStatusEvent payEmojiStatusEvent) {
		payEmojiMap = payEmojiStatusEvent.getCanUseEmoji();
		// expressionPanel is null if the event arrives before initView.
		if (expressionPanel != null) {
			expressionPanel.setPayEmojiStatus(payEmojiMap);
		}
	}

	/**
	 * Because the subscription is sticky, EventBus delivers the last posted height event when this
	 * subscriber registers.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void tabHeightChanged(TabHeightChangedEvent event) {
		updatePagerBottomMargin();
	}

	/**
	 * 点击说话时弹出聊天输入框
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void saySomethingEvent(ChannelSaySomethingEvent event) {
		// channelType is updated by every event, including the close event from hideInput; the
		// layer is only shown when the event's say-something flag is true.
		channelType = event.getChannelType();
		if (event.isOnClickSaySomething()) {
			if (inputLayout.getVisibility() == View.GONE) {
				inputLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 点击退出登录
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void logout(GameAssistantLoginOutEvent event) {
		// Reuses the same reset as an unbind or a game switch.
		resetRoleInfo();
	}

	/**
	 * 切换人物信息
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRoleInfoUpdate(RoleInfoUpdateEvent event) {
		// Name, level and faction come from GameSettings, while zoneWorldName and avatar keep
		// their current values.
		roleName = GameSettings.getRoleName();
		roleNameView.setText(roleName + "@" + zoneWorldName);
		level = GameSettings.getLevel();
		faction = GameSettings.getFaction();
		roleDetailView.setText(buildLevelText(level, faction));
	}

	/**
	 * 移动游戏解绑 通知清除数据
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUnbindAccount(UnbindAccountEvent unbindAccountEvent) {
		String currentMasterId = GameSettings.getCnMaster();
		String unBindMasterId = unbindAccountEvent.getCnMaster();
		// Reset only while logged in and when the unbound master id equals the stored one.
		if (GameLoginHelper.isLoggedIn() && currentMasterId.equals(unBindMasterId)) {
			resetRoleInfo();
		}
	}

	/**
	 * 刷新角色详情
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshMyRoleDetail(RefreshRoleDetailEvent refreshRoleDetailEvent) {
		// The presenter refreshes the role only when logged in, and showRole then updates the
		// header.
		presenter.refreshRoleIfLoggedIn();
	}
}
