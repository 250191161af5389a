/*
 * Shows a personal-center page in one of two layouts, chosen by the "naturalPerson" intent extra,
 * fills it from background requests, and sends taps on its rows to other screens. onCreate picks
 * the layout, reads role data from the launching intent, then runs initViews and
 * bindClickListeners. initViews starts the user-detail query and, for the non-natural layout, the
 * taillight and sign-in queries; onResume refreshes the balance on every resume. Worker tasks run
 * on a shared thread pool, store results in fields such as userDetail, surplusAmount, signActivity
 * and roleAccounts, and post message codes through the inherited handler. handleMsgBean switches
 * on those codes to update views, and the start-live flow either starts at once or shows a role
 * picker.
 */
package com.ixraro.zzb.livehall.personalcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.CxgUserDetailInfo;
import com.ixraro.zzb.cxgbean.SignActivityBeen;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.bean.ShowActivityResp;

import deer.milu.android.view.RoundImageView;
import deer.milu.freejava.bean.MNameValuePair;
import deer.milu.freejava.http.HttpRet;
import deer.milu.freejava.http.MUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountPopupWindow;
import unnamed.ClickAction;
import unnamed.ConfirmDialogs;
import unnamed.AppConfig;
import unnamed.LivePermissionDispatcher;
import unnamed.NetworkUtil;
import unnamed.ClickUtil;
import unnamed.IntentNavigator;
import unnamed.PanelOwner;
import unnamed.StringUtil;
import unnamed.LoginChecker;
import unnamed.FloatWindowManager;
import unnamed.LiveEvent;
import unnamed.WealthBadgeRenderer;
import unnamed.HttpClient;
import unnamed.ThreadPoolHelper;
import unnamed.LiveEventListener;
import unnamed.SignInWindow;
import unnamed.LiveEventBinder;
import unnamed.PrefsReader;
import unnamed.PermissionUtil;
import unnamed.ImEventType;
import unnamed.LogUtil;
import unnamed.RoomApi;
import unnamed.ChatConfigApi;
import unnamed.LiveApi;
import unnamed.JsonConverter;
import unnamed.ImageSpanHelper;
import unnamed.ToastUtil;
import unnamed.AppSettings;
import unnamed.TabConfig;
import unnamed.PermissionDeniedException;
import unnamed.PermissionChecker;

/**
 * Implements PanelOwner so it can be passed to ChatConfigApi.with as the request owner, and
 * LiveEventListener through an empty onEventReceived.
 */
public class PersonalCenterActivity extends BaseActivity implements LiveEventListener, PanelOwner {

