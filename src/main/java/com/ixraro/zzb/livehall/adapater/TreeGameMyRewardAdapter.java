/*
 * Binds the player's tree-game rewards: an image, a formatted title, a description and an action
 * button whose label depends on the reward type. Taps on that button are registered as child
 * clicks, so they reach the adapter's item-child click listener instead of being handled here.
 */
package com.ixraro.zzb.livehall.adapater;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TreeGameRewardBean;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.StringUtil;

public class TreeGameMyRewardAdapter extends BaseQuickAdapter<TreeGameRewardBean, BaseViewHolder> {

    public TreeGameMyRewardAdapter(@Nullable List<TreeGameRewardBean> data) {
        super(R.layout.item_tree_game_my_reward, data);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, TreeGameRewardBean item) {
        ImageView img = helper.getView(R.id.img_tree_game_reward);
        ImageLoader.load(mContext,item.getImgUrl(),img);
        // Type 1 gets the first label, and every other type gets the second.
        String strItemButton = item.getType() == 1 ? "赠送" : "兑换";
        helper.setText(R.id.tv_tree_game_reward_title,buildTitle(item.getTitle()))
                .setText(R.id.tv_tree_game_reward_desc,item.getDesc())
        .setText(R.id.tv_tree_game_reward_exchange, strItemButton)
        .addOnClickListener(R.id.tv_tree_game_reward_exchange);
        // The button is marked selected when the reward cannot be exchanged, so its appearance
        // comes from the view's selected state.
        helper.getView(R.id.tv_tree_game_reward_exchange).setSelected(!item.isCanExchange());
    }

    /**
     * 标题从括号处起按 0.8 比例处理，括号前的部分加粗
     * @param mStr 标题字符串
     * @return 格式化标题
     */
    public final SpannableString buildTitle(String mStr){
        SpannableString spStr = new SpannableString(mStr);
        int end = -1;
        // The ASCII bracket is checked first and wins over a full-width one. mStr must not be
        // null.
        if (mStr.contains("(")) {
            end = mStr.indexOf("(");
            spStr = StringUtil.scaleFrom(mStr,end,0.8f);
        } else{
            if(mStr.contains("（")){
                end = mStr.indexOf("（");
            }
        }
        // For "Rose(x2)" end is 4, so scaleFrom is applied from index 4 with 0.8 and "Rose" is
        // bolded. A title with no bracket of either kind is returned unstyled.
        if(end >= 0){
            spStr = StringUtil.scaleFrom(mStr,end,0.8f);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spStr.setSpan(styleSpan,0,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spStr;
    }
}
