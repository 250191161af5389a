package com.ixraro.zzb;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.basemodule.common.ActivityLifecycleObserver;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.imgetc.ImgFileDirectoryActivity;
import com.ixraro.zzb.login.LoginActivity;

import java.lang.ref.WeakReference;

import unnamed.ActivityLauncher;
import unnamed.AvatarUploader;
import unnamed.ConfirmPopupDialog;
import unnamed.ContactManager;
import unnamed.CyjApi;
import io.reactivex.Observable;
import unnamed.DialogHelper;
import unnamed.EventTracker2;
import unnamed.GlobalState;
import unnamed.ImageLoader2;
import unnamed.ImageSourcePopup;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.RosterChangeListener;
import unnamed.ToastUtil;

/**
 * Base of the app's screens. Subclasses set layoutResId (or layoutId), pageName, titleText and the
 * other title-bar fields before calling super.onCreate, which reads them: it sets the content
 * view, fills the title bar (R.id.layout_title), and sends a logged-out user to the login page
 * when requireLogin is set.
 * <p>
 * Background work reports to the UI thread through {@link #eventHandler}: each message reaches
 * {@link #handleMsgBean(AtomMsgIDBean, int)} with its what, its obj wrapped in an AtomMsgIDBean
 * (a String becomes both msg and value).
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    /** 出错（what 28）后关闭页面 */
    public static final int FLAG_FINISH_ON_ERROR = 1;
    /** 修改成功（what 27）后关闭页面 */
    public static final int FLAG_FINISH_ON_UPDATE = 2;
    public static final int PAGE_STYLE_DEFAULT = 1;
    public static final int BACK_ICON_RES = R.drawable.icon_back;

    // ---- set by subclasses before super.onCreate ----
    public int layoutResId;
    public int layoutId;
    public String pageName;
    public String titleText;
    public String title;
    public String pageTitle;
    public String helpButtonText;
    public String helpText;
    public String rightButtonText;
    public int helpIconRes;
    /** Other names pages use for the title, layout, page name and right icon (same meaning). */
    public String titleName;
    public String toolbarTitle;
    public String subTitle;
    public String statName;
    public String categaryName;
    public int contentLayout;
    public int rightButtonRes;
    public int rightIconId;
    public String rightIconName;
    /** false hides the title bar */
    public boolean showTitleBar = true;
    public float textSize;
    public int backIconRes;
    public int pageStyle = PAGE_STYLE_DEFAULT;
    /** 标题栏样式 */
    public int titleMode;
    /** 未登录时是否跳转登录页 */
    public boolean requireLogin = true;
    /** 是否显示新手引导 */
    public boolean showGuide = true;
    public int finishFlags;
    /** 待显示的网络提示框类型；-1 表示没有 */
    public int dialogType = -1;

    // ---- set by onCreate ----
    public BaseActivity hostActivity;
    public Activity activity;
    public Context context;
    public CYSecurity_Application app;
    public CYSecurity_Application userSession;
    public CYSecurity_Application application;
    public CYSecurity_Application userManager;
    public CYSecurity_Application userCenter;
    public CYSecurity_Application accountManager;
    public DialogHelper loadingHelper;
    /** The same DialogHelper under the other names pages use for it. */
    public DialogHelper uiHelper;
    public DialogHelper uiUtil;
    public DialogHelper noticeUtil;
    public DialogHelper appUtil;
    public DialogHelper appHelper;
    public CYSecurity_Application loginManager;
    public Dialog loadingDialog;
    public ConfirmPopupDialog sharePopup;
    public int requestCode;
    public DBLogic dbLogic;

    /** 选择头像/图片：来源弹窗和拍照、选图、裁剪、上传 */
    public AvatarUploader avatarPicker;
    public ImageSourcePopup avatarPopup;

    public RelativeLayout titleLayout;
    public TextView titleTextView;
    public ImageView backButton;
    public ImageView helpIcon;
    public Button helpButton;
    public ImageView titleIcon2;
    public View titleBar;
    public ConfirmPopupDialog tipDialog;
    public Context appContext;
    public Activity mActivity;
    public final Handler mainHandler;
    public final Handler uiHandler;

    /** 结果从后台线程发到UI线程，由handleMsgBean处理 */
    public final Handler eventHandler = new EventHandler(this);
    public final Handler handler = eventHandler;

    {
        mainHandler = eventHandler;
        uiHandler = eventHandler;
    }

    public static class EventHandler extends Handler {
        public final WeakReference<BaseActivity> ref;

        public EventHandler(BaseActivity activity) {
            super(Looper.getMainLooper());
            ref = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity activity = ref.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            BaseActivity.dispatchMessage(activity, msg);
        }
    }

    public static void dispatchMessage(BaseActivity activity, Message msg) {
        activity.handleMsgBean(toMsgBean(msg.obj), msg.what);
    }

    public static AtomMsgIDBean toMsgBean(Object obj) {
        if (obj instanceof AtomMsgIDBean) {
            return (AtomMsgIDBean) obj;
        }
        if (obj == null || obj instanceof String) {
            return new AtomMsgIDBean((String) obj, (String) obj, 0);
        }
        return new AtomMsgIDBean(obj);
    }

    /**
     * Default handling of results: 9 shows the message in a dialog; 50 and 65 (session lost)
     * ask the user to sign in again; 27 is a success, toasted, and closes the page under
     * FLAG_FINISH_ON_UPDATE; other codes toast their message (35, an expired code, posted bare,
     * its own), and 13 and 28 close the page under FLAG_FINISH_ON_ERROR.
     */
    public void handleMsgBean(AtomMsgIDBean msgBean, int what) {
        handleImMessage(msgBean, what);
    }

    /** The default handling of handleMsgBean (see there); 25 is an uploaded avatar. */
    public void handleImMessage(AtomMsgIDBean msgBean, int what) {
        dismissLoading();
        if (what == 25) {
            onAvatarChanged();
            return;
        }
        String msg = msgBean == null ? null : msgBean.getMsg();
        switch (what) {
            case 9:
                if (!TextUtils.isEmpty(msg)) {
                    loadingHelper.showMessage(msg, false, false, null);
                }
                break;
            case 50:
            case 65:
                loadingHelper.showRestartDialog();
                break;
            case 27:
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
                if ((finishFlags & FLAG_FINISH_ON_UPDATE) != 0) {
                    finish();
                }
                break;
            default:
                if (TextUtils.isEmpty(msg) && what == 35) {
                    msg = getString(R.string.StrNewRet35);
                }
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.show(msg);
                }
                if ((what == 13 || what == 28) && (finishFlags & FLAG_FINISH_ON_ERROR) != 0) {
                    finish();
                }
                break;
        }
    }

    /** Lets every screen register with the event bus; screens add their own @Subscribe methods. */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onDefaultEvent(com.ixraro.entity.event.comm.DefaultEvent event) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screens receive the events their @Subscribe methods name while they exist (as BaseFragment's pages do).
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        hostActivity = this;
        activity = this;
        mActivity = this;
        context = this;
        appContext = getApplicationContext();
        if (pageName == null) {
            pageName = statName != null ? statName : categaryName;
        }
        app = (CYSecurity_Application) getApplication();
        userSession = app;
        application = app;
        userManager = app;
        userCenter = app;
        accountManager = app;
        loadingHelper = new DialogHelper(this);
        uiHelper = loadingHelper;
        uiUtil = loadingHelper;
        noticeUtil = loadingHelper;
        appUtil = loadingHelper;
        appHelper = loadingHelper;
        loginManager = app;
        getLifecycle().addObserver(new ActivityLifecycleObserver(this));

        if (requireLogin && !isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        int layout = layoutResId != 0 ? layoutResId : (layoutId != 0 ? layoutId : contentLayout);
        if (layout != 0) {
            layoutResId = layout;
            setContentView(layout);
            initTitleBar();
        }
    }

    /** Whether the signed-in user has a cyj account; if not, asks to complete it and opens that page. */
    public boolean checkCyjBinding() {
        String cyjId = app.getCyjUser().getCyjId();
        if (!TextUtils.isEmpty(cyjId) && !"0".equals(cyjId)) {
            return true;
        }
        ToastUtil.show("请先完善账号信息");
        startActivity(ZZBUtil.getCompleteInfoIntent(this, 2));
        return false;
    }

    private static String firstNonNull(String... values) {
        for (String v : values) {
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** 当前是否有已登录的账号 */
    public boolean isLoggedIn() {
        if (GlobalState.isLoggedOut) {
            return false;
        }
        String cyjId = app.getCyjUser().getCyjId();
        return !TextUtils.isEmpty(cyjId) && !"0".equals(cyjId);
    }

    /** 读取标题栏控件并按子类设置的字段填充；页面没有标题栏时什么也不做 */
    public void initTitleBar() {
        View bar = findViewById(R.id.layout_title);
        if (!(bar instanceof RelativeLayout)) {
            return;
        }
        titleLayout = (RelativeLayout) bar;
        titleBar = bar;
        if (!showTitleBar) {
            bar.setVisibility(View.GONE);
        }
        titleTextView = (TextView) titleLayout.findViewById(R.id.tv_titleName);
        String text = firstNonNull(titleText, title, pageTitle, titleName, toolbarTitle, subTitle);
        if (titleTextView != null && text != null) {
            titleTextView.setText(text);
        }
        backButton = (ImageView) titleLayout.findViewById(R.id.bt_backbtn);
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            if (backIconRes != 0) {
                backButton.setImageResource(backIconRes);
            }
            backButton.setOnClickListener(this);
        }
        titleIcon2 = (ImageView) titleLayout.findViewById(R.id.iv_titleIcon2);
        helpButton = (Button) titleLayout.findViewById(R.id.bt_helpbtn_new);
        String buttonText = helpButtonText != null ? helpButtonText
                : (rightButtonText != null ? rightButtonText : helpText);
        if (helpButton != null) {
            helpButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(buttonText)) {
                helpButton.setVisibility(View.VISIBLE);
                helpButton.setText(buttonText);
            }
        }
        helpIcon = (ImageView) titleLayout.findViewById(R.id.bt_helpbtn);
        if (helpIcon != null) {
            helpIcon.setOnClickListener(this);
            int icon = helpIconRes != 0 ? helpIconRes : (rightButtonRes != 0 ? rightButtonRes : rightIconId);
            if (icon != 0) {
                helpIcon.setVisibility(View.VISIBLE);
                helpIcon.setImageResource(icon);
            }
        }
    }

    /** Shows the screen in front the text of a chat server's own error (cyj_err), as the packet handler broadcasts it. */
    public final BroadcastReceiver noteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtil.show(intent.getStringExtra("msg"));
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(noteReceiver, new IntentFilter("com.ixraro.asmack.show.note"));
        if (pageName != null) {
            EventTracker2.onPageStart(this, pageName);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(noteReceiver);
        if (pageName != null) {
            EventTracker2.onPageEnd(this, pageName);
        }
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        eventHandler.removeCallbacksAndMessages(null);
        dismissPopup();
        dismissLoadingDialog();
        if (dbLogic != null) {
            dbLogic.close();
            dbLogic = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_backbtn) {
            finish();
        } else if (id == R.id.bt_cancel) {
            dismissPopup();
        } else if (id == R.id.bt_Ok) {
            dismissPopup();
            NetworkUtil.openLink(this, requestCode);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // ---- database ----

    public unnamed.DatabaseHelper getDbHelper() {
        return getDbLogic().getDbHelper();
    }

    public DBLogic getDbLogic() {
        if (dbLogic == null) {
            dbLogic = new DBLogic(this);
        }
        return dbLogic;
    }

    // ---- loading ----

    public void showLoading3() {
        showLoadingMessage("加载中...");
    }

    public void showLoading() {
        showLoadingMessage("数据加载中");
    }

    public void showLoadingDialog() {
        showLoadingMessage("数据加载中");
    }

    public void showProgress() {
        showLoadingMessage("加载中...");
    }

    public void showLoadingMessage(String message) {
        if (isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        loadingDialog = loadingHelper.createLoadingDialog(this, message);
        loadingDialog.show();
    }

    public void dismissLoading() {
        dismissLoadingDialog();
    }

    public void hideLoadingDialog() {
        dismissLoadingDialog();
    }

    public void showProgressDialog(boolean cancelable) {
        showLoading(cancelable);
    }

    public void showWaiting() {
        showLoading3();
    }

    public void setLoadingEnabled(boolean enabled) {
        setLoading(enabled);
    }

    public void showAlert(String msg) {
        loadingHelper.showMessage(msg, false, false, null);
    }

    public void hideLoading3() {
        dismissLoadingDialog();
    }

    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    public void dismissProgress() {
        dismissLoadingDialog();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    // ---- confirm popup (its buttons bt_cancel / bt_Ok come back to onClick) ----

    public void showTopPopup(View.OnClickListener l, String txt, String tip, int rootResId) {
        dismissPopup();
        sharePopup = new ConfirmPopupDialog(this, l, txt, tip);
        tipDialog = sharePopup;
        View root = findViewById(rootResId);
        if (root == null) {
            root = getWindow().getDecorView();
        }
        sharePopup.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void showTopPopupWithType(View.OnClickListener l, String txt, String tip, int rootResId, int code) {
        this.requestCode = code;
        showTopPopup(l, txt, tip, rootResId);
    }

    public void showTipDialog(View.OnClickListener l, String txt, String tip, int rootResId, int code) {
        showTopPopupWithType(l, txt, tip, rootResId, code);
    }

    public void showNoticeDialog(View.OnClickListener l, String txt, String tip, int rootResId, int code) {
        showTopPopupWithType(l, txt, tip, rootResId, code);
    }

    public void showConfirmDialog(View.OnClickListener l, String txt, String tip, int rootResId) {
        showTopPopup(l, txt, tip, rootResId);
    }

    public void dismissPopup() {
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    public void dismissTipDialog() {
        dismissPopup();
    }

    public void dismissConfirmDialog() {
        dismissPopup();
    }

    public void showHintDialog(View.OnClickListener l, String txt, String tip, int rootResId, int code) {
        showTopPopupWithType(l, txt, tip, rootResId, code);
    }

    public void showLoginNoticeDialog(View.OnClickListener l, String txt, String tip, int rootResId,
                                      boolean cancelable, int code) {
        showTopPopupWithType(l, txt, tip, rootResId, code);
        sharePopup.setFocusable(cancelable);
        sharePopup.update();
    }

    public void dismissSharePopup() {
        dismissPopup();
    }

    /** The confirm popup with its confirm button reading confirmText. */
    public void showTopPopupWithText(View.OnClickListener l, String txt, String tip, String confirmText) {
        showTopPopup(l, txt, tip, 0);
        sharePopup.setConfirmText(confirmText);
    }

    // ---- title bar ----

    public void setTitle2(String text) {
        titleText = text;
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }

    public void setTitleText(String text) {
        setTitle2(text);
    }

    public void setTitleTextColor(int color) {
        if (titleTextView != null) {
            titleTextView.setTextColor(color);
        }
    }

    public float getTitleTextSize() {
        return DialogHelper.getTitleTextSize();
    }

    public void setHelpButtonText(String text) {
        helpButtonText = text;
        if (helpButton != null) {
            helpButton.setText(text);
            helpButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setHelpButtonEnabled(boolean enabled) {
        if (helpButton != null) {
            helpButton.setEnabled(enabled);
        }
    }

    public void setRightButtonText(String text) {
        setHelpButtonText(text);
    }

    public void setRightText(String text) {
        setHelpButtonText(text);
    }

    /** Shows or hides the whole title bar. */
    public void setTitleBarOption(boolean visible) {
        setTitleBarVisible(visible);
    }

    /** Whether this page shows the title bar; read by pages that hide it. */
    public boolean shouldShowTitle() {
        return true;
    }

    public void initWindow() {
        setStatusBarTransparent();
    }

    public void setStatusBar() {
        setStatusBarTransparent();
    }

    public void initStatusBar() {
        setStatusBarTransparent();
    }

    /** Dark status bar icons (for light pages) when dark is true. */
    public void setStatusBarStyle(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /** Lays the page under a transparent status bar. */
    public void setStatusBarTransparent() {
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Pages have no swipe-to-close here; kept for the pages that turn it off. */
    public void setSwipeBackEnabled(boolean enabled) {
        swipeBackEnabled = enabled;
    }

    public boolean swipeBackEnabled = true;

    public unnamed.SwipeBackDelegate swipeBackDelegate;

    /** The swipe-to-close layout of a page that asks for it; wraps the content on first use. */
    public com.ixraro.zzb.swipeback.SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackDelegate == null) {
            swipeBackDelegate = new unnamed.SwipeBackDelegate(this);
            swipeBackDelegate.onActivityCreate();
            swipeBackDelegate.onPostCreate();
        }
        return swipeBackDelegate.getSwipeBackLayout();
    }

    public void setHelpButtonVisible(boolean visible) {
        if (helpButton != null) {
            helpButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setHelpIconVisible(boolean visible) {
        if (helpIcon != null) {
            helpIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackButtonImage(int resId) {
        if (backButton != null) {
            backButton.setImageResource(resId);
        }
    }

    public void setBackButtonVisible(boolean visible) {
        if (backButton != null) {
            backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleLayout != null) {
            titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitleVisible(boolean visible) {
        setTitleBarVisible(visible);
    }

    public void setTitleIcon2Resource(int resId) {
        if (titleIcon2 != null) {
            titleIcon2.setImageResource(resId);
            titleIcon2.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleIcon2() {
        if (titleIcon2 != null) {
            titleIcon2.setVisibility(View.GONE);
        }
    }

    // ---- web page requests (see ActivityJsCallJava) ----

    /** A person was tapped in a web page: opens the person's home page (content: cyj id or jid). */
    public void clickPerson(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ActivityLauncher.openPersonHomeForResult(this, content.startsWith("cyj_") ? content : "cyj_" + content);
    }

    /** Title bar color from a web page ("#rrggbb"). */
    public void setTitleBarColor(String color) {
        if (titleLayout == null) {
            return;
        }
        try {
            titleLayout.setBackgroundColor(android.graphics.Color.parseColor(color.startsWith("#") ? color : "#" + color));
        } catch (IllegalArgumentException e) {
            Logger.error("BaseActivity", "bad title color " + color);
        }
    }

    /** Shows the share entry (the title bar's right button, which the web activity shares from). */
    public void setShareVisible(boolean visible) {
        setHelpButtonVisible(visible);
    }

    /** The right icon of the title bar, with its layout. */
    public void setHelpIconWithParams(int resId, android.view.ViewGroup.LayoutParams params) {
        if (helpIcon != null) {
            helpIcon.setImageResource(resId);
            helpIcon.setLayoutParams(params);
            helpIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setNavigationLeftImageOnClickListener(View.OnClickListener listener) {
        if (backButton != null) {
            backButton.setOnClickListener(listener);
        }
    }

    public void setNavigationRightButtonOnClickListener(View.OnClickListener listener) {
        if (helpButton != null) {
            helpButton.setOnClickListener(listener);
        }
    }

    // ---- chat, friends and codes (shared by the user / chat / scan screens) ----

    /** Opens the chat with a user (jid "cyj_..."). */
    public void openChat(int auth, String jid, String name, boolean derect) {
        com.ixraro.asmack.bean.XmppChatListBean chat = new com.ixraro.asmack.bean.XmppChatListBean(jid);
        chat.setUsername(name);
        chat.setAuth(auth);
        chat.setJidFrom(GlobalState.lastAccount);
        ActivityLauncher.openChat(this, chat, derect);
    }

    /** Opens the chat with a friend just added. */
    public void openChatWithNewFriend(com.ixraro.asmack.bean.XmppUserBean user, boolean derect) {
        com.ixraro.asmack.bean.XmppChatListBean chat = new com.ixraro.asmack.bean.XmppChatListBean(user.getJid());
        chat.setUsername(user.getNickName());
        chat.setHeadimg(user.getUserHead());
        chat.setAuth(user.getAuth());
        chat.setJidFrom(GlobalState.lastAccount);
        ActivityLauncher.openChat(this, chat, derect);
    }

    /**
     * Opens the chat of a room, with draft text and the name shown (the room's own when none);
     * a room the user is not in (affiliation none) opens its join screen instead.
     */
    public void openRoomChat(com.ixraro.asmack.bean.XmppRoomBean room, String draft, String name) {
        if ("none".equals(room.getAffiliation())) {
            startActivity(new Intent(this, CYSecurity_JoinQun.class).putExtra("userbean", room));
            return;
        }
        Intent intent = new Intent(this, com.ixraro.asmack.activity.CYChat_RoomChat.class);
        intent.putExtra("jidFrom", GlobalState.lastAccount);
        intent.putExtra("userId", room.getJid());
        intent.putExtra("username", TextUtils.isEmpty(name) ? room.getName() : name);
        intent.putExtra("userhead", room.getAvatar());
        intent.putExtra("caogao", draft);
        intent.putExtra("derect", true);
        startActivity(intent);
    }

    /** Opens the chat of the room with the id (its jid), named name. */
    public void openGroupChat(String roomJid, String name) {
        Intent intent = new Intent(this, com.ixraro.asmack.activity.CYChat_RoomChat.class);
        intent.putExtra("jidFrom", GlobalState.lastAccount);
        intent.putExtra("userId", roomJid);
        intent.putExtra("username", name);
        intent.putExtra("caogao", "");
        intent.putExtra("derect", true);
        startActivity(intent);
    }

    /** Opens the home page of the user with the cyj id. */
    public void openFriendHome(String cyjId) {
        clickPerson(cyjId);
    }

    /**
     * Asks to add user as a friend (relation: how the user was found, or the greeting the
     * verification screen sends; source: the page). The outcome goes to handler as 1000: "ok"
     * added, "verify" the user asks for a verification message first, else "fail". The
     * verification screen's (source 4) goes as 13 with the server's text once sent, else 28: the
     * messages that screen closes on.
     */
    public void addContact(final Handler handler, final String relation,
                           final com.ixraro.asmack.bean.XmppUserBean user, final String source) {
        showLoading3();
        final CyjUserBeanRef me = new CyjUserBeanRef(app.getCyjUser());
        final boolean verification = "4".equals(source);
        CyjApi.operateFriend(this, "1", me.cyjId, user.getNumberId(), relation,
                ZZBUtil.getSign(this, me.userId), me.token, source)
                .subscribe(resp -> {
                    dismissLoading();
                    if (verification) {
                        handler.obtainMessage(resp.isSuccess() ? 13 : 28, resp.getMsg(resp.isSuccess() ? "好友申请已发送" : "添加好友失败，请稍后再试")).sendToTarget();
                    } else {
                        if (resp.isSuccess()) {
                            // the new friend joins the stored friends as a roster addition does, with the name and head its user holds
                            // (as the contact store keeps a fetched user; one without a name is fetched), and the friend list reads them again
                            if (!TextUtils.isEmpty(user.getNickName())) ContactManager.getInstance().storeEntry(user.getJid(), user.getMemoryUserBean());
                            new RosterChangeListener(this, null, null).entriesAdded(java.util.Collections.singleton(user.getNumberId()));
                        }
                        handler.obtainMessage(1000, resp.isSuccess() ? "ok" : resp.getRet() == 2 ? "verify" : "fail").sendToTarget();
                    }
                }, e -> {
                    dismissLoading();
                    handler.obtainMessage(verification ? 28 : 1000, verification ? "添加好友失败，请稍后再试" : "fail").sendToTarget();
                });
    }

    /** The signed-in account's ids, read once for a request. */
    public static final class CyjUserBeanRef {
        public final String cyjId;
        public final String userId;
        public final String token;

        public CyjUserBeanRef(com.ixraro.zzb.bean.CyjUserBean user) {
            cyjId = user.getCyjId();
            userId = user.getUserId();
            token = user.getToken();
        }
    }

    /**
     * Loads the album of the user (viewed by viewerId) and posts it as message 66 (the picture
     * URLs as strewObj); a failure posts its code and message. Blocks: call off the main thread
     * or not, the request runs on the request threads.
     */
    public void queryAndSendStrew(final String userId, final String viewerId) {
        unnamed.ApiObservable.EXECUTOR.execute(() -> {
            AtomRetBean result;
            try {
                String body = CyjApi.post(new unnamed.ApiObservable.CallHandle(this), "user/album",
                        "cyjId", userId, "viewerId", viewerId);
                result = ZZBUtil.parseAlbumResponse(body);
            } catch (Exception e) {
                result = new AtomRetBean(28, "相册查询失败，请稍候再试", false);
            }
            if (result != null && result.getRet() == 27) {
                eventHandler.obtainMessage(66, new AtomMsgIDBean(result.getStrewObj())).sendToTarget();
            } else if (result != null) {
                eventHandler.obtainMessage(result.getRet(), result.getMsg()).sendToTarget();
            }
        });
    }

    /**
     * A scanned code: account codes (log in, bind) open the scan operation page; other web
     * addresses open in the browser page; the app's own codes (a user or a group) are looked up
     * and come back as message 27 with the ScanQRResponse, a code the lookup refuses as 28 with
     * its text.
     */
    public void handleScanResult(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.contains("login") || text.contains("ckbind")) {
            Intent intent = new Intent(this, Activity_ScanManager.class);
            intent.putExtra("QRCode", text);
            startActivity(intent);
            return;
        }
        if (android.webkit.URLUtil.isNetworkUrl(text) && !ZZBUtil.isWhitelistedUrl(text)) {
            ActivityLauncher.openWebPage(this, text, "");
            return;
        }
        final String cyjId = app.getCyjUser().getCyjId();
        CyjApi.<com.ixraro.entity.ScanQRResponse>call(this, "im/scanQr", h -> CyjApi.parse(
                CyjApi.post(h, "im/scanQr", "qrcode", text, "cyjId", cyjId), com.ixraro.entity.ScanQRResponse.class))
                .subscribe(resp -> eventHandler.obtainMessage(resp.isSuccess() ? 27 : 28, resp.isSuccess()
                                ? new AtomMsgIDBean(resp) : resp.getMsg()).sendToTarget(),
                        e -> eventHandler.obtainMessage(28, "获取信息失败，请稍后再试！").sendToTarget());
    }

    // ---- views ----

    public TextView findTextView(int id) {
        return (TextView) findViewById(id);
    }

    public ImageView findImageView(int id) {
        return (ImageView) findViewById(id);
    }

    public ListView findListView(int id) {
        return (ListView) findViewById(id);
    }

    public void showToast(String text) {
        ToastUtil.show(text);
    }

    /** 显示图片：url为空时显示defaultRes */
    public void showStatusIcon(String url, int defaultRes, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
        } else {
            ImageLoader2.displayImage(this, url, defaultRes, imageView);
        }
    }

    /** 显示圆角为radius的图片：url为空时显示defaultRes */
    public void showStatusIconWithFlag(String url, int defaultRes, ImageView imageView, int radius) {
        if (imageView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultRes);
        } else {
            ImageLoader2.displayRoundImage(this, url, defaultRes, imageView, radius);
        }
    }

    public void showImage(String url, int defaultRes, ImageView imageView) {
        showStatusIcon(url, defaultRes, imageView);
    }

    public void loadImage(String url, int defaultRes, ImageView imageView, int radius) {
        showStatusIconWithFlag(url, defaultRes, imageView, radius);
    }

    /**
     * Sends an account operation (type, its data) to the server ("account/operate") with the
     * current dynamic password. The answer (RetAOperate, ZZBRET) is read by
     * ZZBUtil.parseAccountOperateResponse and reaches handleMsgBean with its ret as what; a
     * success is first handed to handleOperation and to onLoadResult(type, the answer's ZZBRET).
     * A certify-phone request's success (10, whose ZZBRET is the account's certified phone, ""
     * when none) opens the phone page, Account_IdentifyPhone, on that phone.
     */
    public void accountOperate(final String title, final int type, final String data) {
        showLoading3();
        final String otp = ZZBUtil.generateCurrentOtp();
        final String cyjId = app.getCyjUser().getCyjId();
        CyjApi.<AtomRetBean>call(this, "account/operate", h -> {
            String body = CyjApi.post(h, "account/operate", "operate", type, "data", data,
                    "title", title, "cyjId", cyjId, "otp", otp);
            AtomRetBean bean = CyjApi.atom(body);
            org.json.JSONObject json = new org.json.JSONObject(body);
            bean.setRetAOperate(json.has("RetAOperate") ? json.optString("RetAOperate")
                    : json.optString("retAOperate", String.valueOf(bean.getRet())));
            return bean;
        }).subscribe(bean -> postOperateResult(type, ZZBUtil.parseAccountOperateResponse(this, bean, type)),
                e -> postOperateResult(type, ZZBUtil.parseAccountOperateResponse(this, null, type)));
    }

    private void postOperateResult(int type, AtomRetBean result) {
        if (result.getRet() == 27) {
            handleOperation(27, result.getMsg());
            onLoadResult(type, result.getMsg());
            if (type == 10) {
                startActivity(new Intent(this, Account_IdentifyPhone.class).putExtra("data", result.getMsg()));
            }
        }
        AtomMsgIDBean msg = new AtomMsgIDBean(result.getMsg(), result.getMsg(), result.getExtraid());
        msg.strewObj = result.getStrewObj();
        eventHandler.obtainMessage(result.getRet(), msg).sendToTarget();
    }

    /** The captcha the last account request's answer asked for (isVerifyCode 1), read by the screen's captcha dialog. */
    public int isVerifyCode;
    public String verifyCodeImage, verifyCodeKey, sendType;

    /** The request behind sendAccountRequest: by default the account operation; screens route their own extraids. */
    public Observable<AtomRetBean> requestAccountOperation(Context context, int extraid, String data) {
        final String otp = ZZBUtil.generateCurrentOtp();
        final String cyjId = app.getCyjUser().getCyjId();
        return CyjApi.call(context, "account/operate", h -> CyjApi.operateAtom(CyjApi.post(h, "account/operate",
                "operate", extraid, "data", data, "cyjId", cyjId, "otp", otp)));
    }

    /**
     * Sends account request extraid (title names it) and hands its answer, read by
     * ZZBUtil.parseAccountOperateResponse, to handleMsgBean: a success as the extraid itself (11 and 12,
     * the phone bound, as 1000); a captcha asked for by a code sent to the bound phone (13) as 96,
     * to a new phone as 91; anything else as its ret.
     */
    public void sendAccountRequest(String title, int extraid, String data) {
        showLoading3();
        requestAccountOperation(this, extraid, data).subscribe(bean -> postAccountResult(extraid, bean),
                e -> postAccountResult(extraid, null));
    }

    private void postAccountResult(int extraid, AtomRetBean bean) {
        AtomRetBean result = ZZBUtil.parseAccountOperateResponse(this, bean, extraid);
        int what = result.getRet();
        if (what == 27) {
            what = extraid == 11 || extraid == 12 ? 1000 : extraid;
        } else if (what == 91) {
            isVerifyCode = result.isVerifyCode;
            verifyCodeImage = result.verifyCodeImage;
            verifyCodeKey = result.verifyCodeKey;
            sendType = result.sendType;
            what = extraid == 13 ? 96 : 91;
        }
        eventHandler.obtainMessage(what, new AtomMsgIDBean(result.getMsg(), result.getMsg(), result.getExtraid())).sendToTarget();
    }

    /** An account operation succeeded with the server's answer bean (for example a page to open). */
    public void handleOperation(int msgid, String bean) {
    }

    /** An account operation succeeded (the result message 27 that follows is where screens act on it). */
    public void onAccountOperated() {
    }

    /** The uploaded avatar (avatarPicker.getImageUrl()) is ready. */
    public void onAvatarChanged() {
    }

    /** A background load of requestCode ended with result ("success" / "fail" / data). */
    public void onLoadResult(int requestCode, String result) {
    }

    /** Refreshes the page after a change; by default the loading indicator goes away. */
    public void refreshView() {
        dismissLoading();
    }

    /** Loads the page again from the start. */
    public void reloadData() {
        recreate();
    }

    public void setLoadingVisible(boolean visible) {
        setLoading(visible);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            showLoading3();
        } else {
            dismissLoading();
        }
    }

    public void showLoading(boolean cancelable) {
        showLoading();
        if (loadingDialog != null) {
            loadingDialog.setCancelable(cancelable);
        }
    }

    public void setPopupType(int type) {
        setDialogType(type);
    }

    public int getPopupType() {
        return getDialogType();
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public int getDialogType() {
        return dialogType;
    }

    public Handler getEventHandler() {
        return eventHandler;
    }

    // ---- avatar / picture picking ----

    /** Offers camera or album for a picture of uploadType, cropped to size x size and uploaded. */
    public void showAvatarOptions(int rootId, String uploadType, int size) {
        showAvatarPicker(rootId, uploadType, size, false);
    }

    /** As showAvatarOptions; localOnly keeps the picture on the device (no upload). */
    public void showAvatarPicker(int rootId, String uploadType, int size, boolean localOnly) {
        avatarPicker = new AvatarUploader(this, uploadType, size, localOnly);
        avatarPopup = new ImageSourcePopup(this, uploadType, new ImageSourcePopup.ImageSourceListener() {
            @Override
            public void onPictureSelected(String type) {
                BaseActivity.this.onPictureSelected(type);
            }

            @Override
            public void onCameraSelected(String type) {
                BaseActivity.this.onCameraSelected(type);
            }
        });
        onDataReady();
        View root = findViewById(rootId);
        if (root == null) {
            root = getWindow().getDecorView();
        }
        avatarPopup.showAtLocation(root, Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
    }

    /** Called once the picture source popup exists, before it shows. */
    public void onDataReady() {
    }

    public void onPictureSelected(String type) {
        if (avatarPopup != null) {
            avatarPopup.dismiss();
        }
        if ("personal_photo_album".equals(type)) {
            // The album picks several pictures; size is the number already held.
            startActivityForResult(new Intent(this, ImgFileDirectoryActivity.class).putExtra("imgNum", avatarPicker.getOutputSize()), 14);
        } else {
            avatarPicker.openGallery();
        }
    }

    public void onCameraSelected(String type) {
        if (avatarPopup != null) {
            avatarPopup.dismiss();
        }
        avatarPicker.openCamera();
    }

    /** Steps of the picture picking: 13 photo taken, 18 picture picked, 1 cropped. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (avatarPicker == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 13) {
            avatarPicker.cropCapturedPhoto();
        } else if (requestCode == 18 && data != null) {
            avatarPicker.handlePickedIntent(data);
        } else if (requestCode == 1 && data != null) {
            avatarPicker.handleActivityResult(data);
        }
    }
}
