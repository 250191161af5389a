/*
 * Wraps a storage-permission request in a Fragment so that PermissionHelper can start it and
 * receive the result through onRequestPermissionsResult. The show methods display the rationale
 * dialog and the go-to-settings dialog. dismissSelf tells the optional listener first, then
 * removes the fragment from its manager.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import unnamed.DialogUtils;
import unnamed.PermissionHelper;
import unnamed.PermissionRequest;

public class StoragePermissionFragment extends Fragment {

    public PermissionListener permissionListener;

    /**
     * The framework needs a public no-argument constructor to recreate fragments.
     */
    public StoragePermissionFragment() {

    }

    public void dismissSelf() {
        // The listener is told before removal, while the fragment is still attached.
        if (permissionListener != null) {
            permissionListener.onDismiss();
        }
        FragmentManager fm = getFragmentManager();
        // The manager is null when the fragment is not attached; in that case removal is skipped.
        // commitAllowingStateLoss lets the removal run even after the host state is saved.
        if (fm != null) {
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * description ：申请手机存储权限
     */
    public void requestStoragePermission() {
        PermissionHelper.requestPermissions(this);
    }

    /**
     * The request is passed to the dialog so that proceeding can continue the pending permission
     * request.
     */
    public void showStorageRationale(PermissionRequest request) {
        DialogUtils.showProceedDialog(getContext(), request, getResources().getString(R.string.permission_storage));
    }

    public void showStorageSettingsDialog() {
        DialogUtils.showPermissionDialog(getContext(), getResources().getString(R.string.permission_storage_to_setting), false);
    }

    public void showStorageSettingsPrompt() {
        // Shows the same dialog with the same text as showStorageSettingsDialog.
        DialogUtils.showPermissionDialog(getContext(), getResources().getString(R.string.permission_storage_to_setting), false);
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 申请权限结果回调.
        PermissionHelper.onRequestResult(this, requestCode, grantResults);
    }

    public void setOnPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    /**
     * Single callback for whoever showed this fragment, fired from dismissSelf.
     */
    public interface PermissionListener {
        void onDismiss();
    }

}
