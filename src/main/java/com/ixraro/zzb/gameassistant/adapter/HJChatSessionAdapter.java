/*
 * Binds chat session rows: each row shows either a draft or the last message, a short timestamp,
 * the user name, an avatar, an online indicator and an unread badge. convert reads everything from
 * the XmppChatListBean, while the shared time formatter and gray color are prepared once per
 * adapter.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.NewMsgTipView;

import deer.milu.android.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.List;

import unnamed.AppContext;
import unnamed.ChatMessageHelper;
import unnamed.ImageLoader2;

public class HJChatSessionAdapter extends BaseQuickAdapter<XmppChatListBean, BaseViewHolder> {
    public Context context;
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Resolved once from the application context, so every row's message preview uses the same
     * gray.
     */
    public final int grayColor = ContextCompat.getColor(AppContext.getInstance().getApplication(), R.color.color_999999);

    public HJChatSessionAdapter(Context context, @Nullable List<XmppChatListBean> data) {
        super(R.layout.item_hj_chat_session, data);
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, XmppChatListBean item) {
        TextView contentTv = holder.getView(R.id.tv_content);
        String caogao = item.getCaogao();
        // A non-empty draft wins over the last message; otherwise the last content has its markup
        // stripped before it is colored.
        if (TextUtils.isEmpty(caogao)) {
            String rawContent = item.getLastContent();
            CharSequence displayContent = ChatMessageHelper.parseWithColor(
                    ChatMessageHelper.stripMarkup(rawContent), grayColor);
            contentTv.setText(displayContent);
        } else {
            contentTv.setText("[草稿]" + caogao);
        }
        // A lastTime of 0 or less leaves the time blank; a positive millisecond value is formatted
        // as month-day hour:minute.
        String time = item.getLastTime() > 0 ? timeFormat.format(item.getLastTime()) : "";
        holder.setText(R.id.tv_name, item.getUsername())
                .setText(R.id.tv_time, time);

        RoundImageView headImg = holder.getView(R.id.img_head);
        ImageLoader2.displayImageInActivity(context, item.getHeadimg(),
                R.drawable.default_head, headImg);

        boolean online = item.isOnline();
        // Online state is shown through the selected flag on both the dot and the label, plus the
        // label's text.
        holder.getView(R.id.view_point_state).setSelected(online);
        TextView stateTv = holder.getView(R.id.tv_online_state);
        stateTv.setSelected(online);
        stateTv.setText(online ? R.string.game_online : R.string.game_offline);

        NewMsgTipView unreadTip = holder.getView(R.id.msg_tip_unread);
        unreadTip.setNum(item.getUnReadCount());
        // The count is always set, but its number is hidden when the session is marked
        // no-disturbing.
        unreadTip.setNumVisible(!item.isNoDisturbing());
    }
}
