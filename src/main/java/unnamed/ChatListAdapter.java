/*
 * Binds each XmppChatListBean in the list to a recycled chat-list row, caching the row's child
 * views in a ViewHolder kept as the view's tag. getView first resets every optional indicator. It
 * then works out the row's state from the bean's jid prefix, the NotifyConfig flags and the
 * ContactManager entry for the bare jid, which can replace the stored nickname and avatar URL.
 * Last, it writes the name, the message preview, the send-failure icon, the date and the unread
 * count. The list is held by reference, so changes the caller makes to it are read on the next
 * getCount or getView.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.NewMsgTipView;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

    /**
     * Shared by reference with whoever built the adapter; every position passed to the methods
     * below indexes straight into it.
     */
    public List<XmppChatListBean> chatList;
    public Context context;

    /**
     * Built once in the constructor and reused by every row whose last message failed to send.
     */
    public Drawable failIcon;

    public ChatListAdapter(Context context, List<XmppChatListBean> objects) {
        this.context = context;
        this.chatList = objects;

        failIcon = context.getResources().getDrawable(R.drawable.chat_icon_fail);
        // Bounds must be set here because setCompoundDrawables draws a drawable at its existing
        // bounds; this makes a square 12dp on each side.
        failIcon.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dip_12), context.getResources().getDimensionPixelSize(R.dimen.dip_12));
    }

    @Override
    public int getCount() {
        return chatList.size();
    }

    @Override
    public Object getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout root's own layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_chat_adapter_chatlist, null);
            viewHolder = new ViewHolder();
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userhead_chatlist);
            viewHolder.authIcon = (ImageView) convertView.findViewById(R.id.iv_renzhengqun);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);

            viewHolder.unreadBadge = (NewMsgTipView) convertView.findViewById(R.id.tv_unReadCount);
            viewHolder.gameStatusText = (TextView) convertView.findViewById(R.id.tv_gameicon);
            viewHolder.gameOnlineBadge = (NewMsgTipView) convertView.findViewById(R.id.tv_gameOnline);
            // The game badge's number is hidden only here, at creation, and no later code shows it
            // again, so a recycled row keeps it hidden.
            viewHolder.gameOnlineBadge.setNumVisible(false);
            viewHolder.noDisturbIcon = (ImageView) convertView.findViewById(R.id.iv_nodisicon);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses the holder stored on it above, which avoids repeating the
            // findViewById lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every optional indicator is reset before each bind; otherwise
        // icons from the previous bean would stay on screen.
        viewHolder.statusIcon.setVisibility(View.GONE);
        viewHolder.gameStatusText.setVisibility(View.GONE);
        viewHolder.gameOnlineBadge.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the icon's space reserved, so the row layout does not
        // shift when the icon appears.
        viewHolder.noDisturbIcon.setVisibility(View.INVISIBLE);
        viewHolder.authIcon.setVisibility(View.GONE);


        XmppChatListBean xmppChatListBean = chatList.get(position);
        // Only jids with the tl_ prefix show the game line: isOnline == 1 gives green with the
        // online text, and any other value gives the light colour with the offline text.
        if (xmppChatListBean.getJid().startsWith("tl_")) {
            viewHolder.gameStatusText.setVisibility(View.VISIBLE);
            viewHolder.gameOnlineBadge.setVisibility(View.VISIBLE);
            if (xmppChatListBean.getIsOnline() == 1) {
                viewHolder.gameOnlineBadge.setColor(context.getResources().getColor(R.color.new_color_green));
                viewHolder.gameOnlineBadge.setNum(1);
                viewHolder.gameStatusText.setText("游戏在线");
                viewHolder.gameStatusText.setTextColor(context.getResources().getColor(R.color.new_color_green));
            } else {
                viewHolder.gameOnlineBadge.setColor(context.getResources().getColor(R.color.new_color_light));
                viewHolder.gameOnlineBadge.setNum(1);
                viewHolder.gameStatusText.setText("游戏离线");
                viewHolder.gameStatusText.setTextColor(context.getResources().getColor(R.color.new_color_light));
            }
        }

        // Re-enabled on every bind because the branches below can hide the unread number for
        // certain rows.
        viewHolder.unreadBadge.setNumVisible(true);
        // The first flag takes precedence: when both flags are set, only the forbidden icon shows
        // and the unread number stays visible.
        if (NotifyConfig.getInstance().hasUnreadFlag(xmppChatListBean.getJid())) {

            viewHolder.noDisturbIcon.setImageResource(R.drawable.chat_icon_forbidden);
            viewHolder.noDisturbIcon.setVisibility(View.VISIBLE);
        } else if (NotifyConfig.getInstance().hasTopFlag(xmppChatListBean.getJid())) {
            viewHolder.noDisturbIcon.setImageResource(R.drawable.icon_msg_forbidden_grey);
            viewHolder.noDisturbIcon.setVisibility(View.VISIBLE);
            // With the top flag alone, the grey icon shows and the unread count number is hidden.
            viewHolder.unreadBadge.setNumVisible(false);
        }
        // Clears any authentication drawable left on the name by a recycled row.
        viewHolder.nameText.setCompoundDrawables(null, null, null, null);
        String nickname = xmppChatListBean.getUsername();
        String headimg = xmppChatListBean.getHeadimg();
        // 获取最新的昵称和头像
        RoomMember item = null;
        String sjid = xmppChatListBean.getJid();
        // Strips everything from the first slash onward, e.g. "cyj_5/res" becomes "cyj_5"; a jid
        // without a slash is unchanged.
        String[] tmp = sjid.split("/");
        sjid = tmp[0];

        // When an entry exists, its head image and nickname replace the bean's, even when they are
        // empty; an empty nickname then falls back at the blank check below.
        item = ContactManager.getInstance().getEntry(sjid);
        if (item != null) {
            headimg = item.getHeadImg();
            // The status icon is shown only for an entry with type 23 whose flag is 1.
            if (item.getType() == 23 && 1 == item.getFlag()) {
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.statusIcon.setImageResource(R.drawable.chat_icon_pubacc);
            }
            nickname = item.getNickname();
        }

        if (AppUtils.isBlank(nickname)) {
            nickname = "新的对话";
        }
        // For a room with a non-blank myName, a suffix is appended to the name, e.g. nickname
        // "Team", myName "Ann", jid "qz-tl_1" gives "Team (Ann的群组)"; other room jids get the 帮会
        // form.
        if (xmppChatListBean.isRoom()) {
            // 群组
            if (!AppUtils.isBlank(xmppChatListBean.getMyName())) {

                if (xmppChatListBean.getJid().startsWith("qz")) {
                    nickname += " (" + xmppChatListBean.getMyName() + "的群组)";
                } else {
                    nickname += " (" + xmppChatListBean.getMyName() + "的帮会)";
                }
            }
            // 群认证标识
            if (ChatMessageHelper.isFlagSet(xmppChatListBean.getAuth(), 0)) {
                viewHolder.authIcon.setVisibility(View.VISIBLE);
                viewHolder.authIcon.setImageResource(R.drawable.renzhengqun);
            }
        } else {
            // 单聊
            if (!AppUtils.isBlank(xmppChatListBean.getMyName())) {
                // Single chats get the same kind of suffix, e.g. "Bob" with myName "Ann" gives
                // "Bob (Ann的好友)".
                final String myName = " (" + xmppChatListBean.getMyName() + "的好友)";
                nickname += myName;
            }
            // 认证标识
            if (xmppChatListBean.getJid().startsWith("cyj_") && ChatMessageHelper.isFlagSet(
                    xmppChatListBean.getAuth(), -1)) {
                // A new drawable is loaded and given 15dp bounds on each bind; without the bounds,
                // setCompoundDrawables would draw it at its default empty bounds.
                final Drawable drawable = context.getResources().getDrawable(
                        R.drawable.renzhengcard);
                drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(
                        R.dimen.dip_15), context.getResources().getDimensionPixelSize(
                        R.dimen.dip_15));
                // 设置认证小图的边距
                viewHolder.nameText.setCompoundDrawablePadding(
                        context.getResources().getDimensionPixelSize(
                                R.dimen.dip_10));
                viewHolder.nameText.setCompoundDrawables(null, null,
                        drawable, null);
            }
        }
        // 设置头像
        if ("pub_2".equals(xmppChatListBean.getJid())) {
            // 交友通知.设置"好友通知"头像
            viewHolder.avatarView.setImageResource(R.drawable.chat_icon_has_friend);
            // These fixed names replace the whole nickname, including any suffix or contact name
            // set above.
            nickname = "好友通知";
        } else if ("pub_3".equals(xmppChatListBean.getJid())) {
            // 公告通知.设置"群通知"头像
            viewHolder.unreadBadge.setNumVisible(false);
            viewHolder.avatarView.setImageResource(R.drawable.chat_icon_qun_notice);
            nickname = "群通知";
        } else if ("pub_5".equals(xmppChatListBean.getJid())) {
            //动态通知
            viewHolder.unreadBadge.setNumVisible(false);
            ImageLoader2.displayResourceImage(context, R.drawable.chat_icon_dynamic, viewHolder.avatarView);
            nickname = "动态通知";
        } else {
            // Each prefix passes its own default drawable to the loader, and HaoYouTuiJian uses a
            // fixed resource instead of a URL.
            if (xmppChatListBean.getJid().startsWith("cyj_") || xmppChatListBean.getJid()
                    .startsWith("pub_")) {
                // 个人、公众号
                ImageLoader2.displayImageInActivity(context, headimg, R.drawable.default_head,
                        viewHolder.avatarView);
            } else if (xmppChatListBean.getJid().startsWith("gh-tl_")) {
                // 帮会
                ImageLoader2.displayImageInActivity(context, headimg,
                        R.drawable.chat_icon_gh_tl, viewHolder.avatarView);
            } else if ("HaoYouTuiJian".equals(xmppChatListBean.getJid())) {
                // 好友推荐头像
                ImageLoader2.displayResourceImage(context, R.drawable.chat_icon_tuijian, viewHolder.avatarView);
            } else if (xmppChatListBean.getJid().startsWith("tl_")) {
                ImageLoader2.displayImageInActivity(context, headimg,
                        R.drawable.chat_icon_role_default, viewHolder.avatarView);
            }
        }

        // 群组头像
        if (xmppChatListBean.getJid().startsWith("qz-tl_")) {
            ImageLoader2.displayImageInActivity(context, headimg,
                    R.drawable.chat_icon_qz_tl, viewHolder.avatarView);
        } else if (xmppChatListBean.getJid().startsWith("qz-cyj_") || xmppChatListBean.getJid()
                .startsWith("gh-cyj_")) {
            ImageLoader2.displayImageInActivity(context, headimg,
                    R.drawable.chat_icon_qun, viewHolder.avatarView);
        }
        // 最近联系人
        viewHolder.nameText.setText(nickname);


        // The preview takes the first match in this order: state "1" adds the mention tag to the
        // last content, a non-blank draft shows the draft, and otherwise the last content is
        // shown.
        if ("1".equals(xmppChatListBean.getState())) {
            ContactUtil.showText(context, "[有人@我] " + xmppChatListBean.getLastContent(), viewHolder.contentText, false);
        } else if (AppUtils.isNotBlank(xmppChatListBean.getCaogao())) {
            ContactUtil.showText(context, "[草稿] " + xmppChatListBean.getCaogao(), viewHolder.contentText, false);
        } else {
            // Html.fromHtml turns markup into plain text; the two branches above pass their text
            // through without this conversion.
            String content = Html.fromHtml(xmppChatListBean.getLastContent()).toString();
            ContactUtil.showText(context, content, viewHolder.contentText, false);
        }


        // Only isSuccess == 2 shows the failure icon on the left; any other value clears it, which
        // also undoes a recycled row's icon.
        if (xmppChatListBean.getIsSuccess() == 2) {
            viewHolder.contentText.setCompoundDrawables(failIcon, null, null, null);
        } else {
            viewHolder.contentText.setCompoundDrawables(null, null, null, null);
        }

        final String dateStr = DateUtils.formatSmart(xmppChatListBean.getLastTime());
        // 时间显示逻辑
        viewHolder.dateText.setText(dateStr);
        // 显示未读条数
        viewHolder.unreadBadge.setNum(xmppChatListBean.getUnReadCount());

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row and stored on it with setTag.
     */
    public class ViewHolder {
        public ImageView statusIcon;
        public ImageView avatarView;
        public NewMsgTipView unreadBadge;
        public TextView nameText;
        public ImageView authIcon;
        public TextView contentText;
        public TextView dateText;
        public TextView gameStatusText;
        public NewMsgTipView gameOnlineBadge;
        public ImageView noDisturbIcon;
    }

}
