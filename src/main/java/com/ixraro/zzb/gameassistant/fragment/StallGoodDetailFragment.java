/*
 * Shows the details of one item from a HyperLinkBean passed in the fragment arguments. initView
 * finds each view and then calls bindData, which builds an ItemInfoFormatter and has it fill the
 * title, icon, attributes, pictures, stars, gems, type text, trade text and descriptions. After
 * the formatter has set the visibility of the stars, gems, type text and precious label, bindData
 * hides their shared container when all four are gone. There is no presenter, and clicks do
 * nothing.
 */
package com.ixraro.zzb.gameassistant.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.ixraro.zzb.BaseMvpFragment;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import unnamed.BaseCallbackHolder;
import unnamed.ItemInfoFormatter;

public class StallGoodDetailFragment extends BaseMvpFragment<BaseCallbackHolder> {
    public TextView tvTitle;
    public ImageView tvIcon;
    public TextView tvAttr;
    public AppCompatRatingBar ratingBar;
    public LinearLayout detailLayout;
    public RelativeLayout rlTypeContainer;
    public TextView tvTypeDes;
    public LinearLayout llGem;
    public TextView tvPrecious;
    public TextView tvTrade;
    public TextView tvContent;
    public TextView tvDes;

    public static StallGoodDetailFragment newInstance(HyperLinkBean hyperLinkBean) {
        Bundle args = new Bundle();
        // The bean is stored under data, the key initView reads back.
        args.putSerializable("data", hyperLinkBean);
        StallGoodDetailFragment fragment = new StallGoodDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.hyper_link_equip_fragment;
    }

    @Override
    public BaseCallbackHolder createPresenter() {
        return null;
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findView(R.id.tv_title_hyper_link_equip);
        tvIcon = (ImageView) findView(R.id.iv_icon_hyper_link_equip);
        tvAttr = (TextView) findView(R.id.tv_attr_content_hyper_link_equip);
        detailLayout = (LinearLayout) findView(R.id.ll_dw_content_hyper_link_equip);
        rlTypeContainer = (RelativeLayout) findView(R.id.rl_type_container);
        ratingBar = (AppCompatRatingBar) findView(R.id.rating_hyper_link_equip);
        tvTypeDes = (TextView) findView(R.id.tv_type_des_hyper_link_equip);
        llGem = (LinearLayout) findView(R.id.ll_gem_content_hyper_link_equip);
        tvPrecious = (TextView) findView(R.id.tv_precious_hyper_link_equip);
        tvTrade = (TextView) findView(R.id.tv_trade_hyper_link_equip);
        tvContent = (TextView) findView(R.id.tv_content_hyper_link_equip);
        tvDes = (TextView) findView(R.id.tv_des_hyper_link_equip);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // bindData accepts a null bean, so missing data leaves the layout's defaults.
            HyperLinkBean hyperLinkBean = (HyperLinkBean) bundle.getSerializable("data");
            bindData(hyperLinkBean);
        }
    }

    public void bindData(HyperLinkBean hyperLinkBean) {
        if (hyperLinkBean == null) {
            return;
        }
        ItemInfoFormatter itemInfoFormatter = new ItemInfoFormatter(getContext());
        itemInfoFormatter.showNameWithColor(tvTitle, hyperLinkBean);
        itemInfoFormatter.showIcon(tvIcon, hyperLinkBean);
        itemInfoFormatter.showItemDetails(tvAttr, hyperLinkBean);

        itemInfoFormatter.showPics(detailLayout, hyperLinkBean);
        itemInfoFormatter.showStars(ratingBar, hyperLinkBean);
        itemInfoFormatter.showGemIcons(llGem, hyperLinkBean);
        itemInfoFormatter.showTypeDesc(tvTypeDes, hyperLinkBean);
        // A nonzero guiZhong turns the precious label on. This code never turns it off, so
        // otherwise it keeps its layout visibility.
        if (hyperLinkBean.guiZhong != 0) {
            tvPrecious.setVisibility(View.VISIBLE);
        }
        // Visibilities are read after the formatter calls above, so this must come after them.
        // Only when all four are GONE is the container hidden. If any one is visible, for example
        // the stars, it stays.
        boolean visible = ratingBar.getVisibility() == View.GONE &&
                llGem.getVisibility() == View.GONE &&
                tvTypeDes.getVisibility() == View.GONE &&
                tvPrecious.getVisibility() == View.GONE;
        if (visible) {
            rlTypeContainer.setVisibility(View.GONE);
        }

        // Trade and description text are filled after the container check, so they do not affect
        // it.
        itemInfoFormatter.showTradeInfo(tvTrade, hyperLinkBean);
        itemInfoFormatter.showFullDescription(tvContent, hyperLinkBean, 1);
        itemInfoFormatter.showDescription(tvDes, hyperLinkBean);
    }

    @Override
    public void onClick(View v) {

    }
}
