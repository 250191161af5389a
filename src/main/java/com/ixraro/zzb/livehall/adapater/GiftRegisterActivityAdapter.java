/*
 * Binds received-gift records into rows of a recycler list built on the shared common adapter,
 * which inflates item_gift_register_list and calls convert once per item. Each row shows the gift
 * picture, the URL-decoded goods name, the creation time as a full date-time and the goods count.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.ReceiveGiftBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import unnamed.DateUtils;
import unnamed.ImageLoader;

public class GiftRegisterActivityAdapter extends BaseCommonAdapter<ReceiveGiftBean.ObjBean> {
    public Context context;

    public GiftRegisterActivityAdapter(Context context) {
        super(context, R.layout.item_gift_register_list);
        this.context=context;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void convert(RecyclerViewHolder holder, ReceiveGiftBean.ObjBean item) {
        String giftPic = item.getGiftPic();
        ImageView gift_head_iv = (ImageView) holder.getView(R.id.gift_head_iv);
        ImageLoader.loadImage(context,giftPic,R.drawable.no_img2,gift_head_iv);

        TextView gift_name_tv = (TextView) holder.getView(R.id.gift_name_tv);
        String goods_name = item.getGoods_name();
        // Stays null if decoding throws, so the name view is then given null. Decoding turns %XX
        // escapes and '+' into characters, e.g. "Red%20Rose" becomes "Red Rose".
        String gift_name=null;
        try {
            gift_name= URLDecoder.decode(goods_name,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        gift_name_tv.setText(gift_name);

        TextView end_time_tv = (TextView) holder.getView(R.id.end_time_tv);
        long createTime = item.getCreate_time();
        String time= DateUtils.formatDate(createTime,"yyyy-MM-dd HH:mm:ss");
        end_time_tv.setText(time);

        TextView gift_revoke_tv = (TextView) holder.getView(R.id.gift_revoke_tv);
        // The count gets a unit suffix appended, e.g. 3 becomes "3个".
        gift_revoke_tv.setText(item.getGoods_number()+"个");
    }
}
