/*
 * Binds a list of Android permission strings into setting rows. convert maps each permission to a
 * short Chinese category label through getPermissionLabel and formats two string resources with
 * that label. It also shows the note view with fixed text and registers the detail text as a child
 * click target, so the owning screen's child-click listener receives its taps.
 */
package com.ixraro.listadapter;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.AppContext;

/**
 * @file SettingPermissionAdapter
 * @brief app需要的permission
 */
public class SettingPermissionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SettingPermissionAdapter(@Nullable List<String> data) {
        super(R.layout.item_setting_permission, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        String permission = getPermissionLabel(item);
        helper
                .setText(R.id.set_itemName, AppContext.getInstance().getContext().getString(R.string.allow_cyj_use_permission, permission))
                .setVisible(R.id.tv_note, true)
                .setText(R.id.tv_note, "去设置")
                .setText(R.id.tv_see_detail, AppContext.getInstance().getContext().getString(R.string.see_detail_permission_rule, permission))
                .addOnClickListener(R.id.tv_see_detail);
    }

    /**
     * Storage read and write share one label, as do fine and coarse location; any other permission
     * gives an empty label, so the formatted texts then carry no category name. A null permission
     * throws NullPointerException, since a switch on a String calls hashCode.
     */
    public final String getPermissionLabel(String permission) {
        switch (permission) {
            case Manifest.permission.READ_PHONE_STATE:
                return "电话";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "存储";
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return "定位";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.CAMERA:
                return "相机";
        }
        return "";
    }

}
