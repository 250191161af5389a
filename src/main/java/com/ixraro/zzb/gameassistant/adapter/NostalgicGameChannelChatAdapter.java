/*
 * Renders channel chat lines as one clickable span made of the sender name and the message. The
 * span is built on first bind with the listener and stored on the XmppMessageBean, so later binds
 * reuse it.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.ChatMessageHelper;
import unnamed.ItemListener;

/**
 * 频道聊天适配器
 */
public class NostalgicGameChannelChatAdapter extends BaseQuickAdapter<XmppMessageBean, BaseViewHolder> {
    public ItemListener listener;


    public NostalgicGameChannelChatAdapter(int layoutResId, @Nullable List<XmppMessageBean> data, ItemListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, XmppMessageBean item) {
        TextView chatInfoTv = helper.getView(R.id.v_chatInfo);
        SpannableStringBuilder parsedSpann = item.getParsedSpann();
        String fromName = item.getFromName();
        // A non-null sender gets a full-width colon and a space appended; a null sender becomes
        // empty, so no prefix appears.
        if (fromName != null) {
            fromName += "： ";
        } else {
            fromName = "";
        }
        // Reusing the stored span avoids parsing again, but a span built earlier keeps the
        // listener it was built with.
        if (parsedSpann == null) {
            parsedSpann = ChatMessageHelper.buildHighlightSpan(fromName, item.getMessageContent(), listener);
            item.setParsedSpann(parsedSpann);
        }
        chatInfoTv.setText(parsedSpann);
        // Needed so that links inside the span respond to taps.
        chatInfoTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setListener(Listener listener) {

    }


    public interface Listener {

    }


}
