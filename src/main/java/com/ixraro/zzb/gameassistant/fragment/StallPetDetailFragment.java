/*
 * Shows the details of one pet from a HyperLinkBean passed in the fragment arguments. initView
 * finds the name, icon, stat, skill and fairy views, turns off nested scrolling for the skill
 * list, then calls bindData. bindData shows or hides the fairy block from isKW and has an
 * ItemInfoFormatter fill each view in turn, including the skill container and list. There is no
 * presenter, and clicks do nothing.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import unnamed.BaseCallbackHolder;
import unnamed.ItemInfoFormatter;

public class StallPetDetailFragment extends BaseMvpFragment<BaseCallbackHolder> {
    public TextView tvName;
    public ImageView ivIcon;
    public TextView tvXd;
    public TextView tvXg;
    public TextView tvJx;
    public TextView tvCz;
    public LinearLayout llSkill;
    public RecyclerView rcySkill;
    public TextView tvBase;
    public TextView tvWx;
    public TextView tvGg;
    public TextView tvLx;
    public TextView tvSx;
    public TextView tvQn;
    public TextView tvZz;
    public TextView tvGj;
    public LinearLayout llFairy;
    public TextView tvFairy;
    public TextView tvFairysx;

    public static StallPetDetailFragment newInstance(HyperLinkBean hyperLinkBean) {
        Bundle args = new Bundle();
        // The bean is stored under data, the key initView reads back.
        args.putSerializable("data", hyperLinkBean);
        StallPetDetailFragment fragment = new StallPetDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.hyper_link_pet_fragment;
    }

    @Override
    public BaseCallbackHolder createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        tvName = (TextView) findView(R.id.tv_name_hyper_link_pet);
        ivIcon = (ImageView) findView(R.id.iv_icon_hyper_link_pet);
        tvXd = (TextView) findView(R.id.tv_xd_hyper_link_pet);
        tvXg = (TextView) findView(R.id.tv_xg_hyper_link_pet);
        tvJx = (TextView) findView(R.id.tv_jx_hyper_link_pet);
        tvCz = (TextView) findView(R.id.tv_cz_hyper_link_pet);
        llSkill = (LinearLayout) findView(R.id.ll_skill_container);
        rcySkill = (RecyclerView) findView(R.id.rcy_skill_hyper_link_pet);
        // The skill RecyclerView takes no part in nested scrolling, so it does not scroll on its
        // own inside its parent.
        rcySkill.setNestedScrollingEnabled(false);
        tvBase = (TextView) findView(R.id.tv_base_hyper_link_pet);
        tvWx = (TextView) findView(R.id.tv_wx_hyper_link_pet);
        tvGg = (TextView) findView(R.id.tv_gg_hyper_link_pet);
        tvLx = (TextView) findView(R.id.tv_lx_hyper_link_pet);
        tvSx = (TextView) findView(R.id.tv_sx_hyper_link_pet);
        tvQn = (TextView) findView(R.id.tv_qn_hyper_link_pet);
        tvZz = (TextView) findView(R.id.tv_zz_hyper_link_pet);
        tvGj = (TextView) findView(R.id.tv_gj_hyper_link_pet);
        llFairy = (LinearLayout) findView(R.id.ll_fairy_hyper_pet);
        tvFairy = (TextView) findView(R.id.tv_fairy_hyper_link_pet);
        tvFairysx = (TextView) findView(R.id.tv_fairysx);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // bindData accepts a null bean, leaving every view at its layout defaults.
            HyperLinkBean hyperLinkBean = (HyperLinkBean) bundle.getSerializable("data");
            bindData(hyperLinkBean);
        }
    }

    public final void bindData(HyperLinkBean hyperLinkBean) {
        if (hyperLinkBean == null) {
            return;
        }
        // The formatter is built from the base fragment's context field rather than getContext().
        ItemInfoFormatter itemInfoFormatter = new ItemInfoFormatter(context);
        // isKW of 0 hides the fairy block, and any other value shows it. The fairy text views are
        // still filled below either way.
        llFairy.setVisibility(hyperLinkBean.isKW == 0 ? View.GONE : View.VISIBLE);

        itemInfoFormatter.showItemName(tvName, hyperLinkBean);
        itemInfoFormatter.showIcon(ivIcon, hyperLinkBean);
        itemInfoFormatter.showPetPersonality(tvXg, hyperLinkBean);
        itemInfoFormatter.showWakeUp(tvJx, hyperLinkBean);
        itemInfoFormatter.showPetTakeLevel(tvXd, hyperLinkBean);
        itemInfoFormatter.showGrowRate(tvCz, hyperLinkBean);
        // The formatter gets both the container and the RecyclerView, so it can fill the list and
        // set the container's state together.
        itemInfoFormatter.showSkillList(llSkill, rcySkill, hyperLinkBean, 3);

        itemInfoFormatter.showPetDetails(tvBase, hyperLinkBean, 1);
        itemInfoFormatter.showSavvy(tvWx, hyperLinkBean);
        itemInfoFormatter.showGenGu(tvGg, hyperLinkBean);
        itemInfoFormatter.showLingXing(tvLx, hyperLinkBean);

        itemInfoFormatter.showBaseAttributes(tvSx, hyperLinkBean);
        itemInfoFormatter.showPotential(tvQn, hyperLinkBean);
        itemInfoFormatter.showPerceptionAttributes(tvZz, hyperLinkBean);
        itemInfoFormatter.showCombatStats(tvGj, hyperLinkBean);
        itemInfoFormatter.showElfSummary(tvFairy, hyperLinkBean);
        itemInfoFormatter.showSumAttributes(tvFairysx, hyperLinkBean);
    }

    @Override
    public void onClick(View v) {

    }
}
