/*
 * Overrides createItemViews to add one styled TextView to the base class's itemViews list and
 * return that list. The base class supplies the activity, the current message and the long-press
 * handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.R;

import java.util.List;

/**
 * Builds the text bubble of one game assistant (HJ) chat message, coloured by its side, with the
 * long-press menu of ChatMessageMenu.
 */
public class HJBubbleLayout extends ChatMessageMenu {

    public HJBubbleLayout(Activity activity, ViewGroup parentView, String roomTag, String conversationId,
                          Handler handler, List<XmppMessageBean> messages, android.widget.BaseAdapter adapter, int position) {
        super(activity, parentView, roomTag, conversationId, handler, messages, adapter, position);
    }

    @Override
    public List<View> createItemViews() {
        // This runs before the bubble is built and before longClickHandler is attached to it.
        prepareMenu();
        TextView msg = new TextView(activity);
        ContactUtil.setContentText(activity, currentMessage.getMessageContent(), msg, false);
        msg.setLineSpacing(15, 1.1F);
        msg.setOnLongClickListener(longClickHandler);
        // isFrom picks the incoming style, deep text on chat_from_bg; otherwise the own-message
        // style is white text on chat_to_bg.
        if (currentMessage.isFrom()) {
            msg.setTextColor(activity.getResources().getColor(R.color.new_color_deep));
            msg.setBackgroundResource(R.drawable.chat_from_bg);
        } else {
            msg.setTextColor(activity.getResources().getColor(R.color.white));
            msg.setBackgroundResource(R.drawable.chat_to_bg);
        }
        // Short text is centred in its bubble.
        msg.setGravity(msg.length() <= 3 ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The returned list is the inherited itemViews itself, not a new list.
        itemViews.add(msg);
        return itemViews;
    }
}
