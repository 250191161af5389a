/*
 * Runs the welcome screen: a non-looping three-page image banner, device-info and log-upload
 * services started from a pool thread, the cached redirect IP restored, and buttons chosen by
 * UpdatePrefs.isIfOpen(). When it is false, login and register buttons are shown and both screens
 * are started for a result; when it is true, a single enter button leads straight to enterMain.
 * onActivityResult sends OK results with request code 1000 or 8 to enterMain and closes the screen
 * on 7.
 */
package com.ixraro.zzb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ixraro.userbehaviour.LogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BannerImageHolder;
import unnamed.ChatMessageHelper;
import unnamed.ConfigStore;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.ActivityLauncher;
import unnamed.EnvConfig;
import unnamed.Provider;
import unnamed.ThreadPools;
import unnamed.UpdatePrefs;
import unnamed.XmppClient;

public class CYSecurity_Welcome extends BaseActivity {

    public List<Integer> bannerImages;
    public ConvenientBanner banner;
    public LinearLayout ll_loginRegister;

    /**
     * Uses ll_loginRegister, which is assigned at the end of initBanner, so initBanner must run
     * first, as onCreate does.
     */
    public final void updateButtons() {
        this.setTitleVisible(false);
        if (!UpdatePrefs.isIfOpen()) {
            ll_loginRegister.setVisibility(View.VISIBLE);
            Button btnLogin = (Button) findViewById(R.id.bt_login);
            Button btnRegister = (Button) findViewById(R.id.bt_register);
            btnLogin.setOnClickListener(this);
            btnLogin.setText("\u767b\u5f55");
            btnRegister.setOnClickListener(this);
            btnRegister.setText("\u6ce8\u518c");
        } else {
            ll_loginRegister.setVisibility(View.GONE);
            Button btn = (Button) findViewById(R.id.bt_enter);
            btn.setVisibility(View.VISIBLE);
            btn.setText("\u7acb\u5373\u4f53\u9a8c");
            btn.setOnClickListener(this);
        }
    }

    public final void initAppData() {
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; the behaviour map is copied into a new HashMap before it
                // is put into the service intent.
                DeviceInfoReporter.init(hostActivity);
                // 上传上次保存的用户行为和异常日志（LogService 只在 WIFI 下发送）
                startService(new Intent(hostActivity, LogService.class).putExtra("behavior_or_exception", "behavior")
                        .putExtra("USERBEHAVIOUR_RESULT_MAP", new HashMap<String, String>(DeviceInfoReporter.userBehavior)));
                startService(new Intent(hostActivity, LogService.class).putExtra("behavior_or_exception", "exception"));
            }
        });
    }
    public final void initBanner() {
        // The list is reused and cleared so a repeated call cannot add duplicate pages.
        if (this.bannerImages == null) {
            bannerImages = new ArrayList<Integer>();
        }
        bannerImages.clear();
        bannerImages.add(R.drawable.welcome_1);
        bannerImages.add(R.drawable.welcome_2);
        bannerImages.add(R.drawable.welcome_3);
        if (this.banner == null) {
            this.banner = (ConvenientBanner) this.findViewById(R.id.weblcome_banner);
        }
        this.banner.setPages(new Provider() {
            @Override
            public Object get() {
                return new BannerImageHolder();
            }
        }, bannerImages);
        //设置指示器的位置（左、中、右）
        this.banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                //设置指示器的指示图案（第一个参数为普通图片，第二个为为选中图片）
                .setPageIndicator(new int[]{
                        R.drawable.circular_banner_while,
                        R.drawable.circular_banner_orange
                });
        // Paging stops at the last image instead of wrapping back to the first.
        this.banner.setCanLoop(false);
        this.titleLayout.setVisibility(View.GONE);

        // 取消导航栏透明
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The login/register container is looked up here, not in updateButtons, which depends on
        // it.
        ll_loginRegister = (LinearLayout) this.findViewById(R.id.ll_loginRegister);
    }

    /**
     * In the test environment it returns early and leaves XmppClient.redirectIp unchanged.
     */
    public final void loadRedirectIp() {
        if (EnvConfig.isTestEnv()) {
            return;
        }
        try {
            // Elapsed minutes with integer division: saved 90 minutes ago gives 90, more than 60,
            // so the IP is dropped; 30 minutes reuses it; 60 minutes 59 seconds truncates to 60
            // and still reuses it.
            long diff = System.currentTimeMillis() - ChatMessageHelper.getLong(this, "IM_Redirect_IP_Time");
            diff = diff / 1000 / 60;
            if (diff > 60) {
                XmppClient.redirectIp = null;
            } else {
                XmppClient.redirectIp = ChatMessageHelper.getString(this, "IM_Redirect_IP");
            }
        } catch (Exception ex) {
            // Any read failure clears the redirect IP.
            ex.printStackTrace();
            XmppClient.redirectIp = null;
        }
    }

    public final void enterMain() {
        String password = ConfigStore.getImgPwd();
        // A non-null, non-empty password sets both DialogHelper flags and opens the password
        // screen; otherwise the main tab opens directly.
        if (!"".equals(password) && password != null) {
            DialogHelper.defaultTrue = true;
            DialogHelper.defaultFalse = true;
            ActivityLauncher.openPassword(this.hostActivity,false);
        } else {
            ActivityLauncher.openMainTabWithDefaults(hostActivity);
        }
        // The welcome screen closes on either path.
        this.finish();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and so are request codes other than 1000, 8
        // and 7.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000: {
                    enterMain();
                    break;
                }
                case 8: {
                    enterMain();
                    break;
                }
                case 7: {
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.bt_enter: {
                enterMain();
                break;
            }
            case R.id.bt_login: {
                ActivityLauncher.openLoginForResult(hostActivity, 3,
                        1,
                        7);
                break;
            }
            case R.id.bt_register: {
                ActivityLauncher.openRegisterForResult(hostActivity, 1,
                        1,
                        7);
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        pageName = "\u6b22\u8fce\u9875";
        layoutResId = R.layout.layout_welcome;
        requireLogin = false;
        super.onCreate(savedInstanceState);

        // Banner图
        this.initBanner();
        // App数据
        this.initAppData();
        // 读取重定向IP
        this.loadRedirectIp();
        // Runs after initBanner so ll_loginRegister is already set.
        this.updateButtons();
    }

    @Override
    public void onDestroy() {
        // The banner list is cleared and released and the banner's child views are removed before
        // the base teardown.
        if (bannerImages != null) {
            bannerImages.clear();
            bannerImages = null;
        }
        if (banner != null) {
            banner.destroyDrawingCache();
            banner.removeAllViews();
        }
        super.onDestroy();
    }

}