    /**
     * Message codes posted to the inherited handler and matched in handleMsgBean.
     * MSG_LOAD_USER_DETAIL_FAIL and LOAD_SURPLUSMONEY_FAIL carry successes as well, and the
     * message text ("succ", "SUCCESS") tells the outcomes apart.
     */
    private final int MSG_LOAD_USER_DETAIL_FAIL = 20170524;
    private final int MSG_USER_DETAIL_SUCCESS = 181121;
    private final int MSG_LOAD_TAILLIGHT = 20170731;
    private final int LOAD_SURPLUSMONEY_FAIL = 20170904;
    private final int MSG_LOAD_SIGNINFO_FAIL = 20171204;
    /**
     * Null until loadUserDetail gets ret 27. It is written on a pool thread before the message is
     * posted, so the UI-thread handler sees the new value.
     */
    public CxgUserDetailInfo userDetail = null;
    /**
     * Set on the worker thread in loadSurplus before "SUCCESS" is posted; optLong leaves it 0 when
     * the response has no "surplus" key.
     */
    public long surplusAmount = 0L;//剩余星钻
    /**
     * Read once in onCreate, defaulting to false. It selects the layout, which views initViews
     * looks up, which rows get click listeners, which detail message is posted, and the 1/0 flag
     * passed to the knapsack page.
     */
    public boolean naturalPerson = false;
    public RoundImageView headImage;
    public TextView userNameText;
    public ImageView sexImage; // 性别
    public TextView levelText; // 等级信息
    public View shoppingMallView; // 进场特效商城
    public View wealthView; // 财富等级
    public TextView wealthText; // 显示财富等级
    public View levelView; // 天龙VIP等级
    public TextView vipLevelText; // 显示天龙vip等级
    public View yuanbaoView; // 元宝余额
    public TextView yuanbaoText; // 显示元宝余额
    public View favoriteCoinView; // 心意币余额
    public TextView favoriteCoinText;
    public View integralView; // 我的积分
    public TextView integralText; // 显示我的积分
    public View administrationView; // 管理的直播间
    public View trueLoveView; // 我的真爱团徽章
    public View guardView; //我的守护
    public View knapsackView; // 我的入场特效
    public View signActivityView; //我的签到
    public View quizActivityView; //我的竞猜
    public RelativeLayout showActivityLayout; //闪亮活动区
    public TextView activityTagsText; //闪亮活动标签
    public View feedbackView; // 用户反馈
    public View anchorAuthView; //主播认证
    public View walletView;   //星钻钱包
    public TextView walletText;
    public View anchorLiveView; //主播开播
    public RelativeLayout msgRemindLayout;
    public ImageView msgRemindSwitch; //消息提醒开关
    /**
     * Cached sign-in data. Once it is non-null, requestSignInfo returns at once, so later taps
     * reuse it; the onSigned callback updates its signInfo in place.
     */
    public SignActivityBeen signActivity; //签到数据
    /**
     * Created on the first showSignDialog call, reused after that, and released in onDestroy.
     */
    public SignInWindow signWindow; //签到页面
    /**
     * Role picker popup. Its page type decides how roleItemClickListener treats a pick: 1 returns
     * an account to the caller, 2 starts a live session.
     */
    public AccountPopupWindow listPopup;
    public ArrayList<AccountBean> accountList;
    /**
     * Allocated in onCreate and refilled by loadRoleAccounts on a worker thread, in the order the
     * server returns cnMasters; handleMsgBean case 100 decides the start-live path from its size.
     */
    public ArrayList<AccountBean> roleAccounts;
    /**
     * Filled by readIntentExtras; cyjId alone comes from AppSettings, and requestSignInfo splits
     * it into world and guid parts.
     */
    public String
            roleAvatarUrl, roleName, roleCnMaster, cyjId, cookieName, sessionId;
    public String clientType;
    /**
     * Handles taps in the popup list. Rapid repeats are dropped, and only the R.id.listView list
     * acts. Any exception, such as an index outside the list, is printed and swallowed so a stale
     * popup cannot crash the page.
     */
    public AdapterView.OnItemClickListener roleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
            if (ClickUtil.isFastDoubleClick()) {
                return;
            }
            try {
                final int viewId = adapterView.getId();
                switch (viewId) {
                    case R.id.listView:
                        if (listPopup == null)
                            return;
                        // Dismissed before acting, so the popup closes even when the chosen branch
                        // then does nothing.
                        listPopup.dismiss();
                        if (listPopup.getPageType() == 1) {
                            AccountBean bean = accountList.get(i);
                            // An account without a bind id is ignored. The popup is already closed
                            // and the activity stays open.
                            if (bean != null && StringUtil.isNotEmpty(bean.getBindId())) {
                                Intent intent = new Intent();
                                intent.putExtra("roleJid", bean.getBindId());
                                intent.putExtra("RoleInfoName", bean.getAccount());
                                intent.putExtra("RoleInfoAvatar", bean.getAccStatus());
                                intent.putExtra("RoleCnMaster", bean.getCnMaster());
                                // The caller receives the chosen account as RESULT_OK extras, and
                                // this page then finishes.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        } else if (listPopup.getPageType() == 2) {
                            // Page type 2 is the list built in handleMsgBean case 100 from
                            // roleAccounts, so position i indexes that list.
                            AccountBean roleBean = roleAccounts.get(i);
                            startLive(roleBean.getCnMaster());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Queries the user detail off the UI thread and turns the result into one message. A null
     * result gives a fixed failure text; ret 27 stores userDetail and reports success; ret
     * 2017072117 clears the login and posts code 28; any other ret posts its server message, which
     * handleMsgBean shows as a toast.
     */
    public final void loadUserDetail() {
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AtomRetBean result = RoomApi.queryUserDetail(clientType);
                if (result == null) {
                    handler.obtainMessage(MSG_LOAD_USER_DETAIL_FAIL, "信息查询失败").sendToTarget();
                    return;
                }
                if (result.getRet() == 27) {
                    userDetail = (CxgUserDetailInfo) result.getStrewObj();
                    // The natural layout has its own success code, while the game-role layout
                    // reuses MSG_LOAD_USER_DETAIL_FAIL with "succ", because the two layouts fill
                    // different views.
                    if (naturalPerson) {
                        handler.obtainMessage(MSG_USER_DETAIL_SUCCESS).sendToTarget();
                    } else {
                        handler.obtainMessage(MSG_LOAD_USER_DETAIL_FAIL, "succ").sendToTarget();
                    }
                } else if (result.getRet() == 2017072117) {
                    LoginChecker.clearLogin();
                    // handleMsgBean has no case for 28, so this message goes to
                    // super.handleMsgBean.
                    handler.obtainMessage(28, result.getMsg()).sendToTarget();
                } else {
                    handler.obtainMessage(MSG_LOAD_USER_DETAIL_FAIL, result.getMsg()).sendToTarget();
                }
            }
        });
        
    }
    
    /**
     * The taillight beans are static fields shared with FragmentCxgHome, so no request is made
     * once the home fragment or an earlier visit has filled currentActivity.
     */
    public final void loadTaillightIcons() {
        if (FragmentCxgHome.currentActivity == null) {
            ChatConfigApi.with((PanelOwner) this).request(resp -> {
                ShowActivityResp.ActivityObj obj = resp.getObj();
                // Both beans are stored before showActivityTags runs. If userDetail has not
                // arrived yet, that call returns early, and the later "succ" path calls
                // showActivityTags again, so either arrival order ends with the badges drawn.
                if (resp.isSuccess() && obj != null) {
                    FragmentCxgHome.currentActivity = obj.getRegal();
                    FragmentCxgHome.roleActivity = obj.getMagpie();
                    showActivityTags();
                }
            });
        }
    }
    
    /**
     * Each row is an included layout that reuses the child ids tv_leftText, tv_rightBottom and
     * iv_arrow_my, so those children are looked up inside their row view. This runs after
     * super.onCreate and readIntentExtras, because it needs the chosen layout and roleAvatarUrl.
     */
    public final void initViews() {
        new LiveEventBinder(this);
        headImage = findViewById(R.id.iv_headportrait);
        userNameText = findViewById(R.id.tv_userName);
        //财富等级
        wealthView = findViewById(R.id.id_caifu);
        wealthText = wealthView.findViewById(R.id.tv_rightBottom);
        TextView wealthLevelText = wealthView.findViewById(R.id.tv_leftText);
        wealthLevelText.setText("财富等级");
        //积分余额
        integralView = findViewById(R.id.id_integral);
        integralText = integralView.findViewById(R.id.tv_rightBottom);
        TextView integralLevelText = integralView.findViewById(R.id.tv_leftText);
        ImageView integralImage = integralView.findViewById(R.id.iv_arrow_my);
        // The integral row gets no click listener in bindClickListeners, so its arrow image is
        // cleared; the yuanbao and favorite-coin rows below are handled the same way.
        integralImage.setImageResource(0);
        integralImage.setMinimumWidth(1);
        integralLevelText.setText("积分余额");
        //管理的直播间
        administrationView = findViewById(R.id.id_administration);
        TextView administrationText = administrationView.findViewById(R.id.tv_leftText);
        administrationText.setText("管理的直播间");
        //真爱团徽章
        trueLoveView = findViewById(R.id.idTrueLove);
        TextView idTrueLoveText = trueLoveView.findViewById(R.id.tv_leftText);
        idTrueLoveText.setText("我的真爱团徽章");
        //我的守护
        guardView = findViewById(R.id.idGuard);
        TextView guardText = guardView.findViewById(R.id.tv_leftText);
        guardText.setText("我的守护");
        //我的入场特效
        knapsackView = findViewById(R.id.id_knapsack);
        TextView knapsackText = knapsackView.findViewById(R.id.tv_leftText);
        knapsackText.setText("我的入场特效");
        //主播开播
        anchorLiveView = findViewById(R.id.id_anchorLive);
        // With tab type 3 the row is hidden. Its click listener is still bound later, but it
        // cannot be tapped while gone.
        if (TabConfig.getType() == 3) {
            anchorLiveView.setVisibility(View.GONE);
        }
        TextView anchorLiveText = anchorLiveView.findViewById(R.id.tv_leftText);
        anchorLiveText.setText("主播开播");
        //星钻钱包
        walletView = findViewById(R.id.id_cyjWallet);
        TextView walletInfoText = walletView.findViewById(R.id.tv_leftText);
        walletInfoText.setText("星钻余额 （畅游+账号下角色共享）");
        walletText = walletView.findViewById(R.id.tv_rightBottom);
        //用户反馈
        feedbackView = findViewById(R.id.id_userFeedBack);
        TextView feedbackText = feedbackView.findViewById(R.id.tv_leftText);
        feedbackText.setText("用户反馈");
        //消息提醒
        msgRemindLayout = findViewById(R.id.rl_msgRemind);
        msgRemindSwitch = findViewById(R.id.im_msgRemind);
        // Applies the stored reminder flag at start-up; onClick toggles the same stored value.
        setMsgRemindSwitch(StringUtil.getRemindFlag(this));
        // 进场特效商城
        shoppingMallView = findViewById(R.id.shoppingMall);
        TextView mallText = shoppingMallView.findViewById(R.id.tv_leftText);
        String mallName = getMallName();
        mallText.setText(mallName);
        //主播认证
        anchorAuthView = findViewById(R.id.id_anchorAuth);
        TextView anchorAuthText = anchorAuthView.findViewById(R.id.tv_leftText);
        TextView anchorAuthValueText = anchorAuthView.findViewById(R.id.tv_rightBottom);
        anchorAuthText.setText("主播认证");
        // Auth flag 3 marks an anchor who has passed certification. The same test in onClick
        // chooses between the info page and the application page.
        if (PrefsReader.hasFlag(application.getAnchorInfo().getAuth(), 3)) {
            anchorAuthValueText.setText("畅秀阁  主播  " + application.getAnchorInfo().getAuchorName());
        }
        // In the natural layout only sexImage and the head tap are set up, so levelView,
        // vipLevelText, yuanbaoText and the other game-role fields stay null. They are used only
        // by handlers that the natural layout does not reach.
        if (naturalPerson) {
            sexImage = findViewById(R.id.iv_sex);
            RelativeLayout nlayout = findViewById(R.id.rluserHead);
            nlayout.setOnClickListener(this);
        } else {
            // Looked up from the whole layout rather than from a row, so it gets the first
            // tv_rightBottom that findViewById finds in the hierarchy.
            levelText = findViewById(R.id.tv_rightBottom);
            levelView = findViewById(R.id.id_Level);
            yuanbaoView = findViewById(R.id.id_yuanbao);
            favoriteCoinView = findViewById(R.id.id_favoriteCoin);
            signActivityView = findViewById(R.id.signActivity);
            quizActivityView = findViewById(R.id.quizActivity);
            showActivityLayout = findViewById(R.id.rl_showActivity);
            //天龙VIP等级
            vipLevelText = levelView.findViewById(R.id.tv_rightBottom);
            TextView levelLevelText = levelView.findViewById(R.id.tv_leftText);
            levelLevelText.setText("天龙VIP");
            //元宝余额
            yuanbaoText = yuanbaoView.findViewById(R.id.tv_rightBottom);
            TextView yuanbaoLevelText = yuanbaoView.findViewById(R.id.tv_leftText);
            ImageView balanceImage = yuanbaoView.findViewById(R.id.iv_arrow_my);
            balanceImage.setImageResource(0);
            balanceImage.setMinimumWidth(1);
            yuanbaoLevelText.setText("元宝余额");
            //心意币余额
            favoriteCoinText = favoriteCoinView.findViewById(R.id.tv_rightBottom);
            TextView favoriteCoinLevelText = favoriteCoinView.findViewById(R.id.tv_leftText);
            ImageView favoriteCoinImage = favoriteCoinView.findViewById(R.id.iv_arrow_my);
            favoriteCoinImage.setImageResource(0);
            favoriteCoinImage.setMinimumWidth(1);
            favoriteCoinLevelText.setText("心意币余额");
            //签到
            TextView signActivityText = signActivityView.findViewById(R.id.tv_leftText);
            signActivityText.setText("我的签到");
            //竞猜
            TextView quizActivityText = quizActivityView.findViewById(R.id.tv_leftText);
            quizActivityText.setText("我的竞猜");
            //隐藏闪亮活动区
            showActivityLayout.setVisibility(View.GONE);
            activityTagsText = findViewById(R.id.tv_imLogo);
            // Shows the avatar passed in the intent while the detail query is still running.
            loadImage(roleAvatarUrl, R.drawable.chat_icon_role_default_circle, headImage, 0);
            loadTaillightIcons();
            // Prefetch with false: successes fill the cache silently. A later tap on the sign row
            // calls it with true, so its outcome is shown.
            requestSignInfo(false);
        }
        // Runs for both layouts, after every view field above is assigned, so the handler
        // callbacks find their target views.
        loadUserDetail();
    }
    
    /**
     * Shows the camera/audio refusal dialog through PermissionUtil; showCameraAudioRefused below
     * does the same.
     */
    public void showPermissionDeniedTip() {
        PermissionUtil.showDeniedDialog(this, getResources().getString(R.string.permission_cameraAudio_refuse), false);
    }
    
    /**
     * Most rows share this activity's onClick. Level, sign and quiz rows exist only in the
     * game-role layout, so they are bound only there; the integral, yuanbao and favorite-coin rows
     * get no listener.
     */
    public final void bindClickListeners() {
        wealthView.setOnClickListener(this);
        administrationView.setOnClickListener(this);
        trueLoveView.setOnClickListener(this);
        guardView.setOnClickListener(this);
        knapsackView.setOnClickListener(this);
        msgRemindLayout.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        walletView.setOnClickListener(this);
        shoppingMallView.setOnClickListener(this);
        anchorAuthView.setOnClickListener(this);
        if (!naturalPerson) {
            levelView.setOnClickListener(this);
            signActivityView.setOnClickListener(this);
            quizActivityView.setOnClickListener(this);
        }
        // ClickAction sends rapid repeat taps to onFastClick, which does nothing. A single tap
        // closes any floating video before asking for live permissions.
        anchorLiveView.setOnClickListener(new ClickAction() {
            @Override
            public void onFastClick() {
                
            }
            
            @Override
            public void onSingleClick() {
                closeFloatVideo();
                LivePermissionDispatcher.requestLivePermissions(PersonalCenterActivity.this);
            }
        });
    }
    
    /**
     * Shows progress, opens the start-live page for the given role with the intent's avatar and
     * name, then onRefresh dismisses the progress at once, so the dialog covers only the launch
     * call.
     */
    public final void startLive(String cnMaster) {
        showLoading();
        IntentNavigator.toStartLive(activity, cnMaster, roleAvatarUrl, roleName);
        onRefresh();
    }
    
    /**
     * Callers check that signActivity and its signInfo are non-null first, since show() and the
     * onSigned callback use them. The window is anchored to the ll_root view.
     */
    public final void showSignDialog() {
        if (signWindow == null) {
            signWindow = new SignInWindow(getBaseContext(), findViewById(R.id.ll_root));
            signWindow.setOnSignListener(new SignInWindow.OnSignListener() {
                @Override
                public void onSigned(int number) {
                    // Updating the cached bean lets the window show the signed state and count on
                    // the next open without a new request.
                    signActivity.signInfo.isSigned = 1;
                    signActivity.signInfo.times = number;
                }
                
                @Override
                public void onClose() {
                    // Closing the sign-in window also finishes this whole page.
                    PersonalCenterActivity.this.finish();
                    
                }
            });
        }
        signWindow.show(signActivity);
    }
    
    @Override
    public void showLoading() {
        showProgressDialog(true);
    }
    
    /**
     * Request 26 comes from the head tap, which starts DataModificationActivity only when
     * userDetail is non-null. Only a non-empty new name or picture replaces the stored one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug("accountBean.getCnMaster", "resultCode: " + resultCode + "requestCode:" + requestCode);
        switch (requestCode) {
            case 26:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        LogUtil.debug("accountBean.getCnMaster", "resultCode: " + resultCode);
                        String name = data.getStringExtra("newuploadName");
                        if (StringUtil.isNotEmpty(name)) {
                            userDetail.setRoleName(name);
                            userNameText.setText(userDetail.getRoleName());
                        }
                        String temp = data.getStringExtra("newuploadPic");
                        if (StringUtil.isNotEmpty(temp)) {
                            userDetail.setNa(temp);
                            loadImage(userDetail.getHeadPortrait(), R.drawable.chat_icon_role_default_circle, headImage, 0);
                        }
                        // Defaults to 1 when the extra is missing. Any value other than 2 shows
                        // the boy icon, so a result without "newuploadSex" shows it.
                        int sexType = data.getIntExtra("newuploadSex", 1);
                        userDetail.setSex(sexType);
                        if (userDetail.getSex() == 2) {
                            sexImage.setImageResource(R.drawable.df_girl);
                        } else {
                            sexImage.setImageResource(R.drawable.df_boy);
                        }
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * A fast second tap is dropped before any case runs. Ids not listed here, such as title-bar
     * buttons, fall through to super.onClick.
     */
    @Override
    public void onClick(View view) {
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_helpbtn_new:
                closeFloatVideo();
                StatService.onEvent(activity, "xiu_change", "切换角色", 1);
                // Opens the role-switch dialog in mode 3 with no preset list or login jid.
                showRoleDialog(null, null, 3);
                break;
            // 我的守护
            case R.id.idGuard:
                IntentNavigator.toGuard(activity, roleCnMaster);
                break;
            // 真爱团徽章
            case R.id.idTrueLove:
                IntentNavigator.toTrueLove(activity);
                break;
            // 天龙VIP等级
            case R.id.id_Level:
                StatService.onEvent(activity, "xiu_vip", "天龙vip", 1);
                IntentNavigator.toVipLevel(this, roleAvatarUrl, userDetail);
                break;
            // 管理的直播间
            case R.id.id_administration:
                StatService.onEvent(activity, "xiu_manage", "管理直播间", 1);
                IntentNavigator.toManagedRooms(this, roleAvatarUrl, roleName, clientType, cookieName, sessionId);
                break;
            // 主播认证
            case R.id.id_anchorAuth:
                // The anchor-auth flag is reset on every tap, before the branch. If
                // PermissionChecker.check fails, the method returns and no page opens.
                AppSettings.setAnchorAuthFlag(0);
                if (PrefsReader.hasFlag(application.getAnchorInfo().getAuth(), 3)) {
                    IntentNavigator.toAnchorAuthInfo(activity);
                } else {
                    if (!PermissionChecker.check(activity, R.id.rl_more)) {
                        return;
                    }
                    IntentNavigator.toAnchorAuth(activity);
                }
                break;
            // 财富等级
            case R.id.id_caifu:
                StatService.onEvent(activity, "xiu_riches", "财富等级", 1);
                IntentNavigator.toWealthLevel(this, roleAvatarUrl, userDetail);
                break;
            // 星钻钱包
            case R.id.id_cyjWallet:
                StatService.onEvent(activity, "xiu_xzbalance", "个人中心星钻余额", 1);
                IntentNavigator.toWallet(activity);
                break;
            // 我的入场特效
            case R.id.id_knapsack:
                StatService.onEvent(activity, "xiu_pack", "我的入场特效", 1);
                // Natural-person users are passed as 1 and game-role users as 0.
                boolean isAnchor = naturalPerson;
                IntentNavigator.toKnapsack(activity, clientType, sessionId, isAnchor ? 1 : 0, cookieName);
                break;
            
            // 用户反馈
            case R.id.id_userFeedBack:
                CYContentInformation info = new CYContentInformation();
                String url = ConstantValue.getHost() + "/reproblem/question-cxg.html";
                info.setContentUrl(url);
                info.setComment(false);
                // The content page is not given the URL directly; it is placed in the static
                // ConstantValue.contentInfo, so it must be set before navigating.
                ConstantValue.contentInfo = info;
                IntentNavigator.toContentPage(this);
                break;
            // 我的竞猜
            case R.id.quizActivity:
                StatService.onEvent(activity, "xiu_grzxjc", "个人中心竞猜", 1);
                IntentNavigator.toQuiz(activity);
                break;
            // 消息提醒
            case R.id.rl_msgRemind:
                StatService.onEvent(activity, "xiu_confirm", "购买确认", 1);
                // Toggles the stored flag: stored true gives isOpen false, which updates the
                // switch image and stores false.
                boolean isOpen = !StringUtil.getRemindFlag(this);
                setMsgRemindSwitch(isOpen);
                StringUtil.setRemindFlag(this, isOpen);
                break;
            // 头像和名称
            case R.id.rluserHead:
                // 自由人
                if (naturalPerson && userDetail != null) {
                    // Passes the current name, portrait, sex and free flag; onActivityResult case
                    // 26 applies the edits that come back.
                    Intent intent = new Intent(activity, DataModificationActivity.class);
                    intent.putExtra("roleAvatar", userDetail.getHeadPortrait());
                    intent.putExtra("cxgName", userDetail.getRoleName());
                    intent.putExtra("sex", userDetail.getSex());
                    intent.putExtra("freeFlag", userDetail.isFreeFlag());
                    startActivityForResult(intent, 26);
                }
                break;
            // 进场特效商城
            case R.id.shoppingMall:
                StatService.onEvent(activity, "xiu_mall", "个人中心入场特效商城", 1);
                IntentNavigator.toShoppingMall(activity, naturalPerson);
                break;
            // 我的签到
            case R.id.signActivity:
                // A missing or partial cache triggers a reported request, whose "Success" message
                // opens the dialog; a complete cache opens it at once.
                if (signActivity == null || signActivity.awardList == null || signActivity.signInfo == null) {
                    requestSignInfo(true);
                } else {
                    showSignDialog();
                }
                break;
            case R.id.tv_text:
                if (listPopup != null)
                    listPopup.dismiss();
                IntentNavigator.toAddAccount(activity, false);
                break;
            default:
                // Unhandled ids go to the base class.
                super.onClick(view);
        }
    }
    
