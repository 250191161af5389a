/*
 * Hosts the app's main tabs by laying a bottom tab bar over a full-screen fragment container. Each
 * tab's fragment is created the first time it is shown and is only shown or hidden after that. The
 * selected tag is kept in currentTag across recreation and new intents. A tab can be chosen by the
 * intent, by a tap on the bar (onInterceptTab) or by EventBus events. Other events rebuild the
 * chat tab when the game changes, refresh the chat unread badge, fetch the forum token and close
 * the screen on logout. The static currentActivity exposes the live instance, and chatCallbacks
 * queues work from any thread for the UI thread.
 */
package com.ixraro.zzb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixraro.basemodule.common.ActivityLifecycleObserver;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.entity.event.comm.GetBBSTokenEvent;
import com.ixraro.entity.event.comm.GetRegLoaderEvent;
import com.ixraro.entity.event.comm.LogOutEvent;
import com.ixraro.entity.event.comm.MainTabChangedEvent;
import com.ixraro.entity.event.comm.RefreshIMMsgCountEvent;
import com.ixraro.entity.event.comm.SwitchMainTabEvent;
import com.ixraro.entity.event.comm.SwitchTabPositionEvent;
import com.ixraro.entity.event.comm.TabHeightChangedEvent;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.AcceptAreaTouchView;
import com.ixraro.view.custom.TabLayoutView;
import com.ixraro.view.custom.TabView;
import com.ixraro.zzb.appplate.AppHomePageFragment;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.TabData;
import com.ixraro.zzb.gameassistant.GameAssistantFragment;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AccountHelper;
import unnamed.ConfigStore;
import unnamed.ConfirmPopupDialog;
import unnamed.CyjApi;
import unnamed.GameSettings;
import unnamed.NetworkUtil;
import unnamed.ScreenUtil;
import unnamed.UnreadManager;

