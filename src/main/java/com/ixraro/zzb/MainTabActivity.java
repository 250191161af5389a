package com.ixraro.zzb;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixraro.basemodule.common.ActivityLifecycleObserver;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.AcceptAreaTouchView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmPopupDialog;
import unnamed.NetworkUtil;

/**
 * The home screen: a tab host of the security page (Fragment_Aq, tag "tag_home"), chat
 * (Fragment_ChatNew, "tag_chat_circle" / "tag_game_assistant"), information (Fragment_Info_new,
 * "tag_discovery"), the user's own page (Fragment_My, "tag_my") and the live hall (FragmentCxgHome,
 * "tag_live").
 * <p>
 * The intent extra "openWhich" picks the tab; an Intent in the extra "realIntent" is started on
 * top (notifications route through here).
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

    public static final String TAG_HOME = "tag_home";
    public static final String TAG_CHAT = "tag_chat_circle";
    public static final String TAG_INFO = "tag_discovery";
    public static final String TAG_MY = "tag_my";
    public static final String TAG_LIVE = "tag_live";

    private static final String[] TAGS = {TAG_HOME, TAG_CHAT, TAG_INFO, TAG_MY, TAG_LIVE};
    private static final String[] TAB_NAMES = {"安全", "聊天", "资讯", "我的", "直播"};

    private static MainTabActivity currentActivity;

    public DBLogic dbLogic;
    public ConfirmPopupDialog popupWindow;
    public int requestCode;
    public String currentTag;
    public FrameLayout rootLayout;
    public final TextView[] tabViews = new TextView[TAGS.length];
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
        setContentView(buildContentView());
        String tag = getIntent().getStringExtra("openWhich");
        if (savedInstanceState != null) {
            tag = savedInstanceState.getString("currentTag", tag);
        }
        switchToTag(tag == null ? TAG_HOME : tag);
        startRealIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String tag = intent.getStringExtra("openWhich");
        if (tag != null) {
            switchToTag(tag);
        }
        startRealIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentTag", currentTag);
    }

    @Override
    public void onDestroy() {
        dismissTabPopup();
        if (dbLogic != null) {
            dbLogic.close();
            dbLogic = null;
        }
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    private void startRealIntent(Intent intent) {
        Parcelable real = intent.getParcelableExtra("realIntent");
        if (real instanceof Intent) {
            intent.removeExtra("realIntent");
            startActivity((Intent) real);
        }
    }

    private View buildContentView() {
        rootLayout = new FrameLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);

        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_fragment_container);
        column.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(Color.WHITE);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TAGS.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(TAB_NAMES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(TAGS[i]);
            tab.setOnClickListener(this);
            tabViews[i] = tab;
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, height, 1f));
        }
        column.addView(tabBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        rootLayout.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    private static String normalizeTag(String tag) {
        if ("tag_game_assistant".equals(tag)) {
            return TAG_CHAT;
        }
        for (String t : TAGS) {
            if (t.equals(tag)) {
                return t;
            }
        }
        return TAG_HOME;
    }

    private static Fragment createFragment(String tag) {
        if (TAG_CHAT.equals(tag)) {
            return new Fragment_ChatNew();
        } else if (TAG_INFO.equals(tag)) {
            return new Fragment_Info_new();
        } else if (TAG_MY.equals(tag)) {
            return new Fragment_My();
        } else if (TAG_LIVE.equals(tag)) {
            return new com.ixraro.zzb.livehall.home.FragmentCxgHome();
        }
        return new Fragment_Aq();
    }

    /** 切换到tag对应的页签；未知的tag切到首页 */
    public void switchToTag(String tag) {
        tag = normalizeTag(tag);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (String t : TAGS) {
            Fragment f = fm.findFragmentByTag(t);
            if (f == null) {
                continue;
            }
            if (t.equals(tag)) {
                ft.show(f);
            } else {
                ft.hide(f);
                if (f.getUserVisibleHint()) {
                    f.setUserVisibleHint(false);
                }
            }
        }
        Fragment target = fm.findFragmentByTag(tag);
        if (target == null) {
            target = createFragment(tag);
            ft.add(R.id.fl_fragment_container, target, tag);
        }
        ft.commitAllowingStateLoss();
        target.setUserVisibleHint(true);
        currentTag = tag;
        for (TextView tab : tabViews) {
            if (tab != null) {
                tab.setSelected(tag.equals(tab.getTag()));
                tab.setTextColor(tag.equals(tab.getTag()) ? Color.parseColor("#ff6d14") : Color.parseColor("#999999"));
            }
        }
    }

    public String getCurrentTag() {
        return currentTag;
    }

    public DBLogic getDbLogic() {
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
            rootLayout.addView(forceAuthView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return forceAuthView;
    }

    public void showTopPopup(View.OnClickListener l, String txt, String tip, int rootResId) {
        dismissTabPopup();
        popupWindow = new ConfirmPopupDialog(this, l, txt, tip);
        View root = findViewById(rootResId);
        if (root == null) {
            root = getWindow().getDecorView();
        }
        popupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void showTopPopupWithType(View.OnClickListener l, String txt, String tip, int rootResId, int code) {
        requestCode = code;
        showTopPopup(l, txt, tip, rootResId);
    }

    public void dismissTabPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void dismissSharePopup() {
        dismissTabPopup();
    }

    /** 登记一个聊天js接口回调，下次checkChatCallback时执行 */
    public void addChatCallback(Runnable callback) {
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
        Object tag = v.getTag();
        if (tag instanceof String) {
            switchToTag((String) tag);
            return;
        }
        int id = v.getId();
        if (id == R.id.bt_cancel) {
            dismissTabPopup();
        } else if (id == R.id.bt_Ok) {
            dismissTabPopup();
            NetworkUtil.openLink(this, requestCode);
        }
    }
}