    /**
     * The layout, title, page name, right-button text and back icon are base-class fields assigned
     * before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Defaults to false, which selects the game-role layout.
        naturalPerson = getIntent().getBooleanExtra("naturalPerson", false);
        if (naturalPerson) {
            layoutResId = R.layout.layout_cxgnatural_personalcenter;
        } else {
            layoutResId = R.layout.layout_cxg_personalcenter;
        }
        titleText = "个人中心"; //标题
        pageName = "个人中心";
        rightButtonText = "切换账户";
        // Allocated before any worker can post code 100, because case 100 reads its size.
        roleAccounts = new ArrayList<>();
        backIconRes = BaseActivity.BACK_ICON_RES;
        super.onCreate(savedInstanceState);
        // Intent extras are read before initViews, which loads roleAvatarUrl into the head image.
        readIntentExtras(getIntent());
        initViews();
        bindClickListeners();
    }
    
    /**
     * Releases the sign window and popup, then drops pending messages for the codes this class
     * posts, so queued ones are not handled after teardown.
     */
    @Override
    public void onDestroy() {
        if (signWindow != null) {
            signWindow.release();
        }
        if (listPopup != null) {
            listPopup.dismiss();
        }
        // 100, 28 and -1 are the role-list and login codes posted by loadRoleAccounts and
        // loadUserDetail.
        if (handler != null) {
            handler.removeMessages(MSG_LOAD_USER_DETAIL_FAIL);
            handler.removeMessages(MSG_USER_DETAIL_SUCCESS);
            handler.removeMessages(MSG_LOAD_TAILLIGHT);
            handler.removeMessages(100);
            handler.removeMessages(28);
            handler.removeMessages(-1);
            handler.removeMessages(MSG_LOAD_SIGNINFO_FAIL);
        }
        // Tells the application this page is going away before the base teardown.
        if (null != application) {
            application.onPageDestroyed();
        }
        super.onDestroy();
        
    }
    
