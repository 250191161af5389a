/*
 * Splash screen that runs the privacy-agreement flow, shows a launch image and then routes to the
 * next screen. The cached image and settings show first, and a network config may replace them.
 * After the user agrees, startSplash posts switchRunnable after keepTime milliseconds.
 * switchActivity then picks one destination (welcome, login, password, game switch or main tab)
 * and finishes. Tapping the image opens a web page and pauses the switch until onActivityResult.
 * Tapping skip switches at once. A failed login check sets kickedOut or sends WHAT_KICKED_OUT to
 * LaunchHandler, which clears the user and opens login after a delay.
 */
package com.ixraro.zzb;

import unnamed.UserManager;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixraro.entity.LaunchCofigBean;
import com.ixraro.mqtt.MqttPushService;
import com.ixraro.zb.UiUtil;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.wxapi.CyjWebActivity;
import com.tencent.smtt.sdk.URLUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ClickUtil;
import unnamed.ImageTransition;
import unnamed.AppUtils;
import unnamed.EventStream;
import unnamed.PrefsUtil;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;
import unnamed.DialogHelper;
import unnamed.DialogHelper2;
import unnamed.ConfigStore;
import unnamed.AppInfo;
import unnamed.GameSettings;
import unnamed.LaunchImageHelper;
import unnamed.ImageLoader;
import unnamed.UpdatePrefs;
import unnamed.ActivityLauncher;
import unnamed.PermissionTipUtil;
import unnamed.RxSchedulers;
import unnamed.SimpleImageTarget;
import unnamed.ActivityStack;
import unnamed.ThreadPools;
import unnamed.CyjApi;
import unnamed.DeviceChecker;
import unnamed.ContactManager;
import unnamed.GlobalState;
import unnamed.EventTracker2;

/** 启屏页 */
public class CYSecurity_AndroidActivity extends BaseActivity {

    /**
     * Message code sent to LaunchHandler when the login is found invalid; onKickedOutMessage
     * handles no other code.
     */
    private static final int WHAT_KICKED_OUT = 20260920;

    /**
     * Posts switchRunnable and carries WHAT_KICKED_OUT messages; onDestroy clears everything
     * queued on it.
     */
    public Handler handler = new LaunchHandler(this);

    public ImageView launchImageView;
    public Button skipButton;

    /**
     * Splash delay in milliseconds; loadCachedLaunch and applyLaunchConfig overwrite it, and
     * startSplash reads it when posting.
     */
    public int keepTime = 2000;
    /**
     * An empty value makes a tap on the launch image do nothing.
     */
    public String jumpUrl = "";
    public String pageTitle;
    /**
     * Cleared while the web page opened from the launch image is showing, so a delayed
     * switchRunnable that still fires does not leave this screen.
     */
    public boolean readyToSwitch = true;

    /**
     * Cleared after the first onStart so the privacy check runs once per instance, not on every
     * return to the foreground.
     */
    public boolean firstStart = true;
    // 标记用户是否被踢
    public boolean kickedOut = false;

    public LaunchCofigBean.DataBean launchConfig;
    public SharedPreferences prefs;
    public long startTime;

    /**
     * Static, so it lasts for the whole process: once the user has agreed or been checked, later
     * instances take the update-check branch.
     */
    public static boolean updateChecked = false;

    /**
     * Every delayed switch goes through this runnable so that removeCallbacks can cancel it by
     * reference.
     */
    public Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (readyToSwitch) {
                switchActivity();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window flags and the cutout mode are set before super.onCreate, before any content is
        // laid out.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // Assigned before super.onCreate so they are already set when the base class's onCreate
        // runs.
        layoutResId = R.layout.layout_main;
        pageName = "启屏页";
        requireLogin = false;
        showGuide = false;
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences(LaunchImageHelper.launchTag, MODE_PRIVATE);
        // 修改沉浸式状态栏
        StatusBarUtil.setImmersive(this);

        // Starts the token check early so its result can arrive before switchActivity reads
        // kickedOut.
        if (ConfigStore.isLoginValid()) {
            // 检测用户被踢
            checkKickedOut();
        }

        // 初始化控件
        initViews();
        // 加载启屏配置
        loadLaunchConfig();
    }

