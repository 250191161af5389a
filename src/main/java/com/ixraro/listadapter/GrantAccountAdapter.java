/*
 * Lists account grants in one of two modes chosen at construction: grants this user gave to
 * others, or grants others gave to this user. The mode decides which login name and which icon
 * each row shows. It also decides whether the re-grant control can appear.
 */
package com.ixraro.listadapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.GrantInfo;
import com.ixraro.zzb.R;

import java.util.List;

public class GrantAccountAdapter extends BaseQuickAdapter<GrantInfo, BaseViewHolder> {

    public boolean grantedByOthers = false;//false:自己授权别人，true:别人授权给自己

    public GrantAccountAdapter(@Nullable List<GrantInfo> data, boolean isGranted) {
        super(R.layout.item_grant_account, data);
        this.grantedByOthers = isGranted;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GrantInfo item) {
        // In received mode the grantor's login is shown; otherwise the grantee's login is shown.
        String logincn = grantedByOthers ? item.getGrantorLoginCn() : item.getGranteeLoginCn();
        // The re-grant view is visible only when the grant can be renewed and the list shows the
        // user's own grants. Clicks on re-grant and delete go to the adapter's child-click
        // listener.
        helper.setImageResource(R.id.grantedIcon, grantedByOthers ? R.drawable.others_grant : R.drawable.account_grant)
                .setText(R.id.tv_showGranted, logincn)
                .setText(R.id.tv_showTime, "有效期至：" + item.getGrantExpiresTime())
                .setGone(R.id.tv_grantAgain, item.isCanReGrant() && !grantedByOthers)
                .addOnClickListener(R.id.tv_grantAgain, R.id.delete_granted_to);
    }
}