    /**
     * The first back press finishes the page; repeats from a held key go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Passes permission results to LivePermissionDispatcher, which requestLivePermissions started
     * from the anchor-live row.
     */
    @Override
    @SuppressLint("NeedOnRequestPermissionsResult")
    public void onRequestPermissionsResult(int i, @NonNull String[] strings, @NonNull int[] ints) {
        super.onRequestPermissionsResult(i, strings, ints);
        LivePermissionDispatcher.onRequestPermissionsResult(this, i, ints);
    }
    
    /**
     * The balance is reloaded on every resume, including when the user returns from the wallet
     * page.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSurplus();
    }
    
    public void showCameraAudioRefused() {
        PermissionUtil.showDeniedDialog(this, getResources().getString(R.string.permission_cameraAudio_refuse), false);
    }
    
    /**
     * Builds a run of up to three image spans, each followed by a space: the role taillight, the
     * lover badge and the current-activity taillight. For example, a user with only getMyLover()
     * == 1 gets "[img] ", length 2, and the area is shown. With no spans the area keeps its
     * current visibility.
     */
    public final void showActivityTags() {
        if (userDetail == null || naturalPerson)
            return;
        if (showActivityLayout == null)
            return;
        int textSize = getResources().getDimensionPixelSize(R.dimen.dip_17);
        ImageSpanHelper helper = new ImageSpanHelper(textSize);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // A taillight is added only when its bean exists and WealthBadgeRenderer returns a bitmap;
        // a null bitmap skips that badge on this call.
        if (FragmentCxgHome.isTailLightRole(userDetail.getRoleId())) {
            ShowActivityResp.ActivityBean bean = FragmentCxgHome.roleActivity;
            if (bean != null) {
                String url = bean.getTaillightUrl();
                Bitmap bitmap = WealthBadgeRenderer.getBitmap(activity, url);
                if (null != bitmap) {
                    spanBuilder.append(helper.createSpan(activity, 0, bitmap));
                    spanBuilder.append(" ");
                }
            }
        }
        // Uses a local drawable, so no bitmap lookup is needed.
        if (userDetail.getMyLover() == 1) {
            spanBuilder.append(helper.createSpan(activity, R.drawable.img_mylover, null));
            spanBuilder.append(" ");
        }
        // Uses currentActivity, the same static bean whose presence makes loadTaillightIcons skip
        // its request.
        if (userDetail.getIsZfh()) {
            ShowActivityResp.ActivityBean bean = FragmentCxgHome.currentActivity;
            if (bean != null) {
                String url = bean.getTaillightUrl();
                Bitmap bitmap = WealthBadgeRenderer.getBitmap(activity, url);
                if (null != bitmap) {
                    spanBuilder.append(helper.createSpan(activity, 0, bitmap));
                    spanBuilder.append(" ");
                }
            }
        }
        // Text size dip_17 passed to ImageSpanHelper sizes the spans to match the label.
        if (spanBuilder.length() > 0) {
            activityTagsText.setText(spanBuilder);
            showActivityLayout.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * Builds the list of roles that can go live. Local accounts are keyed by cnMaster and sent as
     * one comma list; the server returns the eligible cnMasters. For example, A("11") and B("22")
     * send "11,22,", and a reply of ["22"] leaves [B], so case 100 starts B directly.
     */
    public void loadRoleAccounts() {
        // Cleared on the calling thread before the worker refills it, so an earlier result is not
        // mixed in.
        roleAccounts.clear();
        showWaiting();
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<AccountBean> accounts = ZZBUtil.getAccounts((Context) activity);
                // No local accounts posts -1, which handleMsgBean passes to super.
                if (accounts == null || accounts.size() == 0) {
                    handler.obtainMessage(-1).sendToTarget();
                    return;
                }
                // With duplicate cnMasters the later account wins in the map, and the cnMaster
                // appears twice in the sent list.
                HashMap<String, AccountBean> hashMap = new HashMap<>();
                String cnMasters = "";
                for (int i = 0; i < accounts.size(); i++) {
                    AccountBean bean = accounts.get(i);
                    cnMasters += bean.getCnMaster() + ",";
                    hashMap.put(bean.getCnMaster(), bean);
                }
                try {
                    // The channel check selects query mode 1 or 2 for queryAnchors.
                    boolean isSpecialDemoMode = AppConfig.channel != null && AppConfig.channel.contains("tllm");
                    AtomRetBean result = LiveApi.queryAnchors(activity, "queryzbs", cnMasters, isSpecialDemoMode ? 1 : 2);
                    if (27 == result.getRet()) {
                        // The message holds a JSON array of cnMaster strings. Entries with no
                        // matching local account are skipped, and order follows the array.
                        JSONArray array = new JSONArray(result.getMsg());
                        for (int i = 0; i < array.length(); i++) {
                            AccountBean bean = hashMap.get((String) array.get(i));
                            if (bean != null)
                                roleAccounts.add(bean);
                        }
                    } else {
                        // A failure with no server text gets the StrNewRet99 string, and the
                        // server's ret code itself becomes the message code.
                        if (StringUtil.isEmpty(result.getMsg())) {
                            result.setMsg(getResources().getString(R.string.StrNewRet99));
                        }
                        handler.obtainMessage(result.getRet(), result.getMsg()).sendToTarget();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, such as a null result, bad JSON or a non-string array item
                    // failing the cast, posts code 28 with the StrNewRet99 text.
                    handler.obtainMessage(28, getResources().getString(R.string.StrNewRet99)).sendToTarget();
                    return;
                }
                // Reached only after the list is filled; case 100 in handleMsgBean decides what to
                // do next.
                handler.obtainMessage(100).sendToTarget();
            }
        });
        
    }
    
