/*
 * Shows online viewers as avatars with a guard badge and a wealth-level frame, and refreshes the
 * list through a diff. updateData builds a DiffCallback from the new list so that only changed
 * rows are rebound.
 */
package com.ixraro.listadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.taldanix.bean.ChatUserSimpleBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.StringUtil;

public class CxgOnlineViewerAdapter extends BaseQuickAdapter<ChatUserSimpleBean, BaseViewHolder> {
    public Context context;

    public CxgOnlineViewerAdapter(Context context,ArrayList<ChatUserSimpleBean> data) {
        super(R.layout.roundimg_adapter, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChatUserSimpleBean item) {
        String imgUrl = "";
        // A natural person's icon is used as the image address as is; for others the icon must
        // parse to a positive number to build an address, otherwise the empty address leaves the
        // default round avatar.
        if (TextUtils.equals("1", item.getIsNaturalPerson())) {
            imgUrl = item.getIcon();
        } else {
            if (StringUtil.toInt(item.getIcon()) > 0) {
                imgUrl = "http://avatar.example/tlhead/" + item.getIcon() + ".PNG";
            }
        }
        ImageView ivHead = helper.getView(R.id.iv_ImageHead);
        ImageLoader.loadImageWithDefault(context,imgUrl, R.drawable.chat_icon_role_default_circle,ivHead);

        // Avatar taps go to the adapter's child click listener rather than the row listener.
        helper.addOnClickListener(R.id.iv_ImageHead);

        // 守护标签
        ImageView imgGuardHead = helper.getView(R.id.iv_showActivity);
        // Made visible first because a recycled holder may still have it hidden; it is hidden
        // again only when neither badge applies.
        imgGuardHead.setVisibility(View.VISIBLE);
        // The tail-light badge wins over the guard badge when a viewer has both.
        if (FragmentCxgHome.hasTailLightUrl(item.getRoleId())) {
            imgGuardHead.setImageResource(R.drawable.guard_week_rich_small);
        } else if (item.isCxgGuard()) {
            imgGuardHead.setImageResource(R.drawable.guard2);
        } else {
            imgGuardHead.setVisibility(View.GONE);
        }

        // 头像框
        ImageView ivHeadFrame = helper.getView(R.id.iv_imageHead_back);
        setCaifuFrame(item.getCaifuLevel(), ivHeadFrame);
    }

    @Override
    public long getItemId(int position) {
        // Row ids come from the bean's hashCode.
        return mData.get(position).hashCode();
    }

    /**
     * Frame tiers by level: below 3 none, 3–9, 10–16, 17–22, 23–29, and 30 or more; for example,
     * level 12 gets head_frame_1016.
     */
    public final void setCaifuFrame(int richLevel, ImageView iv) {
        if (richLevel < 3) {
            iv.setImageDrawable(null);
        } else if (richLevel >= 3 && richLevel < 10) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_39));
        } else if (richLevel >= 10 && richLevel < 17) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_1016));
        } else if (richLevel >= 17 && richLevel < 23) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_1722));
        } else if (richLevel >= 23 && richLevel < 30) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_2329));
        } else if (richLevel >= 30) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_3040));
        }
    }

    public void updateData(ArrayList<ChatUserSimpleBean> list) {
        DiffCallback diffCallback = new DiffCallback(list);
        // The base adapter diffs the new list against the current one through the callback below.
        setNewDiffData(diffCallback);
    }

    /**
     * 比较两个数据源 是一样的项目（areItemsTheSame） ，是否需要更新（areContentsTheSame）
     */
    public static class DiffCallback extends BaseQuickDiffCallback<ChatUserSimpleBean> {

        public DiffCallback(ArrayList<ChatUserSimpleBean> list) {
            super(list);
        }

        @Override
        public boolean areItemsTheSame(@NonNull ChatUserSimpleBean oldItem,@NonNull ChatUserSimpleBean newItem) {
            // 是一样的项目
            return oldItem.getUserId() == newItem.getUserId();
        }

        /**
         * Only the icon is compared, so changes to guard status or wealth level alone do not
         * rebind a row.
         */
        @Override
        public boolean areContentsTheSame(@NonNull ChatUserSimpleBean oldItem, @NonNull ChatUserSimpleBean newItem) {
            // 判断是否需要更新
            return TextUtils.equals(oldItem.getIcon(), newItem.getIcon());
        }

    }
}
