/*
 * Binds goods in a stall grid: a name, an optional stack count, an icon and a checked or unchecked
 * background. The data comes from the item's HyperLinkBean, with a fallback name and icon when the
 * bean is missing.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import java.util.List;

import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.ItemInfoFormatter;

public class NostalgicGameStallGoodsAdapter extends BaseQuickAdapter<DiscoverItems.StallInfoItem, BaseViewHolder> {

    public NostalgicGameStallGoodsAdapter(@Nullable List<DiscoverItems.StallInfoItem> data, BaseMvpView baseMvpView) {
        super(R.layout.item_nostalgic_stall_goods, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DiscoverItems.StallInfoItem item) {
        // Holders bound here are not recycled, so each row is bound into its own view.
        holder.setIsRecyclable(false);

        HyperLinkBean bean = item.getHyperLinkBean();
        // 2 is passed as the fallback category for the item's type.
        int category = AppUtils.parseIntOrDefault(item.getType(), 2);

        // the stack count is only shown for category 2
        holder.setVisible(R.id.tv_num_item_goods, category == 2);

        //选中
        View bgView = holder.getView(R.id.rl_bg);
        bgView.setBackgroundResource(item.isCheck() ? R.drawable.ic_stall_item_check : R.drawable.ic_stall_item_uncheck);

        if (bean == null) {
            holder.setText(R.id.tv_name_item_goods,"未知物品");
            holder.setImageResource(R.id.iv_item_goods,R.drawable.ic_stall_item_default);
        }else {
            //叠加数量
            String num = "";

            // Names go through the chat parser and only the plain text is kept; a null result
            // gives an empty name.
            SpannableStringBuilder nameSpan = ChatMessageHelper.parseChatText(bean.name);
            String itemName = nameSpan != null ? nameSpan.toString() : "";
            // Category 3 shows a non-empty new name with the original name in brackets; a new name
            // A and a name B give A(B).
            if (category == 3) {
                SpannableStringBuilder newNameSpan = ChatMessageHelper.parseChatText(bean.newName);
                String newName = newNameSpan != null ? newNameSpan.toString() : "";
                if (!TextUtils.isEmpty(newName)) {
                    itemName = newName + "(" + itemName + ")";
                }
            }

            // A count of 1 or less leaves the count text blank; a count of 5 shows 5.
            if (bean.num > 1) {
                num = "" + bean.num;
            }
            holder.setText(R.id.tv_name_item_goods, itemName);
            holder.setText(R.id.tv_num_item_goods, num);


            ImageView imageView = holder.getView(R.id.iv_item_goods);
            // The default stall icon is passed as the fallback for iconDetails.
            ItemInfoFormatter.loadIconOrDefault(imageView,bean.iconDetails,R.drawable.ic_stall_item_default);

        }


    }
}