    /**
     * Closes the floating video window held in the static currentView, before the live or
     * role-switch screens open.
     */
    public final void closeFloatVideo() {
        FloatWindowManager.close(FloatVideoWindowView.currentView);
    }
    
    /**
     * Queries the balance for the current user id from the pay host and always replies with
     * LOAD_SURPLUSMONEY_FAIL, marked "SUCCESS" or "FAIl".
     */
    public final void loadSurplus() {
        // With no network only a toast is shown and no message is posted, so the wallet text keeps
        // its earlier value.
        if (!NetworkUtil.isConnected((Context) this)) {
            ToastUtil.show(R.string.NoteNetwork);
            return;
        }
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<MNameValuePair> pairs = new ArrayList<>();
                String cyjid = application.getUserInfo().getCyjId();
                pairs.add(new MNameValuePair("UID", cyjid));
                String userUrl = ConstantValue.getPayHost() + "/auth/pay/querySurplus";
                String result = HttpClient.post(PersonalCenterActivity.this, userUrl, pairs, true);
                // An empty reply, unparseable JSON, a ret other than 0 or a missing "data" object
                // each lead to "查询失败".
                if (TextUtils.isEmpty(result)) {
                    handler.obtainMessage(LOAD_SURPLUSMONEY_FAIL, "FAIl").sendToTarget();
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonObject == null) {
                    handler.obtainMessage(LOAD_SURPLUSMONEY_FAIL, "FAIl").sendToTarget();
                    return;
                }
                JSONObject resultObj = jsonObject.optJSONObject("data");
                if (jsonObject.optInt("ret", -1) == 0 && resultObj != null) {
                    // For example, {"ret":0,"data":{"surplus":120}} stores 120, and the handler
                    // shows "120".
                    surplusAmount = resultObj.optLong("surplus");
                    handler.obtainMessage(LOAD_SURPLUSMONEY_FAIL, "SUCCESS").sendToTarget();
                } else {
                    handler.obtainMessage(LOAD_SURPLUSMONEY_FAIL, "FAIl").sendToTarget();
                }
            }
        });
    }
    
    /**
     * The final true is passed straight to ConfirmDialogs.showRoleSwitch.
     */
    public void showRoleDialog(ArrayList<CxgUserAdapterBean> accounts, String loginJid, int type) {
        ConfirmDialogs.showRoleSwitch(getSupportFragmentManager(), type, accounts, loginJid, true);
    }

    public void showPermissionRationale(PermissionDeniedException e) {
        PermissionUtil.showRationaleDialog(this, e, getResources().getString(R.string.permission_cameraAudio));
    }
    
    /**
     * Dismisses the progress dialog that showLoading opened.
     */
    public void onRefresh() {
        dismissProgress();
    }
    
    /**
     * Progress is dismissed before the switch, so every code, including ones passed to super, ends
     * any waiting dialog.
     */
    @Override
    public void handleMsgBean(AtomMsgIDBean msg, int kind) {
        dismissProgress();
        switch (kind) {
            // Shows the server text unless it is empty or exactly the anchor-login success text.
            case 13:
                if (!"主播登录成功".equals(msg.getMsg())) {
                    if (StringUtil.isNotEmpty(msg.getMsg())) {
                        ToastUtil.show(msg.getMsg());
                    }
                }
                break;
            // Zero eligible roles shows a toast, one role starts live directly, and more than one
            // opens the picker with page type 2, first row selected, centred on ll_root.
            case 100: {
                int size = roleAccounts.size();
                if (size == 0) {
                    ToastUtil.show("抱歉您当前无法进行开播");
                } else if (size == 1) {
                    startLive(roleAccounts.get(0).getCnMaster());
                } else if (size > 1) {
                    listPopup = new AccountPopupWindow(activity, this, "选择账号开播", roleAccounts, roleItemClickListener);
                    listPopup.setSelectedIndex(0);
                    listPopup.setPageType(2);
                    listPopup.showAtLocation((View) findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
                }
                break;
            }
            // Natural-layout success; returns early if userDetail is null.
            case MSG_USER_DETAIL_SUCCESS:
                if (userDetail == null) {
                    return;
                }
                loadImage(userDetail.getHeadPortrait(), R.drawable.chat_icon_role_default_circle, headImage, 0);
                String userName = userDetail.getRoleName();
                // Names longer than 16 characters are cut: a 20-character name shows its first 16
                // characters plus "...".
                if (StringUtil.isNotEmpty(userName) && userName.length() > 16) {
                    userName = userName.substring(0, 16) + "...";
                }
                userNameText.setText(userName);
                integralText.setText(String.valueOf(userDetail.getCode()));
                if (userDetail.getSex() == 2) {
                    sexImage.setImageResource(R.drawable.df_girl);
                } else {
                    sexImage.setImageResource(R.drawable.df_boy);
                }
                wealthText.setText("" + userDetail.getWealthLevel());
                break;
            // "succ" with a loaded userDetail fills the game-role rows and redraws the badges; any
            // other text is a failure shown as a toast, with a fixed fallback when it is empty.
            case MSG_LOAD_USER_DETAIL_FAIL:
                String imsg = msg.getMsg();
                // These views exist only in the game-role layout, which is the only layout that
                // posts "succ".
                if ("succ".equals(imsg) && null != userDetail) {
                    userNameText.setText(userDetail.getRoleName());
                    levelText.setText("Lv." + userDetail.getRoleLevel() + "   " + userDetail.getMenpaiName() +
                            "   装备" + userDetail.getEquipmentScore() + "分");
                    vipLevelText.setText("" + userDetail.getTLVipLevel());
                    wealthText.setText("" + userDetail.getWealthLevel());
                    yuanbaoText.setText("" + userDetail.getYuanbaoRemaind());
                    favoriteCoinText.setText("" + userDetail.getXinyibiRemaind());
                    integralText.setText(String.valueOf(userDetail.getCode()));
                    showActivityTags();
                } else {
                    if (StringUtil.isNotEmpty(msg.getMsg())) {
                        ToastUtil.show(msg.getMsg());
                    } else {
                        ToastUtil.show("数据获取失败");
                    }
                }
                break;
            case MSG_LOAD_TAILLIGHT:
                showActivityTags();
                break;
            // Shows the stored amount on "SUCCESS" and a failure label otherwise.
            case LOAD_SURPLUSMONEY_FAIL:
                if ("SUCCESS".equals(msg.getMsg())) {
                    walletText.setText("" + surplusAmount);
                } else {
                    walletText.setText("查询失败");
                }
                break;
            // Opens the dialog only when "Success" arrives and the cache is complete; the codes
            // "noStart" and "endActivity" get their own toasts, and anything else gets the generic
            // failure toast.
            case MSG_LOAD_SIGNINFO_FAIL:
                String data = msg.getMsg();
                if ("Success".equals(data) && signActivity != null && signActivity.awardList != null
                        && signActivity.signInfo != null) {
                    showSignDialog();
                } else if ("endActivity".equals(data)) {
                    ToastUtil.show("签到活动已经结束");
                } else if ("noStart".equals(data)) {
                    ToastUtil.show("签到活动未开始");
                } else {
                    ToastUtil.show("数据获取失败");
                }
                break;
            default:
                super.handleMsgBean(msg, kind);
        }
    }
    
    @Override
    public void onEventReceived(LiveEvent event) {
    
    }
    
    
    /**
     * false shows push_switch_on and true shows push_switch_off; onClick passes the new stored
     * value.
     */
    public void setMsgRemindSwitch(boolean isOpen) {
        if (!isOpen) {
            msgRemindSwitch.setImageResource(R.drawable.push_switch_on);
        } else {
            msgRemindSwitch.setImageResource(R.drawable.push_switch_off);
        }
    }
    
    /**
     * Posts the auth parameters and redirect path to the auth endpoint and parses the sign data.
     * Response code "0" caches the data with the session id, "4" means not started and "5" means
     * ended. Results are posted only when isRequest is true, so the start-up prefetch stays quiet.
     */
    public final void requestSignInfo(final boolean isRequest) {
        // Once the data is cached, no new request is made.
        if (signActivity != null)
            return;
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String from = "CYJ_SIGN";
                    String authCode = LiveApi.getAuthCode(PersonalCenterActivity.this, from);
                    // An empty code or "99" fails this step, and this failure is posted whatever
                    // isRequest is.
                    if (StringUtil.isEmpty(authCode) || "99".equals(authCode)) {
                        handler.obtainMessage(MSG_LOAD_SIGNINFO_FAIL, "Fail").sendToTarget();
                        return;
                    }
                    // cyjId must split into at least three parts: [0] is sent as zworld, [1] as
                    // guidH and [2] as guidL.
                    String[] uniqueId = StringUtil.parseRoleIds(cyjId);
                    if (uniqueId == null || uniqueId.length < 3) {
                        if (isRequest)
                            handler.obtainMessage(MSG_LOAD_SIGNINFO_FAIL, "Fail").sendToTarget();
                        return;
                    }
                    // The sign query itself is reached through the redirect_uri parameter of this
                    // auth URL.
                    String url = ConstantValue.getHost() + "/auth/toAuth2.0.aspx";
                    List<MNameValuePair> pairs = new ArrayList<>();
                    pairs.add(new MNameValuePair("uid", ImEventType.currentUser.getCyjId()));
                    pairs.add(new MNameValuePair("auth_code", authCode));
                    pairs.add(new MNameValuePair("from", from));
                    pairs.add(new MNameValuePair("redirect_uri", "/sign_xc/querySignActivity.aspx"));
                    pairs.add(new MNameValuePair("cnmaster", roleCnMaster));
                    pairs.add(new MNameValuePair("guidH", uniqueId[1]));
                    pairs.add(new MNameValuePair("guidL", uniqueId[2]));
                    pairs.add(new MNameValuePair("zworld", uniqueId[0]));
                    pairs.add(new MNameValuePair("show", "1"));
                    HttpRet httpRet = MUrl.sendPostRequest(url, pairs, "", "");
                    JSONObject object = new JSONObject(httpRet.getmRetContent());
                    String errorCode = object.optString("code");
                    // signActivity is assigned on this worker thread before "Success" is posted,
                    // so the handler's completeness check sees it.
                    if ("0".equals(errorCode)) {
                        JsonConverter gson = new JsonConverter();
                        signActivity = gson.fromJson(object.optString("data"), SignActivityBeen.class);
                        signActivity.mSession = httpRet.getmSessionId();
                        // On the quiet prefetch the data is cached with no message, so the next
                        // tap opens the dialog at once.
                        if (isRequest)
                            handler.obtainMessage(MSG_LOAD_SIGNINFO_FAIL, "Success").sendToTarget();
                    } else if ("4".equals(errorCode)) {
                        if (isRequest)
                            handler.obtainMessage(MSG_LOAD_SIGNINFO_FAIL, "noStart").sendToTarget();
                    } else if ("5".equals(errorCode)) {
                        if (isRequest)
                            handler.obtainMessage(MSG_LOAD_SIGNINFO_FAIL, "endActivity").sendToTarget();
                    } else {
                        if (isRequest)
                            handler.obtainMessage(MSG_LOAD_SIGNINFO_FAIL, "Fail").sendToTarget();
                    }
                    
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (isRequest)
                        handler.obtainMessage(MSG_LOAD_SIGNINFO_FAIL, "Fail").sendToTarget();
                }
            }
        });
    }
    
    /**
     * Label for the shop row, set in initViews.
     */
    public final String getMallName() {
        return "商城";
    }
    
    /**
     * A missing extra leaves its field null.
     */
    public final void readIntentExtras(Intent intent) {
        roleAvatarUrl = intent.getStringExtra("RoleInfoAvatar");
        roleName = intent.getStringExtra("RoleInfoName");
        clientType = intent.getStringExtra("clientType");
        // Read from AppSettings, not from the intent; requestSignInfo parses it later.
        cyjId = AppSettings.getRoleGuid();
        roleCnMaster = intent.getStringExtra("roleCnMaster");
        cookieName = intent.getStringExtra("cookieName");
        sessionId = intent.getStringExtra("tlxcSid");
    }
}