    public final void initViews() {
        launchImageView = findViewById(R.id.iv_launch_net);
        launchImageView.setOnClickListener(this);
        skipButton = findViewById(R.id.bt_skip);
        skipButton.setOnClickListener(this);
    }

    // 加载启屏配置
    public final void loadLaunchConfig() {
        // 加载启屏缓存
        loadCachedLaunch();
        // Without network, the cached image and settings stay, and the image-password request is
        // skipped too, so ConfigStore keeps its earlier value.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            return;
        }

        // The cache is shown first so the screen is not blank while this request runs; a good
        // response replaces it, and a bad status or an error wipes it.
        CyjApi.getLaunchConfig(this)
                .subscribe(response -> {
                    if (response.getStatus() == 0 && response.getData() != null) {
                        launchConfig = response.getData();
                        applyLaunchConfig(launchConfig);
                    } else {
                        clearLaunchCache();
                        if (launchImageView != null) {
                            launchImageView.setImageResource(R.drawable.backimg_copyright_bg);
                        }
                    }
                }, error -> {
                    clearLaunchCache();
                });

        // The stored image password later decides whether switchActivity opens the password
        // screen.
        CyjApi.requestImgPwd(this).subscribe(resp -> {
            if (resp.getStatus() == 0) {
                ConfigStore.setImgPwd(resp.getData());
            }
        });
    }

    // 加载缓存启屏
    public final void loadCachedLaunch() {

        Bitmap bitmap = null;
        // The same path is built in clearLaunchCache and applyLaunchConfig; all three must match
        // or the cache will not be found.
        String fileName = getCacheDir().getAbsolutePath() + "/launch" + LaunchImageHelper.launchImagePath;
        File file = new File(fileName);
        if (file.exists()) {
            // decodeFile gives null for an unreadable file, which falls through to the bundled
            // default image.
            bitmap = BitmapFactory.decodeFile(file.toString());
        }
        if (bitmap != null) {
            launchImageView.setImageBitmap(bitmap);
        } else {
            launchImageView.setImageResource(R.drawable.backimg_copyright_bg);
        }

        // With no saved values, the defaults are an empty jump URL and 2000 ms.
        jumpUrl = prefs.getString(LaunchImageHelper.topContentKey, "");
        keepTime = prefs.getInt(LaunchImageHelper.launchTimeKey, 2000);
        pageTitle = prefs.getString(LaunchImageHelper.titleKey, "");

    }

    // 清除缓存启屏
    public final void clearLaunchCache() {
        SharedPreferences.Editor editor = prefs.edit();
        // Each put is committed on its own; the jump URL is saved as null and the time reset to
        // 2000 ms.
        editor.putString(LaunchImageHelper.topContentKey, null).commit();
        editor.putInt(LaunchImageHelper.launchTimeKey, 2000).commit();

        String fileName = getCacheDir().getAbsolutePath() + "/launch" + LaunchImageHelper.launchImagePath;
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
        // Emptying the saved image URL makes the next applyLaunchConfig download the image again,
        // even if the URL has not changed.
        editor.putString(LaunchImageHelper.topImageKey, "").commit();
    }

    // 应用启屏配置，并在图片变化时下载缓存
    public final void applyLaunchConfig(LaunchCofigBean.DataBean config) {
        if (config == null) {
            return;
        }
        String mediaUrl = config.getMediaUrl();
        if (!TextUtils.isEmpty(mediaUrl)) {
            // Config time is in seconds. It is scaled and then clamped: 8 becomes 8000 and then
            // 5000, 0 becomes 300, and 2 stays 2000.
            int time = config.getKeepTime() * 1000;
            keepTime = time;
            // 停留时间限制在 300 ~ 5000 毫秒
            if (time > 5000) {
                keepTime = 5000;
            } else if (time < 300) {
                keepTime = 300;
            }
            int jumpType = config.getJumpType();
            // Only jump types 0 and 1 keep a URL. Any other type empties it, so taps are ignored,
            // and pageTitle keeps its earlier value.
            if (jumpType != 0 && jumpType != 1) {
                jumpUrl = "";
            } else {
                jumpUrl = config.getJumpUrl();
                pageTitle = config.getTitle();
            }
            SharedPreferences.Editor editor = prefs.edit();
            String cachedImageUrl = prefs.getString(LaunchImageHelper.topImageKey, "");
            String fileName = getCacheDir().getAbsolutePath() + "/launch" + LaunchImageHelper.launchImagePath;
            File file = new File(getCacheDir().getAbsolutePath() + "/launch" + LaunchImageHelper.launchImagePath);
            // The jump URL, time and title are saved before the image check, so they are stored
            // even when the download is skipped.
            editor.putString(LaunchImageHelper.topContentKey, jumpUrl).commit();
            editor.putInt(LaunchImageHelper.launchTimeKey, keepTime).commit();
            editor.putString(LaunchImageHelper.titleKey, pageTitle).commit();
            // No download is needed when the same URL was already saved and its file still exists.
            if (cachedImageUrl.equals(mediaUrl) && file.exists()) {
                return;
            }
            ImageLoader.with(CYSecurity_Application.getContext()).asBitmap().load(mediaUrl).into(new SimpleImageTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable ImageTransition<? super Bitmap> transition) {
                    if (bitmap != null) {
                        LaunchImageHelper.saveBitmapToFile(fileName, bitmap);
                        // The image URL is saved only after the file is written, so a failed load
                        // leaves the old URL and the next launch retries.
                        editor.putString(LaunchImageHelper.topImageKey, mediaUrl).commit();
                        launchImageView.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {}
            });
        } else {
            if (launchImageView != null) {
                launchImageView.setImageResource(R.drawable.backimg_copyright_bg);
            }
            clearLaunchCache();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (firstStart) {
            checkAppUpdate();
        }
        firstStart = false;
    }

    /**
     * 检测隐私协议更新
     */
    public final void checkAppUpdate() {

        int currentVersion = ConfigStore.getUserPrivacyVersion();
        // Already agreed or already checked: compare the server's privacy version with the stored
        // one. Otherwise, show the first-time agreement.
        if (updateChecked || ConfigStore.isAgreePrivacyAgreement()) {
            updateChecked = true;

            CyjApi.checkPrivacyUpdate(this, currentVersion)
                    .subscribe(resp -> {


                        if (resp.isSuccess() && resp.getData() != null) {
                            // Example: stored version 3 and server version 4 show the update
                            // dialog; 3 or lower goes straight to startSplash. Failed or empty
                            // responses also go on to startSplash.
                            if (resp.getData().getVersion() > currentVersion) {
                                // 需要更新，弹出更新提示
                                DialogHelper2.showUserPrivacyAgreementUpdateDialog(getSupportFragmentManager(), resp.getData().getText(), v -> {
                                    ConfigStore.setUserPrivacyVersion(resp.getData().getVersion());
                                    // 点击同意后
                                    startSplash();
                                });
                            } else {
                                // 不需要更新，直接开始启屏流程
                                startSplash();
                            }
                        } else {
                            // 请求失败，继续启屏流程
                            startSplash();
                        }
                    }, error -> {
                        // 请求失败，继续启屏流程
                        startSplash();
                    });
        } else {
            // 记录最新的隐私协议版本
            CyjApi.checkPrivacyUpdate(this, currentVersion)
                    .subscribe(resp -> {
                        // Runs alongside the dialog so that, after agreeing, the latest version is
                        // stored and the update dialog does not follow on a later launch.
                        if (resp.isSuccess() && resp.getData() != null) {
                            ConfigStore.setUserPrivacyVersion(resp.getData().getVersion());
                        }
                    });
            // 显示隐私协议对话框
            DialogHelper2.showUserPrivacyAgreementDialog(getSupportFragmentManager(), v -> {
                // Agreeing sets both flags, so later onStart calls in this process take the update
                // branch.
                updateChecked = true;
                ConfigStore.setAgreePrivacyAgreement(true);
                // 同意后开始启屏流程
                startSplash();
            });
        }
    }

    /** 开始启屏流程 */
    public final void startSplash() {
        // 开始统计
        CYSecurity_Application.startStatistics();
        EventTracker2.onLaunchStart();

        // 检测设备是否安全（root/模拟器）
        if (!checkDeviceSafe()) {
            finish();
            return;
        }

        // 显示跳过按钮
        skipButton.setVisibility(View.VISIBLE);
        // Marks when the splash became visible; the skip handler reports the time since then.
        startTime = SystemClock.elapsedRealtime();

        // 检查是否需要登录
        if (!ConfigStore.isLoginValid()) {
            // Logged-out users skip all user setup and only wait keepTime before switching.
            if (handler != null) {
                handler.postDelayed(switchRunnable, keepTime);
                return;
            }
        }

        // 保存当前用户
        ZZBUtil.saveCurrentUser(hostActivity);

        // saveCurrentUser may still leave no current user; then the flow only waits and switches,
        // as for logged-out users.
        if (GlobalState.currentUser == null) {
            if (handler != null) {
                handler.postDelayed(switchRunnable, keepTime);
                return;
            }
        }
        // 初始化用户状态
        UserManager.getUserList().clear();

        // 异步初始化用户缓存
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                ContactManager.getInstance(); // 初始化缓存
                // From API 23 phone-state access is a runtime permission, so phone info is read
                // only when granted; older versions grant it at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int status = ContextCompat.checkSelfPermission(CYSecurity_AndroidActivity.this,
                            Manifest.permission.READ_PHONE_STATE);
                    if (status == PackageManager.PERMISSION_GRANTED) {
                        AppInfo.initPhoneInfo();
                    }
                } else {
                    AppInfo.initPhoneInfo();
                }
                // Resets the MQTT retry counters before switchActivity starts the MQTT service.
                MqttPushService.setReconnectAttempts(0);
                MqttPushService.setFailCount(0);
            }
        });

        // 延迟后执行切换
        if (handler != null) {
            // The delay uses keepTime as it is now, so a config that arrives later does not change
            // a switch already posted.
            handler.postDelayed(switchRunnable, keepTime);
        }
    }

    /** 检测设备安全性 */
    public final boolean checkDeviceSafe() {
        // A failure shows a toast and returns false, and startSplash then finishes the activity.
        if (DeviceChecker.isRooted()) {
            // 检测root
            ToastUtil.show(R.string.app_not_support_root_device);
            return false;
        }
        if (DeviceChecker.isVirtualDevice(this, null)) {
            // 检测模拟器
            ToastUtil.show(R.string.app_not_support_virtual_device);
            return false;
        }
        return true;
    }

    /** 检测版本升级，返回是否需要显示欢迎页 */
    public final boolean checkVersionUpgrade() {
        // Read before any change: when it is false the welcome page is always shown, and when it
        // is true only for stored versions below 43.
        boolean oldWay = UpdatePrefs.isIfOpen();

        int ifNewVersion = UpdatePrefs.getIfNewVersion();
        // The steps compare the stored version with the current one. Example: stored 40, current
        // 76 runs both skin migrations and setOldUser, then stores 76. A stored version of 0 skips
        // setOldUser.
        if (ifNewVersion < 41) {
            // 兼容新春皮肤
            migrateSkinFromConfig();
        }
        int versionCode = AppInfo.getVersionCode();
        if (ifNewVersion < 76 && versionCode == 76) {
            migrateOldSkin();
        }
        if (ifNewVersion > 0 && ifNewVersion < 185) {
            PermissionTipUtil.setOldUser(true);
        }

        // The version is stored right after the migrations, so each one runs once per upgrade.
        if (versionCode > ifNewVersion) {
            ConfigStore.setBbsRegister2(false);
            ConfigStore.setPhoneInfoTime(0L);
            UpdatePrefs.setIfNewVersion(versionCode);

            // 检测用户是否在别处登录
            verifyLoginSession();
        }

        Logger.log("old ver code = " + ifNewVersion + "  new ver code = " + versionCode + " new ver name = " + AppInfo.getVersionName());
        Logger.log("渠道 BaiduMobAd_CHANNEL = " + AppInfo.getBaiduChannel());
        Logger.log("渠道 BUGLY_APP_CHANNEL = " + AppInfo.getBuglyChannel());

        if (!oldWay) {
            return true;
        }

        return ifNewVersion < 43;
    }

    /**
     * 验证用户登录状态
     */
    public final void verifyLoginSession() {
        if (!UiUtil.getInstance().isLoggedIn()) { // 未登录
            return;
        }
        // Needs a user with a non-empty id; the request also sends a one-time code and the saved
        // token.
        if (UserManager.getCurrentUser() != null && !AppUtils.isEmpty(UserManager.getCurrentUser().getCyjId())) {
            // 校验登录有效性
            CyjApi.verifyLogin(this, UserManager.getCurrentUser().getCyjId(),
                    ZZBUtil.generateOtp(getApplicationContext(), UserManager.getCurrentUser().getUserId()), UserManager.getCurrentUser().getToken())
                    .subscribe(resp -> {
                        int ret = resp.getRet();
                        switch (ret) {
                            case 0:
                                // 验证通过，不做任何处理
                                break;
                            // Only return code 50 acts, by sending WHAT_KICKED_OUT; code 0 and any
                            // other code are ignored.
                            case 50:
                                // token 失效，标记被踢
                                if (handler != null) {
                                    handler.obtainMessage(WHAT_KICKED_OUT, "").sendToTarget();
                                }
                                break;
                        }
                    });
        }
    }

    /** 切换到下一个 Activity */
    public final void switchActivity() {
        // 检测用户被踢
        Logger.log("cyj_http", "switchActivity kickedOut:" + kickedOut);
        // Returns without finishing; onKickedOutMessage finishes the activity after sending the
        // user to login.
        if (kickedOut) {
            if (handler != null) {
                handler.obtainMessage(WHAT_KICKED_OUT).sendToTarget();
                return;
            }
        }

        // The DialogHelper flags are reset before routing; only the password branch sets them
        // true.
        DialogHelper.defaultTrue = false;

        // 版本更新后，显示欢迎页
        if (checkVersionUpgrade()) {
            // The order decides precedence: welcome page, then login, then password, then game
            // switch, then main tab.
            ActivityLauncher.openWelcome(hostActivity);
            finish();
            return;
        }

        // 检查登录有效性
        if (!ConfigStore.isLoginValid()) {
            // Checked after the welcome page so logged-out users also see it after an upgrade.
            ActivityLauncher.openLoginWithOperation(this,3,1);
            finish();
            return;
        }

        // MQTT 消息推送
        MqttPushService.startMqttService();
        // 检查是否设置密码
        if (!TextUtils.isEmpty(ConfigStore.getImgPwd())) {
            // A non-empty stored image password sends the user to the password screen before any
            // other page.
            DialogHelper.defaultTrue = true;
            DialogHelper.defaultFalse = true;
            ActivityLauncher.openPassword(hostActivity, false);
        } else if (GameSettings.getGameId() < 0) {
            // 检查游戏选择
            ActivityLauncher.openGameSwitch(hostActivity);
        } else {
            // 进入主Tab
            if (ActivityStack.getInstance().findActivity(MainTabActivity.class) == null) {
                // Opens the main tab only if none is already in the stack, so it is not
                // duplicated; the cookie sync runs either way.
                ActivityLauncher.openMainTab(hostActivity, getIntent().getExtras());
            }
            CyjApi.bbsCookieSync("login").subscribe();
        }

        // Every branch that opens another screen also finishes this one.
        finish();
    }

    // 兼容旧版本的皮肤
    public final void migrateOldSkin() {
        int skin = ConfigStore.getCurSkin();
        // Only these four stored skin ids are replaced by the launch type id; every other id is
        // kept.
        if (skin == 13 || skin == 10 || skin == 1
                || skin == 2) {
            ConfigStore.setCurSkin(LaunchImageHelper.launchTypeId);
        }
    }

    public final void migrateSkinFromConfig() {
        String oldSkin;
        try {
            // Reads the old string setting; if the read throws, the launch type id is used.
            oldSkin = PrefsUtil.getString2("Config", "curSkin");
        } catch (Exception e) {
            ConfigStore.setCurSkin(LaunchImageHelper.launchTypeId);
            return;
        }
        // Each known file name maps to a fixed skin id, and any other value, including null, gets
        // the launch type id.
        if ("newyear.png".equals(oldSkin)) {
            ConfigStore.setCurSkin(2);
        } else if ("tlbb.png".equals(oldSkin)) {
            ConfigStore.setCurSkin(1);
        } else if ("hxsy.png".equals(oldSkin)) {
            ConfigStore.setCurSkin(3);
        } else if("eos.png".equals(oldSkin)) {
            ConfigStore.setCurSkin(4);
        } else if("dhsh.png".equals(oldSkin)) {
            ConfigStore.setCurSkin(5);
        } else if("ldj.png".equals(oldSkin)) {
            ConfigStore.setCurSkin(6);
        } else if("dpcq.png".equals(oldSkin)) {
            ConfigStore.setCurSkin(7);
        } else {
            ConfigStore.setCurSkin(LaunchImageHelper.launchTypeId);
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Covers the return from the web page opened by the image tap. readyToSwitch is restored
        // and the switch is posted with no delay.
        readyToSwitch = true;
        if (handler != null) {
            handler.post(switchRunnable);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_skip:
                // Fast repeated taps are ignored so switchActivity does not run twice.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (handler != null) {
                    // Cancels the pending delayed switch, which would otherwise run after this
                    // one.
                    handler.removeCallbacks(switchRunnable);
                }
                switchActivity();
                // Elapsed seconds use integer division: 2500 ms since startTime is reported as 2.
                EventTracker2.onSkipClick(1000001L, (SystemClock.elapsedRealtime() - startTime) / 1000);
                break;
            case R.id.iv_launch_net:
                EventTracker2.onLaunchImageClick(1000001L);
                // 跳转到web页面
                if (TextUtils.isEmpty(jumpUrl)) {
                    break;
                }
                // Only URLs that URLUtil accepts as network URLs open a page; other non-empty
                // values are ignored and the timer keeps running.
                if (URLUtil.isNetworkUrl(jumpUrl)) {
                    // The timer is cancelled so the splash does not switch while the page is
                    // showing; onActivityResult resumes it.
                    readyToSwitch = false;
                    if (handler != null) {
                        handler.removeCallbacks(switchRunnable);
                    }
                    Intent intent = new Intent(this, CyjWebActivity.class);
                    intent.putExtra("url", jumpUrl);
                    intent.putExtra("pageTitle", pageTitle);
                    intent.putExtra("launch", true);
                    intent.putExtra("is_check_login", false);
                    startActivityForResult(intent, 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every pending switch and kicked-out message, so none reaches
            // this activity after it is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        switchRunnable = null;
        super.onDestroy();
    }

    /**
     * Holds the activity weakly, so a queued delayed message does not keep it in memory.
     */
    public static class LaunchHandler extends Handler {
        public WeakReference<CYSecurity_AndroidActivity> activityRef;

        public LaunchHandler(CYSecurity_AndroidActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYSecurity_AndroidActivity activity = activityRef.get();
            // If the activity has been collected, the message is dropped.
            if (activity == null) {
                return;
            }
            activity.onKickedOutMessage(msg);
        }
    }

    /** 检测用户被踢 */
    public final void checkKickedOut() {
        try {
            // Asynchronous: kickedOut becomes true only for RET "50", and it matters only if the
            // response arrives before switchActivity runs.
            CyjApi.validateTokens(this).subscribe(bean -> {
                if (bean.getRET().equals("50")) {
                    kickedOut = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onKickedOutMessage(Message msg) {
        switch (msg.what) {
            // The user info is cleared on the pool thread. One second later, on the main thread,
            // the login page opens and this activity finishes.
            case WHAT_KICKED_OUT:
                // 清除用户信息
                ThreadPools.getLargePool().execute(()-> UiUtil.clearUserInfo());
                // 延迟跳转登录页
                EventStream.of("用户已在别的手机登录")
                        .delay(1L,TimeUnit.SECONDS)
                        .observeOn(RxSchedulers.MAIN_THREAD)
                        .subscribe(s -> {
                            Logger.log("cyj_http","kickedOut s:"+s);
                            ActivityLauncher.openLoginWithOperation(this,3,1);
                            finish();
                        });
                break;
        }
    }

}
