/*
 * Drives a personal-center screen that shows the current game role's profile, balances and badges,
 * and opens the mall, level, sign-in, quiz, management, wallet, feedback and anchor-live features.
 * onCreate reads the role identity from the launching intent, then initViews labels each row view
 * and starts background loads of badge config, role detail and sign-in data, while onResume
 * reloads the star-diamond balance on every visit. Each background task runs on ThreadPoolHelper
 * and reports by posting a message whose what code is one of the cases handleMsgBean switches on,
 * and that method updates the views. Fields such as userDetail, signActivityBean, walletBalance,
 * anchorAccounts and liveInfo are written on worker threads and read when the matching message is
 * handled. Starting a live show chains loadAnchorAccounts, message 100, an optional account
 * picker, loginAnchor, message 13 and startAnchorLive.
 */
package com.ixraro.zzb.livehall;

import unnamed.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.CYSecurity_ActiveBind;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.R;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.api.QuizReportApi;
import unnamed.LiveApi;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.cxgbean.CxgParams;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;
import com.ixraro.zzb.cxgbean.CxgUserDetailInfo;
import com.ixraro.zzb.livehall.home.HomeConfig;
import unnamed.HttpClient;
import com.ixraro.zzb.payment.WalletHomeActivity;
import unnamed.AccountPopupWindow;
import unnamed.IntentNavigator;
import unnamed.ThreadPoolHelper;
import unnamed.ImEventType;
import unnamed.WealthBadgeRenderer;
import unnamed.StringUtil;
import com.ixraro.zzb.cxgbean.SignActivityBeen;
import unnamed.NetworkUtil;
import unnamed.ImageSpanHelper;
import unnamed.SignInWindow;
import unnamed.RoomApi;
import unnamed.AppConfig;
import unnamed.AppConstants;
import unnamed.PrefKeys;
import com.ixraro.zzb.livehall.personalcenter.CYSecurity_QuizReport;

import deer.milu.freejava.bean.MNameValuePair;
import deer.milu.freejava.http.HttpRet;
import deer.milu.freejava.http.MUrl;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Desc  :  个人中心主页
 */

public class PersonalCenterActivity extends BaseActivity {
	/**
	 * Picker type values: the type set on accountPicker decides whether a tapped position indexes
	 * roleList (switch role) or anchorAccounts (start a live show).
	 */
	private final int FlagSwitchRole = 1;
	private final int FlagCheckRole = 2;


	private View manageView, wealthLevelView, vipLevelView, yuanbaoView, xinyibiView, mallView, packView;
	private TextView yuanbaoText, levelText, vipLevelText, wealthLevelText, xinyibiText;
	private View signView;
	private View quizView;
	private View anchorLiveView;
	private View walletView;
	private TextView walletBalanceText;
	private ImageView avatarImage;
	private TextView userNameText;
	private LinearLayout rightLayout;
	private ImageView msgRemindSwitch;
	private RelativeLayout msgRemindLayout;
	private RelativeLayout activityLayout;
	private TextView  tagText;
	private View feedbackView;

	private String roleAvatar;     //角色头像
	String clientType;     //用于查询角色信息
	private String roleName;     //角色昵称
	String cnMaster;
	String roleJid;
	private String tlxcSid;
	private String cookieName;
	/**
	 * Written by the loadBalance worker and shown only when message 20170904 carries "SUCCESS".
	 */
	long walletBalance = 0;
	/**
	 * Stays null until loadUserDetail gets ret 27; the level rows, name text and showRoleBadges
	 * all check it before use.
	 */
	CxgUserDetailInfo userDetail = null;
	/**
	 * Cached sign-in data; counted as complete only when both awardList and signInfo are non-null,
	 * which is the test used by requestSignInfo, onClick and handleMsgBean.
	 */
	SignActivityBeen signActivityBean;


	private SignInWindow signDialog;
	ArrayList<AccountBean> roleList;//角色列表
	/**
	 * Created in onCreate and refilled by loadAnchorAccounts; positions in the anchor picker index
	 * this list.
	 */
	ArrayList<AccountBean> anchorAccounts;                        //主持人账号列表
	AccountPopupWindow accountPicker;
	/**
	 * Filled by loginAnchor and handed to the publisher screen by startAnchorLive.
	 */
	CxgPdHoleInfo liveInfo;

