/*
 * Lists a room's privileges, binding each entry's name, description and icon into item_privilege.
 * exclusive_badge is shown while the icon loads.
 */
package com.ixraro.zzb.livehall.adapater;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.PrivilegeInforBean;

import unnamed.ImageLoader;

/**
 * 直播间特权适配器
 */

public class CxgPrivilegeAdapter extends BaseQuickAdapter<PrivilegeInforBean.ObjBean.SpecialRightContentListBean, BaseViewHolder> {

    /**
     * Passed to the image loader as its context.
     */
    public Activity mActivity;

    public CxgPrivilegeAdapter(Activity activity) {
        super(R.layout.item_privilege);
        mActivity = activity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PrivilegeInforBean.ObjBean.SpecialRightContentListBean item) {
        helper.setText(R.id.privilege_title_tv, item.getRightName());
        helper.setText(R.id.privilege_infor_tv, item.getRightText());
        ImageView privilegedIv = helper.getView(R.id.privilege_iv);
        ImageLoader.loadWithPlaceholder(mActivity, item.getRightIcon(),
                R.drawable.exclusive_badge, privilegedIv);
        TextView bgTv = helper.getView(R.id.privilege_bg);
        // The privilege_bg overlay is hidden only when isUsable is exactly 1. Any other value
        // shows it.
        bgTv.setVisibility(item.getIsUsable()==1?View.GONE:View.VISIBLE);

    }
}
