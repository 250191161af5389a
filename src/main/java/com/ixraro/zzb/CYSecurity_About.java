/*
 * About page: onCreate sets the page name, layout and title before the base setup, then initViews
 * shows the version and makes this activity the click listener of four entries. onClick opens the
 * privacy policy or the record page in an in-app web page, or hands a link or a phone number to
 * another app through an implicit intent, reporting an event first for those two. The title back
 * button and the back key both finish the page.
 */
package com.ixraro.zzb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.DeviceInfoReporter;

public class CYSecurity_About extends BaseActivity {
    public TextView versionView;  // 版本号

    /**
     * 初始化视图
     */
    public final void initViews() {
        versionView = (TextView) findViewById(R.id.tv_versionTime);
        // The size is in scaled pixels, the default unit of TextView.setTextSize(float).
        versionView.setTextSize(14);
        // The version name is filled into the app_version format string.
        versionView.setText(getString(R.string.app_version, AppInfo.getVersionName()));

        findViewById(R.id.custom).setOnClickListener(this);
        findViewById(R.id.government).setOnClickListener(this);
        findViewById(R.id.privacyPolicyTv).setOnClickListener(this);
        findViewById(R.id.tv_icp).setOnClickListener(this);

        ((TextView) findViewById(R.id.about_description1)).setTextSize(getTitleTextSize() * 0.8f);
        ((TextView) findViewById(R.id.about_description2)).setTextSize(getTitleTextSize() * 0.8f);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_backbtn:
                closeActivity();
                break;
            case R.id.privacyPolicyTv:// 隐私政策
                // The address is AppConfig.hostUrl followed by the policy path.
                ActivityLauncher.openWebPage((Context) hostActivity, AppConfig.hostUrl + "/cxgIndex.html#/IosPolicy", "隐私政策");
                break;
            case R.id.tv_icp: // 页面最下边的icp
                ActivityLauncher.openWebPage((Context) hostActivity, "https://beian.miit.gov.cn/", " ");
                break;
            case R.id.government:
                DeviceInfoReporter.sendMappedEvent(hostActivity,"clickMoreIxraro");
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://portal.example"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can open the link; stay on this page.
                }
                break;
            case R.id.custom:
                DeviceInfoReporter.sendMappedEvent(hostActivity,"clickMoreTelephone");
                // ACTION_DIAL only fills in the number in a dialer and does not place the call, so
                // no call permission is needed.
                intent = new Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:000-00000000"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "更多-关于页面";
        layoutResId = R.layout.layout_about;
        titleText = "关于";
        super.onCreate(savedInstanceState);
        initViews();

    }

    @Override
    public void onDestroy() {
        if (this.loadingHelper != null) {
            // Releases the loading helper, when there is one, before the base teardown.
            this.loadingHelper.release();
        }
        super.onDestroy();
    }

    /**
     * 关闭当前页面
     */
    public final void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key closes the page; the default handling runs in
        // both branches.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closeActivity();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