	/**
	 * Each row layout reuses the same child ids (tv_leftText, tv_rightBottom, iv_arrow_my), so
	 * every row's label and value are looked up inside that row's own view.
	 */
	private void initViews() {
		// 上部布局
        avatarImage = (ImageView) findViewById(R.id.iv_headportrait);
		userNameText= (TextView) findViewById(R.id.tv_userName);
		levelText= (TextView) findViewById(R.id.tv_rightBottom);
		rightLayout = (LinearLayout) findViewById(R.id.ll_right);
		// 我的特效商城（入场特效商城）
		mallView = findViewById(R.id.shoppingMall);
		TextView mallLeftTv= ((TextView) mallView.findViewById(R.id.tv_leftText));
		mallLeftTv.setText("特效商城");

		//天龙VIP
		vipLevelView = findViewById(R.id.id_Level);
		vipLevelText = ((TextView) vipLevelView.findViewById(R.id.tv_rightBottom));
		((TextView) vipLevelView.findViewById(R.id.tv_leftText)).setText("天龙VIP");

		//财富等级
		wealthLevelView = findViewById(R.id.id_caifu);
		wealthLevelText = ((TextView) wealthLevelView.findViewById(R.id.tv_rightBottom));
		((TextView) wealthLevelView.findViewById(R.id.tv_leftText)).setText("财富等级");

		//元宝
		yuanbaoView = findViewById(R.id.id_yuanbao);
		yuanbaoText = ((TextView) yuanbaoView.findViewById(R.id.tv_rightBottom));
		TextView yuanbaoLeftTv= ((TextView) yuanbaoView.findViewById(R.id.tv_leftText));
		ImageView yuanbaoImageView = (ImageView) yuanbaoView.findViewById(R.id.iv_arrow_my);
		// The two balance rows are read-only, so their arrow image is cleared and shrunk to a
		// one-pixel minimum width.
		yuanbaoImageView.setImageResource(0);
		yuanbaoImageView.setMinimumWidth(1);
		yuanbaoLeftTv.setText("元宝余额");

		//心意币
		xinyibiView = findViewById(R.id.id_favoriteCoin);
		xinyibiText = ((TextView) xinyibiView.findViewById(R.id.tv_rightBottom));
		TextView xinyibiLeftTv= ((TextView) xinyibiView.findViewById(R.id.tv_leftText));
		ImageView xinyibiImageView = (ImageView) xinyibiView.findViewById(R.id.iv_arrow_my);
		xinyibiImageView.setImageResource(0);
		xinyibiImageView.setMinimumWidth(1);
		xinyibiLeftTv.setText("心意币余额");

		manageView = findViewById(R.id.id_administration);
		((TextView) manageView.findViewById(R.id.tv_leftText)).setText("管理的直播间");

		packView = findViewById(R.id.id_knapsack);
		((TextView) packView.findViewById(R.id.tv_leftText)).setText("我的入场特效");

		signView = findViewById(R.id.signActivity);
		((TextView) signView.findViewById(R.id.tv_leftText)).setText("我的签到");

		quizView = findViewById(R.id.quizActivity);
		((TextView) quizView.findViewById(R.id.tv_leftText)).setText("我的竞猜");

		anchorLiveView = findViewById(R.id.id_anchorLive);
		((TextView) anchorLiveView.findViewById(R.id.tv_leftText)).setText("主播开播");

		walletView = findViewById(R.id.id_cyjWallet);
		((TextView) walletView.findViewById(R.id.tv_leftText)).setText("星钻余额 （畅游+账号下角色共享）");
		walletBalanceText = (TextView) walletView.findViewById(R.id.tv_rightBottom);

		feedbackView = findViewById(R.id.id_userFeedBack);
		((TextView) feedbackView.findViewById(R.id.tv_leftText)).setText("用户反馈");

		msgRemindLayout = (RelativeLayout) findViewById(R.id.rl_msgRemind);
		msgRemindSwitch = (ImageView) findViewById(R.id.im_msgRemind);
		// msgRemindSwitch must be assigned first, since setPushSwitch sets its image from the
		// stored remind flag.
		setPushSwitch(StringUtil.getRemindFlag(this));

		showImage(roleAvatar, R.drawable.chat_icon_role_default,
				avatarImage);

		activityLayout = (RelativeLayout) findViewById(R.id.rl_showActivity);
		// Hidden until showRoleBadges has at least one badge to show.
		activityLayout.setVisibility(View.GONE);
		tagText = (TextView) findViewById(R.id.tv_imLogo);

		// The three loads run in parallel; badge config and role detail may finish in either
		// order, which is why showRoleBadges runs after both. The sign data is fetched silently
		// (notify false) so a later tap on the sign row can open the panel at once.
		loadHomeConfig();
		loadUserDetail();
		requestSignInfo(false);

	}
	//请求签到活动数据
	private void requestSignInfo(final boolean notify) {
		// Once a response with code "0" has stored a bean with awardList and signInfo, later calls
		// return at once, so the sign data is fetched again only while no complete bean is held.
		if (signActivityBean != null && signActivityBean.awardList != null
				&& signActivityBean.signInfo != null)return;
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					String  mFrom = "CYJ_SIGN";
					String authCode = LiveApi.getAuthCode(PersonalCenterActivity.this, mFrom);
					if (StringUtil.isEmpty(authCode) || "99".equals(authCode)) {
						if (notify) handler.obtainMessage(20171204, "Fail").sendToTarget();
						return;
					}

					// The role jid must split into at least three parts: part 0 is sent as zworld,
					// part 1 as guidH and part 2 as guidL; with fewer parts the request is not
					// sent.
					String[] guid = StringUtil.parseRoleIds(roleJid);
					if (guid == null || guid.length < 3) {
						if (notify) handler.obtainMessage(20171204, "Fail").sendToTarget();
						return;
					}
					String url = ConstantValue.getHost() + "/auth/toAuth2.0.aspx";
					List<MNameValuePair> params = new ArrayList<MNameValuePair>();

					params.add(new MNameValuePair("uid", ImEventType.currentUser.getCyjId()));
					params.add(new MNameValuePair("auth_code", authCode));
					params.add(new MNameValuePair("from", mFrom));
					params.add(new MNameValuePair("redirect_uri", "/sign_xc/querySignActivity.aspx"));
					params.add(new MNameValuePair("cnmaster", cnMaster));
					params.add(new MNameValuePair("guidH", guid[1]));
					params.add(new MNameValuePair("guidL", guid[2]));
					params.add(new MNameValuePair("zworld", guid[0]));
					params.add(new MNameValuePair("show", "1"));

					HttpRet result = MUrl.sendPostRequest(url, params, "","");
					// Code "0" is success, "4" means not started and "5" means ended; every other
					// code is a failure. A parse or network exception is printed and reported as a
					// failure when notify is set.
					JSONObject obj = new JSONObject(result.getmRetContent());
					String code = obj.optString("code");
					if ("0".equals(code)) {
						Gson builder = new Gson();
						// The response session id is kept on the bean next to the parsed data.
						signActivityBean = builder.fromJson(obj.optString("data"),SignActivityBeen.class);
						signActivityBean.mSession = result.getmSessionId();
						if (notify) handler.obtainMessage(20171204, "Success").sendToTarget();
					} else if ("4".equals(code)){
						if (notify) handler.obtainMessage(20171204, "noStart").sendToTarget();
					} else if ("5".equals(code)){
						if (notify) handler.obtainMessage(20171204, "endActivity").sendToTarget();
					}else {
						if (notify) handler.obtainMessage(20171204, "Fail").sendToTarget();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					if (notify) handler.obtainMessage(20171204, "Fail").sendToTarget();
				}
			}
		});
	}

	/**
	 * The window is built once and reused; later calls only show it again with the current bean.
	 */
	private void showSignPanel(){
		if (signDialog == null) {
			signDialog = new SignInWindow(getBaseContext(), findViewById(R.id.ll_root));
			signDialog.setOnSignListener(new SignInWindow.OnSignListener() {
				@Override
				public void onClose() {
					// Closing the sign-in window finishes this whole activity, not just the
					// window.
					finish();
				}

				@Override
				public void onSigned(int signDays) {
					// Updates the cached bean in place, so reopening the panel shows the signed
					// state and day count without a new request, because requestSignInfo returns
					// early for a complete bean.
					signActivityBean.signInfo.isSigned = 1;
					signActivityBean.signInfo.times = signDays;
				}
			});
		}
		signDialog.show(signActivityBean);
	}

	private void startAnchorLive() {
		Intent intent = new Intent(context, AnchorLivePublisherActivity.class);
		intent.putExtra("liveDemoInfo", liveInfo);
		startActivity(intent);
	}

	/**
	 * @Desc  	:  查询当前用户可开播的账号
	 */
	private void loadAnchorAccounts() {
		// Cleared before the request so accounts from an earlier tap are not counted again in
		// message 100.
		anchorAccounts.clear();
		showLoading();
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				ArrayList<AccountBean> accountList = ZZBUtil.getAccounts((Context) context);
				// With no bound accounts, message -1 falls to the default branch of handleMsgBean,
				// which hides the loading state and passes the message to the base class.
				if (accountList == null || accountList.size() == 0) {
					handler.obtainMessage(-1).sendToTarget();
					return;
				}
				HashMap<String, AccountBean> accountMap = new HashMap<String, AccountBean>();
				AccountBean tmpBean;
				// Builds a comma list with a trailing comma, for example cnMasters "a" and "b"
				// give "a,b,". The map lets the server's reply be turned back into AccountBean
				// objects; if two accounts share a cnMaster, the later one is kept in the map.
				String cnmasterArray = "";
				for (int i = 0; i < accountList.size(); i++) {
					tmpBean = accountList.get(i);
					cnmasterArray += tmpBean.getCnMaster() + ",";
					accountMap.put(tmpBean.getCnMaster(), tmpBean);
				}
				try {
					int mGameProduct = 2;
					// Product 1 is used when the channel contains "tllm", otherwise 2.
					if (AppConfig.channel != null && AppConfig.channel.contains("tllm")) {
						mGameProduct = 1;
					}
					AtomRetBean zzbResult = LiveApi.request(context, "queryzbs", cnmasterArray, mGameProduct);
					int resultCode = zzbResult.getRet();
					// A ret of 27 is the only value treated as success; any other code is posted
					// as the message what with the server text, or as code 28 with a fixed string
					// when the text is empty.
					if (27 != resultCode) {
						String errorContent = zzbResult.getMsg();
						if (StringUtil.isEmpty(errorContent)) {
							handler.obtainMessage(28, getResources().getString(R.string.StrNewRet99)).sendToTarget();
						} else {
							handler.obtainMessage(resultCode, errorContent).sendToTarget();
						}
						return;
					}
					// On success the message body is a JSON array of cnMaster strings that may
					// start a live show, in the server's order.
					JSONArray jsonArray = new JSONArray(zzbResult.getMsg());
					AccountBean account;
					for (int i = 0; i < jsonArray.length(); i++) {
						String cnm = (String) jsonArray.get(i);
						account = accountMap.get(cnm);
						anchorAccounts.add(account);
					}

				} catch (Exception ex) {
					ex.printStackTrace();
					handler.obtainMessage(28, getResources().getString(R.string.StrNewRet99)).sendToTarget();
					return;
				}
				// Reached only after every returned entry was mapped, so message 100 sees the full
				// anchorAccounts list.
				handler.obtainMessage(100).sendToTarget();
			}
		});
	}

	//主播登录并获取直播间信息
	private void loginAnchor(final String cnMaster) {
		showLoading();
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// 1、获取应用码
				String zzbAppCode = LiveApi.getAuthCode(context, "CYJ");
				// The steps run in order and stop at the first failure, each failure posting code
				// 13 with its own text that handleMsgBean shows as a toast.
				if (StringUtil.isEmpty(zzbAppCode)) {
					handler.obtainMessage(13, "开播失败").sendToTarget();
					return;
				}

				// 2、使用应用码登录
				if (!QuizReportApi.anchorLogin(cnMaster, zzbAppCode)) {
					handler.obtainMessage(13, "开播登录失败").sendToTarget();
					return;
				}
				liveInfo = QuizReportApi.queryLiveInfo();
				if (liveInfo == null) {
					handler.obtainMessage(13, "开播获取信息失败").sendToTarget();
					return;
				}
				// Stored in QuizReportApi as well as in this activity before the city check and
				// the success message.
				QuizReportApi.setLiveInfo(liveInfo);
				String ip = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE).getString("com.ixraro.location.city", "");
				// The room city is updated when it is empty, or when the saved city preference is
				// non-empty and differs. For example room "X" with saved "Y" sends "Y"; room "X"
				// with saved "" sends nothing; an empty room city sends the saved value even when
				// it is "".
				if (StringUtil.isEmpty(liveInfo.getRoomInfo().getCity()) ||
						(StringUtil.isNotEmpty(ip)) && !liveInfo.getRoomInfo().getCity().equals(ip))
					QuizReportApi.updateCity(ip);
				// This exact text is what handleMsgBean compares against to open the publisher;
				// changing one side without the other stops the screen from opening.
				handler.obtainMessage(13, "主播登录成功").sendToTarget();
			}
		});
	}

	/**
	 * Builds a span string of up to three badges in a fixed order (magpie, lover, regal), each
	 * followed by a space. It does nothing until userDetail is set, and it is called again when
	 * the badge config arrives, so the result no longer depends on which load finished first.
	 */
	private void showRoleBadges() {
		if (userDetail != null) {
			ImageSpanHelper builder = new ImageSpanHelper(getResources().getDimensionPixelSize(R.dimen.dip_17));
			SpannableStringBuilder string = new SpannableStringBuilder();
			Bitmap badge;
			// The magpie and regal badges come from the shared HomeConfig filled by
			// loadHomeConfig; a bitmap that comes back null is simply left out.
			if (HomeConfig.hasBadge("magpie", userDetail.getRoleId())) {
				String url = HomeConfig.badgeMap.get("magpie").imageUrl;
				badge = WealthBadgeRenderer.getBitmap(context, url);
				if (badge != null) {
					string.append(builder.createSpan(context, 0, badge));
					string.append(" ");
				}
			}
			if (userDetail.getMyLover() == 1) {
				string.append(builder.createSpan(context, R.drawable.img_mylover, null));
				string.append(" ");
			}

			if (userDetail.getIsZfh() && HomeConfig.regalInfo != null) {
				badge = WealthBadgeRenderer.getBitmap(context, HomeConfig.regalInfo.imageUrl);
				if (badge != null) {
					string.append(builder.createSpan(context, 0, badge));
					string.append(" ");
				}
			}
			// With no badges the row keeps the GONE state set in initViews.
			if (string.length()> 0){
				tagText.setText(string);
				activityLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void loadUserDetail() {
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				AtomRetBean result = RoomApi.queryUserDetail(clientType);
				// Only ret 27 stores the detail; otherwise the server text, or null when there was
				// no result at all, is posted so handleMsgBean can show it or fall back to a fixed
				// toast.
				if (result != null && result.getRet() == 27) {
					userDetail = (CxgUserDetailInfo) result.getStrewObj();
					handler.obtainMessage(20170524,"succ").sendToTarget();
				}else {
					handler.obtainMessage(20170524, result == null ? null : result.getMsg()).sendToTarget();
				}
			}
		});
	}

	/**
	 * @Desc  : 绑定本类控件的点击事件
	 */
	private void bindClickListeners() {
		rightLayout.setOnClickListener(this);
		mallView.setOnClickListener(this);
		vipLevelView.setOnClickListener(this);
		wealthLevelView.setOnClickListener(this);
		manageView.setOnClickListener(this);
		packView.setOnClickListener(this);
		signView.setOnClickListener(this);
		quizView.setOnClickListener(this);
		anchorLiveView.setOnClickListener(this);
		msgRemindLayout.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		walletView.setOnClickListener(this);
	}

	/**
	 * HomeConfig is static, so once regalInfo is set by any earlier visit the query is skipped and
	 * showRoleBadges relies on message 20170524 alone.
	 */
	private void loadHomeConfig() {
		if (HomeConfig.regalInfo != null) return;
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				Map<String,Object> configMap = QuizReportApi.queryBadgeConfig();
				if (configMap != null) {
					HomeConfig.regalInfo = (RegalInfo) configMap.get("regal");
					((Map) HomeConfig.badgeMap).put("magpie",configMap.get("magpie"));
				}
				// Posted even when the config query returned null, so the badges are still redrawn
				// from whatever config is present.
				handler.obtainMessage(20170731,"succ").sendToTarget();
			}
		});
	}


	/**
	 * @Desc  :  查询账户星钻余额
	 */
	private void loadBalance() {
		// Without a network connection only a toast is shown and no message is posted, so the
		// balance text keeps its earlier value.
		if (!NetworkUtil.isConnected(PersonalCenterActivity.this)) {
			ToastUtil.show(getResources().getString(R.string.NoteNetwork));
			return;
		}
		ThreadPoolHelper.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					List<MNameValuePair> params = new ArrayList<MNameValuePair>();

					params.add(new MNameValuePair("UID", app.getUserInfo().getUid()));
					String result = HttpClient.post(PersonalCenterActivity.this,
							ConstantValue.getPayHost() + "/auth/pay/querySurplus", params, true);

					JSONObject resultJson = new JSONObject(result);
					JSONObject dataJson = resultJson.optJSONObject("data");
					// A missing ret reads as -1; only ret 0 with a data object counts as success,
					// and every other path, including exceptions, falls through to the failure
					// message.
					if (resultJson.optInt("ret", -1) == 0) {
						if (dataJson != null) {
							walletBalance = dataJson.optLong("surplus");
							handler.obtainMessage(20170904, "SUCCESS").sendToTarget();
							return;
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// handleMsgBean tests only for "SUCCESS", so any other text here shows the failure
				// label.
				handler.obtainMessage(20170904, "FAIl").sendToTarget();
			}
		});
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msg, int whatWhat) {
		// Runs for every message, including ones whose task never called showLoading.
		hideLoading();
		switch (whatWhat) {
			case 13:
				if ("主播登录成功".equals(msg.getMsg())) {
					startAnchorLive();
				} else if (StringUtil.isNotEmpty(msg.getMsg())) {
					ToastUtil.show(msg.getMsg());
				}
				break;
			case 100:
				// Zero accounts gives a toast, one account logs in directly, and several open a
				// picker marked FlagCheckRole so the tap is routed to loginAnchor.
				int accountsCount = anchorAccounts.size();
				if (accountsCount == 0){
					ToastUtil.show("抱歉您当前无法进行开播");
				}else if (accountsCount == 1){
					loginAnchor(anchorAccounts.get(0).getCnMaster());
				}else if (accountsCount > 1){
					accountPicker = new AccountPopupWindow(this, this, "选择账号开播", anchorAccounts, pickItemListener);
					accountPicker.setCheckedPosition(0);
					accountPicker.setType(FlagCheckRole);
					accountPicker.showAtLocation((View) findViewById(R.id.ll_root),
							Gravity.CENTER, 0, 0);
				}
				break;
			case 20170731:
				showRoleBadges();
				break;
			case 20170904:
				if ("SUCCESS".equals(msg.getMsg())) {
					walletBalanceText.setText("" + walletBalance);
				} else {
					walletBalanceText.setText("查询失败");
				}
				break;
			case 20170524:
				// The fixed toast covers failures where the posted message text is null or empty.
				if ("succ".equals(msg.getMsg()) && userDetail != null){
					userNameText.setText(userDetail.getRoleName());
					levelText.setText("Lv." + userDetail.getRoleLevel()
							+ "   " + userDetail.getMenpaiName() + "   装备" + userDetail.getEquipmentScore() + "分");
					vipLevelText.setText(userDetail.getTLVipLevel()+"");
					wealthLevelText.setText(userDetail.getWealthLevel()+"");
					yuanbaoText.setText(userDetail.getYuanbaoRemaind()+"");
					xinyibiText.setText(userDetail.getXinyibiRemaind()+"");
					showRoleBadges();
				}else {
					if (StringUtil.isNotEmpty(msg.getMsg())){
						ToastUtil.show(msg.getMsg());
					}else {
						ToastUtil.show("数据获取失败");
					}

				}
			break;
			case 20171204:
				String result = msg.getMsg();
				// The bean is checked again here because a "Success" reply can still lack
				// awardList or signInfo, and that case is shown as a failure.
				if ("Success".equals(result) && signActivityBean != null && signActivityBean.awardList != null
						&& signActivityBean.signInfo != null) {
					showSignPanel();
				} else if ("endActivity".equals(result)) {
					ToastUtil.show("签到活动已经结束");
				} else if ("noStart".equals(result)) {
					ToastUtil.show("签到活动未开始");
				} else {
					ToastUtil.show("数据获取失败");
				}
				break;
			default:
				super.handleMsgBean(msg, whatWhat);
				break;
		}
	}


	/**
	 * A false remind flag shows the push_switch_on image and a true flag shows push_switch_off.
	 */
	public void setPushSwitch(boolean flag) {
		if (!flag)
			msgRemindSwitch.setImageResource(R.drawable.push_switch_on);
		else
			msgRemindSwitch.setImageResource(R.drawable.push_switch_off);
	}

	private AdapterView.OnItemClickListener pickItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				switch (parent.getId()) {
					// Only taps in the picker's list view are handled; any exception, such as a
					// position outside the list, is printed and the tap is ignored.
					case R.id.listView:
						if (accountPicker != null) {
							accountPicker.dismiss();
							//账号切换
							if (accountPicker.getType() == FlagSwitchRole) {
								// Switching role returns the chosen account's bind id, name,
								// status and cnMaster to the caller as RESULT_OK and closes this
								// screen; an account without a bind id leaves the screen open.
								AccountBean account = roleList.get(position);
								if (account != null && StringUtil.isNotEmpty(account.getBindId())) {
									Intent hIntent = new Intent();
									hIntent.putExtra("roleJid", account.getBindId());
									hIntent.putExtra("RoleInfoName", account.getAccount());
									hIntent.putExtra("RoleInfoAvatar", account.getAccStatus());
									hIntent.putExtra("RoleCnMaster", account.getCnMaster());
									setResult(RESULT_OK, hIntent);
									finish();
								}
							}  else if (accountPicker.getType() == FlagCheckRole) {
								AccountBean account = anchorAccounts.get(position);
								loginAnchor(account.getCnMaster());
							}
						}
						break;
					default:
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


    @Override
	public void onClick(View arg0) {
        switch (arg0.getId()) {
            // AccountPopupWindow is built with this activity as its second argument, and tv_text
            // is handled here by closing any open picker and opening the binding screen with the
            // password extra set to false.
            case R.id.tv_text:
				if (accountPicker != null) accountPicker.dismiss();
                Intent intent = new Intent(context, CYSecurity_ActiveBind.class);
                intent.putExtra(getResources().getString(R.string.StrExtKeyForPwd), false);
                startActivity(intent);
				break;
			case R.id.ll_right:
				StatService.onEvent(
						context,
						"xiu_change",
						"切换角色", 1);

				// The role list is fetched again on every tap, so newly bound accounts show up
				// without reopening the screen.
				roleList = ZZBUtil.getAccounts((Context) context);

				if (roleList == null || roleList.size() == 0){
					showTipDialog(this, "角色选择", "没有可选角色，请先绑定游戏账号", R.id.ll_root, 5);
					return;
				}

				accountPicker = new AccountPopupWindow(this, this, "角色选择", roleList, pickItemListener);
				accountPicker.setCheckedPosition(0);
				accountPicker.setType(FlagSwitchRole);
				accountPicker.showAtLocation((View) findViewById(R.id.ll_root),
						Gravity.CENTER, 0, 0);
				break;
            case R.id.shoppingMall:
                StatService.onEvent(context, "xiu_mall",
						"个人中心入场特效商城",1);
				intent = new Intent(context, CYSecurity_InnerBrowser.class);
				// The mall URL takes its client type and session values from the static RoomApi
				// and AppConstants fields, while the knapsack URL below uses the values passed in
				// this activity's intent.
				intent.putExtra(
						"loadUrl",
						ConstantValue.getWebUrl() +
								"shopingListIndex.action" +
								"?ct=" + AppConstants.clientType +
								"&ts=" + RoomApi.tlxcSid +
								"&tcn=" + RoomApi.tlxcCookieName +
								"&t="  + CxgParams.tFlag +
								"&v=" + CxgParams.vFlag +
								"&openInner=openInner");
				intent.putExtra("MsgType", "商城");
				startActivity(intent);
                break;
            case R.id.id_Level:
				StatService.onEvent(context, "xiu_vip",
						"天龙vip",1);
                intent = new Intent(this, CxgLevelReminder.class);
                intent.putExtra("RoleInfoAvatar", roleAvatar);
				intent.putExtra("title", "天龙VIP");
                intent.putExtra("type", 1);
                // Before the role detail loads, the level screen gets only the avatar, title and
                // type extras.
                if (userDetail != null) {
                    intent.putExtra("name", "我是" + userDetail.getRoleName());
                    intent.putExtra("level", userDetail.getTLVipLevel());
                    intent.putExtra("nextLevel", userDetail.getNextVip() + "");
                    intent.putExtra("levelSurplus", "距离升级:  " + userDetail.getVipNextYuanb() + "元宝");
                }
                startActivity(intent);
                break;
			case R.id.id_caifu:
				StatService.onEvent(context, "xiu_riches",
						"财富等级",1);
				intent = new Intent(this, CxgLevelReminder.class);
				intent.putExtra("RoleInfoAvatar", roleAvatar);
				intent.putExtra("title", "财富等级");
				intent.putExtra("type", 2);
				if (userDetail != null) {
					intent.putExtra("name", "我是" + userDetail.getRoleName());
					intent.putExtra("level", userDetail.getWealthLevel());
					intent.putExtra("nextLevel", userDetail.getWealthNextLevel() + "");
					intent.putExtra("levelSurplus", "距离升级:  " + userDetail.getFanOffset() + "财富值");
					intent.putExtra("fpresent", userDetail.getNextLevelPer());
				}
				startActivity(intent);
				break;
			case R.id.id_cyjWallet:
				StatService.onEvent(context, "xiu_xzbalance", "个人中心星钻余额",1);
				startActivity(new Intent(context, WalletHomeActivity.class));
				break;
            case R.id.id_administration:
				StatService.onEvent(context, "xiu_manage",
						"管理直播间",1);
				intent = new Intent(this, CxgMyManagement.class);
                intent.putExtra("RoleInfoAvatar", roleAvatar);
                intent.putExtra("RoleInfoName", roleName);
				intent.putExtra("clientType", clientType);
				intent.putExtra("cookieName", cookieName);
				intent.putExtra("tlxcSid", tlxcSid);
                startActivity(intent);
                break;
            case R.id.id_knapsack:
				StatService.onEvent(context, "xiu_pack",
						"我的入场特效",1);
				intent = new Intent(context, CYSecurity_InnerBrowser.class);
				intent.putExtra(
						"loadUrl",
						ConstantValue.getWebUrl() +
								"appPackageList.action" +
								"?ct=" + clientType +
								"&ts=" + tlxcSid +
								"&tcn=" + cookieName +
								"&t="  + CxgParams.tFlag +
								"&v=" + CxgParams.vFlag +
								"&openInner=openInner");
				intent.putExtra("MsgType", "我的入场特效");
				startActivity(intent);
                break;
			case R.id.signActivity:
				// Uses the cached data when it is complete; otherwise it fetches with notify set
				// so the result comes back as message 20171204.
				if (signActivityBean !=  null && signActivityBean.awardList != null
						&& signActivityBean.signInfo != null){
					showSignPanel();
				}else {
					requestSignInfo(true);
				}
				break;
            case R.id.quizActivity:
				StatService.onEvent(context, "xiu_grzxjc",
						"个人中心竞猜",1);
				intent = new Intent(context, CYSecurity_QuizReport.class);
				context.startActivity(intent);
                break;
			case R.id.id_anchorLive:
				loadAnchorAccounts();
				break;
			case R.id.rl_msgRemind:
				StatService.onEvent(context, "xiu_confirm",
						"购买确认",1);
				// The stored flag is flipped, and the icon is drawn from the new value before it
				// is saved.
				boolean msgRemindState = StringUtil.getRemindFlag(PersonalCenterActivity.this);
				setPushSwitch(!msgRemindState);
				StringUtil.setRemindFlag(PersonalCenterActivity.this, !msgRemindState);
                break;
			case R.id.id_userFeedBack:
				CYContentInformation contentInformation = new CYContentInformation();
				contentInformation.setContentUrl(ConstantValue.getHost()+"/reproblem/question-cxg.html");
				contentInformation.setComment(false);
				// The page content is handed over through the static ConstantValue.contentInfo,
				// set before navigating.
				ConstantValue.contentInfo = contentInformation;
				IntentNavigator.toContentPage(this);
				break;
			default:
                super.onClick(arg0);
                break;
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
        // layoutId, the titles, anchorAccounts and every intent extra are set before
        // super.onCreate; initViews and bindClickListeners run after it and use roleAvatar,
        // clientType, roleJid and cnMaster through the loads they start.
        layoutId = R.layout.layout_cxg_personalcenter;
		titleText = "个人中心";
		pageName = "个人中心";

		anchorAccounts = new ArrayList<>();

        roleAvatar = getIntent().getStringExtra("RoleInfoAvatar");
        clientType = getIntent().getStringExtra("clientType");
        roleName = getIntent().getStringExtra("RoleInfoName");
		roleJid = getIntent().getStringExtra("roleJid");
		cnMaster = getIntent().getStringExtra("roleCnMaster");
		cookieName = getIntent().getStringExtra("cookieName");
		tlxcSid = getIntent().getStringExtra("tlxcSid");
        super.onCreate(savedInstanceState);
        initViews();
        bindClickListeners();
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen; repeats from a held key go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
			return true;
        }
		return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume under the same pageName so each visit is timed as one
		// page view.
		StatService.onPageEnd(this, pageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, pageName);
		// Runs on every resume, so the balance is refreshed after returning from the wallet or any
		// other screen.
		loadBalance();
	}
}
