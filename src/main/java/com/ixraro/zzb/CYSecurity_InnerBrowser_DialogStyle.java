/*
 * Turns the inherited in-app browser into a translucent overlay. The inherited fields webView,
 * titleTextView, progressBar and hostActivity are used only after super.onCreate has run. The code
 * tints the window and shows or hides the title bar from intent extras. It can lock portrait, and
 * a tap on the web view's parent closes the screen. It then tunes the web view's cache, storage
 * and rendering, and sizes the web view by the current orientation. A soft-keyboard watcher
 * changes the web view's bottom margin while the keyboard is up.
 */
package com.ixraro.zzb;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.ixraro.zzb.application.CYSecurity_Application;
import com.tencent.smtt.sdk.WebSettings;

import unnamed.AppInfo;
import unnamed.DensityUtil;
import unnamed.DensityUtil2;
import unnamed.SoftKeyboardWatcher;
import unnamed.StatusBarUtil;

public class CYSecurity_InnerBrowser_DialogStyle extends CYSecurity_InnerBrowser {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppInfo.needsWindowBackground()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_ffffff_al_4d)));
        }

        StatusBarUtil.setStatusBar(this);
        Intent intent = getIntent();
        // "titleShow" defaults to false, so a null intent or a missing extra hides the title bar.
        if (intent != null && intent.getBooleanExtra("titleShow", false)) {
            titleTextView.setText(intent.getStringExtra("titleName"));
            findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
        }

        if (intent != null) {
            // "screen_portrait" defaults to false, so this code never forces landscape, and
            // without the extra the orientation is left unchanged.
            boolean isPortrait = intent.getBooleanExtra("screen_portrait", false);
            // 8.0系统(API 26)不设置竖屏
            if (Build.VERSION.SDK_INT != 26 && isPortrait) {
                CYSecurity_InnerBrowser_DialogStyle.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // The close image is kept in the inherited loadingImage field, and its clicks go to this
        // activity's inherited onClick.
        loadingImage = (ImageView) findViewById(R.id.imageWebClose);
        loadingImage.setVisibility(View.VISIBLE);
        loadingImage.setOnClickListener(this);

        ((View) webView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the container around the page, shown as the dimmed backdrop, closes the
                // browser.
                finish();
            }
        });
        // 全局半透明
        getWindow().getDecorView().setBackgroundColor(Color.parseColor("#73000000"));
        // A transparent web view background lets the semi-transparent decor colour show behind the
        // page.
        webView.setBackgroundColor(0);

        ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.vf_browser);
        // The flipper's params are changed in place before the first layout, so it fills its
        // RelativeLayout parent.
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) viewFlipper.getLayoutParams();
        rlParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        rlParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        /**初始化Webview**/
        {
            webView.getSettings().setAppCacheEnabled(true);//开启 Application Caches 功能

            /**开启本地缓存**/
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

            webView.getSettings().setDatabaseEnabled(true);//开启 Database storage API 功能

            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);//提高网页渲染的优先级
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webView.getSettings().setLoadWithOverviewMode(true);
            // 开启硬件加速
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            webView.getSettings().setBlockNetworkImage(false);//允许加载网络图片
            if (Build.VERSION.SDK_INT >= 21) {
                // 兼容模式混合内容
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // These are held as final so the keyboard listener below can change the same objects
        // later.
        final RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        final RelativeLayout.LayoutParams progressBarParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();

        // In portrait the status bar is made translucent and the web view fills the screen. In
        // landscape the window goes fullscreen, and the web view and progress bar take the dialog
        // width and are pinned to the right edge. The rest of the parent then stays as the
        // tap-to-close area.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            webParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            webParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            webParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            webParams.width = DensityUtil.getDialogWidth(hostActivity);
            progressBarParams.width = DensityUtil.getDialogWidth(hostActivity);
            progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            webParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        }

        // param is the same object as webParams, since both come from webView.getLayoutParams()
        // with no setLayoutParams call in between. The margin set on param therefore takes effect
        // when webParams is set again.
        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) webView.getLayoutParams();

        SoftKeyboardWatcher.attach(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Example: a reported height of 900 becomes 300, and dp2px(300 - 50) gives the
                // bottom margin. Any height below 150 gives a negative value.
                height /= 3;
                param.setMargins(0, 0, 0, DensityUtil2.dp2px(CYSecurity_Application.getAppInstance(), height - 50));
                webView.setLayoutParams(webParams);

            }

            @Override
            public void onKeyboardHidden(int height) {

                // When the keyboard hides, all margins are cleared and the web view gets its full
                // height back.
                webParams.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(webParams);
            }
        });
    }
}
