/*
 * Lists discovered casting devices of the Lelink SDK, one row per LelinkServiceInfo showing its
 * name.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * 设备列表
 */

public class DeviceListAdapter extends BaseQuickAdapter<LelinkServiceInfo, BaseViewHolder> {
    public DeviceListAdapter(@Nullable List<LelinkServiceInfo> data) {
        super(R.layout.item_projection_device, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, LelinkServiceInfo item) {
        // Only the name is bound, so two devices that report the same name look identical in the
        // list.
        helper.setText(R.id.tv, item.getName());
    }
}