/**
 * The home screen: the tab bar (TabLayoutView, one TabView per tab) over the fragment the tab
 * shows: the home page (AppHomePageFragment, tag "tag_home"), the live hall (FragmentCxgHome,
 * "tag_live"), information (Fragment_Info_new, "tag_discovery"), the strategy guide
 * (FragmentStrategyGuide, "tag_strategy_guide"), chat (Fragment_ChatNew, "tag_chat_circle"; for
 * game 3 the game assistant, GameAssistantFragment, "tag_game_assistant") and the user's own page
 * (Fragment_My, "tag_my").
 * <p>
 * The intent extra "openWhich" or a SwitchMainTabEvent picks the tab; an Intent in the extra
 * "realIntent" is started on top (notifications route through here).
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener,
        TabLayoutView.OnTabInterceptListener {

    /**
     * Each tag is both the tab's key in tags and the fragment-manager tag of its page, so showTab
     * can find an existing page by it.
     */
    public static final String TAG_HOME = "tag_home";
    public static final String TAG_LIVE = "tag_live";
    public static final String TAG_INFO = "tag_discovery";
    public static final String TAG_STRATEGY = "tag_strategy_guide";
    public static final String TAG_CHAT = "tag_chat_circle";
    public static final String TAG_GAME_ASSISTANT = "tag_game_assistant";
    public static final String TAG_MY = "tag_my";

    /**
     * Set in onCreate and cleared in onDestroy, but only while it still points at that instance.
     */
    private static MainTabActivity currentActivity;

    public DBLogic dbLogic;
    public ConfirmPopupDialog popupWindow;
    /**
     * The code that the popup's OK button passes to NetworkUtil.openLink; only
     * showTopPopupWithType sets it.
     */
    public int requestCode;
    /**
     * Null until the first showTab; saved under "currentTag" in the instance state and read back
     * in onCreate.
     */
    public String currentTag;
    public RelativeLayout rootLayout;
    public TabLayoutView tabLayout;
    /** 当前游戏的页签：游戏3的聊天页签是游戏助手 */
    public final List<String> tags = new ArrayList<String>();
    public AcceptAreaTouchView forceAuthView;
    /** 聊天js接口回调，由checkChatCallback在UI线程执行 */
    private final List<Runnable> chatCallbacks = new ArrayList<Runnable>();

    /** 当前的主页面；没有时为null */
    public static MainTabActivity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
        getLifecycle().addObserver(new ActivityLifecycleObserver(this));
        // The content view must exist before switchToTag, which needs tabLayout, the tags list and
        // the fragment container.
        setContentView(buildContentView());
        String tag = getIntent().getStringExtra("openWhich");
        // A saved tag wins over the intent's, so a recreated screen reopens the tab it was on;
        // with neither, home is shown. Fragments the system restores are found by tag in showTab,
        // so none is added twice.
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("currentTag", tag);
        }
        switchToTag(tag == null ? TAG_HOME : tag);
        // Registered after the first tab is shown, so no handler runs before a page exists.
        EventBus.getDefault().register(this);
        // Started last, so the routed target opens over the main screen.
        startRealIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent, so the extra removed in startRealIntent stays
        // removed for it.
        setIntent(intent);
        String tag = intent.getStringExtra("openWhich");
        // Without "openWhich" the current tab stays as it is.
        if (tag != null) {
            switchToTag(tag);
        }
        startRealIntent(intent);
    }

    /** 回到主页面时重算聊天角标（在聊天页读过的消息已清掉） */
    @Override
    public void onResume() {
        super.onResume();
        onRefreshIMMsgCount(new RefreshIMMsgCountEvent(true));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentTag", currentTag);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        dismissTabPopup();
        if (dbLogic != null) {
            // Closes the database that getDbLogic opened lazily.
            dbLogic.close();
            dbLogic = null;
        }
        // A newer instance may already have set itself in its onCreate before this one is
        // destroyed, and that reference must stay.
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    private void startRealIntent(Intent intent) {
        Parcelable real = intent.getParcelableExtra("realIntent");
        if (real instanceof Intent) {
            // The extra is removed before starting, so the same target is not started again when
            // onCreate runs with this intent after a recreation.
            intent.removeExtra("realIntent");
            startActivity((Intent) real);
        }
    }

    private View buildContentView() {
        rootLayout = new RelativeLayout(this);
        rootLayout.setId(R.id.rl_root_main_tab);

        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_fragment_container);
        // The container is added first, so the bar and any later views draw above the pages.
        rootLayout.addView(container, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The bar lies over the pages' bottom, which they keep free by the tab height.
        int height = getResources().getDimensionPixelSize(R.dimen.tab_layout_height);
        tabLayout = new TabLayoutView(this);
        tabLayout.setBackgroundColor(Color.WHITE);
        tabLayout.setOnTabLayoutClickListener(this);
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootLayout.addView(tabLayout, barParams);
        // Stored in ScreenUtil and posted sticky, so subscribers that register later with sticky
        // delivery still get the bar height.
        ScreenUtil.setTabHeight(height);
        EventBus.getDefault().postSticky(new TabHeightChangedEvent(height));
        buildTabs();
        return rootLayout;
    }

    /** 按当前游戏建页签 */
    public final void buildTabs() {
        String chatTag = GameSettings.getGameId() == 3 ? TAG_GAME_ASSISTANT : TAG_CHAT;
        // Returns early when the current game's chat tab is already present, so a game change that
        // keeps the same kind of chat tab leaves the bar alone. For example, going from one game
        // other than 3 to another keeps "tag_chat_circle" and does nothing, while going to game 3
        // rebuilds the bar with "tag_game_assistant".
        if (tags.contains(chatTag)) {
            return;
        }
        tags.clear();
        ArrayList<TabData> tabDatas = new ArrayList<TabData>();
        String[] all = {TAG_HOME, TAG_LIVE, TAG_INFO, TAG_STRATEGY, chatTag, TAG_MY};
        // icons runs parallel to all, index for index, and only the chat slot changes with the
        // game.
        int[] icons = {R.drawable.main_tab_home, R.drawable.main_tab_live, R.drawable.main_tab_discovery,
                R.drawable.main_tab_strategy, TAG_CHAT.equals(chatTag) ? R.drawable.main_tab_circle : R.drawable.main_tab_game,
                R.drawable.main_tab_my};
        for (int i = 0; i < all.length; i++) {
            tags.add(all[i]);
            tabDatas.add(new TabData(all[i], icons[i], 0, false));
        }
        tabLayout.setTabDatas(tabDatas);
        for (TabView tabView : tabLayout.getTabViews()) {
            tabView.setTag(tabView.getTabData().getTag());
        }
    }

    /** 游戏3的聊天页签是游戏助手，其他游戏是聊天圈；未知的tag切到首页 */
    public final String normalizeTag(String tag) {
        if (TAG_CHAT.equals(tag) || TAG_GAME_ASSISTANT.equals(tag)) {
            // Maps either chat tag to whichever of the two this game's tabs hold; for example, a
            // request for "tag_chat_circle" while game 3 is on opens "tag_game_assistant".
            return tags.contains(TAG_CHAT) ? TAG_CHAT : TAG_GAME_ASSISTANT;
        }
        // Null and unknown tags give home, since contains is false for them.
        return tags.contains(tag) ? tag : TAG_HOME;
    }

    private static Fragment createFragment(String tag) {
        if (TAG_LIVE.equals(tag)) {
            return new com.ixraro.zzb.livehall.home.FragmentCxgHome();
        } else if (TAG_INFO.equals(tag)) {
            return new Fragment_Info_new();
        } else if (TAG_STRATEGY.equals(tag)) {
            return new FragmentStrategyGuide();
        } else if (TAG_CHAT.equals(tag)) {
            return new Fragment_ChatNew();
        } else if (TAG_GAME_ASSISTANT.equals(tag)) {
            return new GameAssistantFragment();
        } else if (TAG_MY.equals(tag)) {
            return new Fragment_My();
        }
        // TAG_HOME and any tag not matched above get the home page.
        return new AppHomePageFragment();
    }

    /** 聊天页签的未读数：各会话未读数之和（UnreadManager），为0时清掉角标；needInitCount时先从会话表重读 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshIMMsgCount(RefreshIMMsgCountEvent event) {
        if (event.isNeedInitCount()) {
            UnreadManager.getInstance().refresh();
        }
        int count = 0;
        for (int n : UnreadManager.getInstance().unreadCounts.values()) {
            count += n;
        }
        // For example, unread counts of 2 and 3 show a badge of 5, while no conversations or all
        // zeros hide it.
        if (count > 0) {
            // normalizeTag(TAG_CHAT) picks whichever chat tab the current game has.
            tabLayout.showTabBadgeByTag(normalizeTag(TAG_CHAT), count);
        } else {
            tabLayout.hideTabBadgeByTag(normalizeTag(TAG_CHAT), 0);
        }
    }

    /** 切换到tag对应的页签 */
    public void switchToTag(String tag) {
        tag = normalizeTag(tag);
        showTab(tag);
        // The bar entry is chosen by its index in tags, which is the same order buildTabs gave the
        // bar.
        tabLayout.selectTab(tags.indexOf(tag));
    }

    /** 页签被点选：显示它的页面 */
    @Override
    public boolean onInterceptTab(TabData tabData) {
        showTab(tabData.getTag());
        return true;
    }

    public final void showTab(String tag) {
        String oldTag = currentTag;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only pages in the container are shown or hidden; fragments with other ids are left as
        // they are.
        for (Fragment f : fm.getFragments()) {
            if (f.getId() != R.id.fl_fragment_container) {
                continue;
            }
            if (tag.equals(f.getTag())) {
                ft.show(f);
            } else {
                ft.hide(f);
                // Hidden pages lose the user-visible hint so they can tell they are off screen;
                // the target gets it after the commit.
                if (f.getUserVisibleHint()) {
                    f.setUserVisibleHint(false);
                }
            }
        }
        Fragment target = fm.findFragmentByTag(tag);
        // A page is created on its first visit only and is then kept hidden and reused, so its
        // state survives tab switches.
        if (target == null) {
            target = createFragment(tag);
            ft.add(R.id.fl_fragment_container, target, tag);
        }
        // commitAllowingStateLoss lets a switch from an event or a new intent go through after the
        // state was saved, where commit would throw; such a change may be lost if the activity is
        // later restored.
        ft.commitAllowingStateLoss();
        target.setUserVisibleHint(true);
        currentTag = tag;
        // No MainTabChangedEvent is posted for the first tab shown (oldTag null) or when the same
        // tab is chosen again.
        if (oldTag != null && !oldTag.equals(tag)) {
            EventBus.getDefault().post(new MainTabChangedEvent(oldTag, tag));
        }
    }

    /** 切换页签的通知；带页面内位置时，页面建好后转给它 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchMainTab(SwitchMainTabEvent event) {
        switchToTag(event.fragmentTag);
        if (!TextUtils.isEmpty(event.inFragmentPosition)) {
            // Runs the queued add now, so a page shown for the first time has been added before
            // the in-page position is posted.
            getSupportFragmentManager().executePendingTransactions();
            EventBus.getDefault().post(new SwitchTabPositionEvent(event.inFragmentPosition));
        }
    }

    /** 切换了游戏：聊天页签随游戏换成聊天圈或游戏助手 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGameChanged(GameInfoEvent event) {
        // buildTabs swaps the chat tab only if the new game needs the other kind. switchToTag then
        // normalizes currentTag, so a screen that was on the old chat tab lands on the new one,
        // which is created on demand.
        buildTabs();
        switchToTag(currentTag);
    }

    /** 退出登录（设置页的退出、被踢下线的确定）：主页面随之关闭，登录页返回时不再回到它 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogOutEvent event) {
        finish();
    }

    /** 取论坛的token：向服务器取当前游戏账号的论坛token与论坛用户id并保存 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetBbsToken(GetBBSTokenEvent event) {
        CyjUserBean user = CYSecurity_Application.getAppInstance().getCyjUser();
        final String cnMaster = AccountHelper.getToken();
        // Without a signed-in user or a stored token, nothing is requested.
        if (user == null || TextUtils.isEmpty(cnMaster)) {
            return;
        }
        CyjApi.getBbsToken(this, user.getCyjId(), cnMaster).subscribe(resp -> {
            // Only status 0 with data and a non-empty access token is stored; any other answer, or
            // an error, stores and posts nothing.
            if (resp.getStatus() == 0 && resp.getData() != null && !TextUtils.isEmpty(resp.getData().access_token)) {
                // kept under the account's cnMaster (BaseFragment, CYSwitchAccountList) and its login (Fragment_Info_new)
                for (String key : new String[]{cnMaster, AccountHelper.getUserId()}) {
                    ConfigStore.setBbsToken(key, resp.getData().access_token);
                    ConfigStore.setBbsRegister(key, resp.getData().uid);
                }
                // Posted once, after both keys hold the token and the uid.
                EventBus.getDefault().post(new GetRegLoaderEvent());
            }
        }, e -> {
        });
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public DBLogic getDbLogic() {
        // Created on first use; onDestroy closes it and sets it back to null.
        if (dbLogic == null) {
            dbLogic = new DBLogic(this);
        }
        return dbLogic;
    }

    /** 盖在页面上、拦截触摸的强制认证层；第一次取时加到页面上，默认隐藏 */
    public AcceptAreaTouchView getForceAuthView() {
        if (forceAuthView == null) {
            forceAuthView = new AcceptAreaTouchView(this);
            forceAuthView.setVisibility(View.GONE);
            // Added after the container and the tab bar, so it lies above both when it is made
            // visible.
            rootLayout.addView(forceAuthView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return forceAuthView;
    }

    public void showTopPopup(View.OnClickListener l, String txt, String tip, int rootResId) {
        // Any popup already showing is dismissed first, so popupWindow always refers to the one on
        // screen.
        dismissTabPopup();
        popupWindow = new ConfirmPopupDialog(this, l, txt, tip);
        View root = findViewById(rootResId);
        // Falls back to the window's decor view when rootResId is not in this layout.
        if (root == null) {
            root = getWindow().getDecorView();
        }
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void showTopPopupWithType(View.OnClickListener l, String txt, String tip, int rootResId, int code) {
        // Sets the code that OK passes to NetworkUtil.openLink; showTopPopup alone keeps the
        // previous code.
        requestCode = code;
        showTopPopup(l, txt, tip, rootResId);
    }

    public void dismissTabPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void dismissSharePopup() {
        // Closes the same popupWindow as dismissTabPopup.
        dismissTabPopup();
    }

    /** 登记一个聊天js接口回调，下次checkChatCallback时执行 */
    public void addChatCallback(Runnable callback) {
        // Locked because callbacks may be added from other threads while checkChatCallback drains
        // the list.
        synchronized (chatCallbacks) {
            chatCallbacks.add(callback);
        }
    }

    /** 在UI线程执行已登记的聊天js接口回调；可在任意线程调用 */
    public void checkChatCallback() {
        final List<Runnable> pending;
        synchronized (chatCallbacks) {
            if (chatCallbacks.isEmpty()) {
                return;
            }
            // The batch is copied and cleared under the lock and then run without it. Each
            // callback therefore runs once, and callbacks added in the meantime wait for the next
            // call.
            pending = new ArrayList<Runnable>(chatCallbacks);
            chatCallbacks.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (Runnable r : pending) {
                    r.run();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles the popup's buttons when this activity is the listener given to showTopPopup:
        // cancel closes the popup, and OK closes it and opens the link for requestCode.
        if (id == R.id.bt_cancel) {
            dismissTabPopup();
        } else if (id == R.id.bt_Ok) {
            dismissTabPopup();
            NetworkUtil.openLink(this, requestCode);
        }
    }
}
