/*
 * Exposes two methods to JavaScript once this object is added to a WebView in the given activity.
 * bindAccount runs a cookie sync request tagged "changelogin" and then checks the network and
 * account against the ll_root view. switchAccount opens the account-switch list, marked as coming
 * from the forum with type 2.
 */
package com.ixraro.zzb.wxapi;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.R;
import com.ixraro.zzb.forum.CYSwitchAccountList;

import unnamed.CyjApi;
import unnamed.DialogHelper;

public class NewBBSJsCallJava {
    public FragmentActivity activity;

    public NewBBSJsCallJava(FragmentActivity hostActivity) {
        activity = hostActivity;
    }

    @JavascriptInterface
    public void bindAccount() {
        CyjApi.bbsCookieSync("changelogin").execute();
        DialogHelper.checkNetworkAndAccount(activity, R.id.ll_root);
    }

    @JavascriptInterface
    public void switchAccount() {
        Intent intent = new Intent(activity, CYSwitchAccountList.class);
        intent.putExtra("bFromBbs", true);
        intent.putExtra("bbs_type", 2);
        activity.startActivity(intent);
    }
}
