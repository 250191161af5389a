/*
 * Shows a settings page that lists five runtime permissions in a RecyclerView through
 * SettingPermissionAdapter. Tapping any row opens the system settings page for this app, where the
 * user changes the grant. Tapping the detail link inside a row opens the privacy policy web page
 * from AppConfig.baseUrl instead.
 */
package com.ixraro.zzb;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.listadapter.SettingPermissionAdapter;

import java.util.ArrayList;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;

public class SettingPermissionActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Builds a new list on each call; its order is the row order shown by the adapter.
     */
    public final ArrayList<String> getPermissionList() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        stringArrayList.add(Manifest.permission.CAMERA);
        stringArrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        stringArrayList.add(Manifest.permission.RECORD_AUDIO);
        stringArrayList.add(Manifest.permission.READ_PHONE_STATE);

        return stringArrayList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These base-class fields are set before super.onCreate runs, and the recycler lookup
        // comes after it.
        layoutResId = R.layout.activity_setting_permission;
        titleText = "隐私权限管理";
        pageName = "隐私权限管理页面";
        super.onCreate(savedInstanceState);

        RecyclerView recyclerView = findViewById(R.id.recycler_permission);
        SettingPermissionAdapter permissionAdapter = new SettingPermissionAdapter(getPermissionList());
        permissionAdapter.setOnItemClickListener(this);
        permissionAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(permissionAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position is ignored; every row opens the same app settings page.
        ActivityLauncher.openAppSettings((Context) this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the detail link child view reacts; clicks on other child views are ignored.
        if (view.getId() == R.id.tv_see_detail) {
            ActivityLauncher.openWebPage(view.getContext(),
                    AppConfig.baseUrl + "/cxgIndex.html#/IosPolicy", getString(R.string.privacy_policy));
        }
    }
}
