/*
 * Builds the bubble for a plain-text chat message, coloured and backed by message direction, with
 * a long-click menu and a tap handler. The tap handler offers dial or SMS for a phone number and
 * mail for an email address. It relies on state inherited from ChatMessageMenu2 (selectedMessage,
 * itemViews, popupWindow, anchorView and longClickListener).
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextChatHolder extends ChatMessageMenu2 {


    public TextChatHolder(Activity activity, ViewGroup root, String messageFrom,
                          String messageTo, Handler handler, List<XmppMessageBean> messageBeens, MessageAdapter adapter, int index) {
        super(activity, root, messageFrom, messageTo, handler, messageBeens, adapter, index);
    }


    @Override
    public List<View> createItemViews() {
        // buildMenu runs before putMenuItem adds entry 2 to the long-click menu.
        buildMenu();

        TextView msg = new TextView(activity);
        ContactUtil.setContentText(activity, selectedMessage.getMessageContent(), msg, false);
        msg.setLineSpacing(15, 1.1F);
        // The listener copies selectedMessage's content when it is constructed here.
        msg.setOnClickListener(new ContactMenuListener());

        putMenuItem(2, "复制");

        msg.setOnLongClickListener(longClickListener);
        // isFrom marks messages from the other party, as loadMessagePage sets it, and selects the
        // incoming colours and background.
        if (selectedMessage.isFrom()) {
            msg.setTextColor(activity.getResources().getColor(R.color.new_color_deep));
            msg.setBackgroundResource(R.drawable.chat_from_bg);
        } else {
            msg.setTextColor(activity.getResources().getColor(R.color.white));
            msg.setBackgroundResource(R.drawable.chat_to_bg);
        }
        // length counts the characters shown, so ok is centred while hello is left-aligned.
        if (msg.length() <= 3) {
            msg.setGravity(Gravity.CENTER);
        } else {
            msg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        // The view is appended to the inherited itemViews, and that same list is returned.
        itemViews.add(msg);
        return itemViews;
    }


    /**
     * content is fixed when the listener is constructed, so every tap takes the same branch.
     * menuItems is reused between taps, and each tap overwrites the same keys.
     */
    public class ContactMenuListener implements View.OnClickListener {
        public Map<Integer, String> menuItems;

        public ContactMenuListener() {
            menuItems = new HashMap<>();
            content = selectedMessage.getMessageContent();
        }

        public String content;

        @Override
        public void onClick(View v) {
            // The phone check comes first, so content that passes both checks is treated as a
            // phone number.
            if (ContactUtil.isPhoneNumber(content)) {
                InputMethodUtil.hideSoftInput(activity);
                menuItems.put(1, "打电话");
                menuItems.put(2, "发短信");

                // Each tap replaces the inherited popupWindow, and whichever listener handles the
                // click then dismisses it.
                popupWindow = new MessageManagePopup(activity,
                        callListener, null, menuItems);
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            } else if (ContactUtil.isEmail(content)) {
                InputMethodUtil.hideSoftInput(activity);
                menuItems.put(1, "默认Email账号发送");

                popupWindow = new MessageManagePopup(activity,
                        mailListener, null, menuItems);
                popupWindow.setAnimationStyle(R.style.PopupAnimation);
                popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            }

        }

        /**
         * bt1_chat opens the dialer with the number filled in, through ACTION_DIAL, which needs no
         * call permission. bt2_chat opens an SMS compose screen through smsto:. Any click
         * dismisses the popup.
         */
        public View.OnClickListener callListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt1_chat:
                        Intent intent1 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                        activity.startActivity(intent1);
                        break;
                    case R.id.bt2_chat:
                        Uri uri = Uri.parse("smsto:" + content);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        activity.startActivity(intent);
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        };

        /**
         * Only bt1_chat acts: it opens a mail compose screen addressed to content, with a fixed
         * subject and an empty body.
         */
        public View.OnClickListener mailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt1_chat:
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + content));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "一封来自星途+的Email");
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                        activity.startActivity(intent);
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
            }
        };

    }
}
