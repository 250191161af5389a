/*
 * Builds and handles the long-press action menu for one message in a chat list. buildMenu must run
 * first: it picks the message at position, derives the user's own jid, and fills menuItems with
 * key-to-label pairs. Delete (key 1) is always present, report (3) appears for others' messages,
 * and ban or unban (4) appears for admins. MenuLongClickListener shows a MessageManagePopup built
 * from those pairs. Its click listener carries out the chosen action against local DAOs, the
 * clipboard, a report screen or the XMPP client, and posts results to the handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.topic.activity.CYTpoic_Accusation;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ChatMessageMenu2
{
  public Activity activity;
  public ViewGroup anchorView;
  public MessageAdapter adapter;
  public MessageManagePopup popupWindow;
  public int position;
  public XmppMessageBean selectedMessage;
  public String selfJid;
  public String ownerJid;
  public String groupTags;
  public Handler handler;
  public HashMap<Integer, String> menuItems;
  public List<XmppMessageBean> messages;
  public MenuLongClickListener longClickListener;
  public List<View> itemViews;

  public ChatMessageMenu2(Activity paramActivity, ViewGroup paramViewGroup, String groupTags, String ownerJid, Handler paramHandler, List<XmppMessageBean> paramList, MessageAdapter paramMessageAdapter, int paramInt)
  {
    this.activity = paramActivity;
    this.anchorView = paramViewGroup;
    this.groupTags = groupTags;
    this.ownerJid = ownerJid;
    this.handler = paramHandler;
    this.messages = paramList;
    this.adapter = paramMessageAdapter;
    this.position = paramInt;
    this.longClickListener = new ChatMessageMenu2.MenuLongClickListener();
    this.itemViews = new ArrayList<>();
  }

  /**
   * Needs selectedMessage and selfJid, which buildMenu sets before calling it. Example: own jid
   * "cyj_7" and sender "cyj_9" give true; sender "cyj_7", or any sender without "cyj_", gives
   * false.
   */
  public final Boolean isFromOtherUser()
  {
    String str = this.selectedMessage.getMessageFrom();
    if ((!str.contains("cyj_")) || (this.selfJid.equals(str))) {
      return false;
    }
    return true;
  }

  public abstract List<View> createItemViews();

  public void buildMenu()
  {
    this.selectedMessage = messages.get(this.position);

    selfJid = "cyj_" + GlobalState.currentUser.getCyjId();
    Boolean isFromOther = isFromOtherUser();

    this.menuItems = new HashMap<>();
    // The map is rebuilt on every call, so entries added earlier with putMenuItem are lost when
    // buildMenu runs again.
    this.menuItems.put(1, "删除");

    if (isFromOther) {
      this.menuItems.put(3, "举报");

      String str = selectedMessage.getMessageTo();
      // For group chats (recipients starting "qz" or "gh"), the sender instead of the room is
      // compared with ownerJid, so the room owner is never offered for banning.
      if ((str.startsWith("qz")) || (str.startsWith("gh"))) {
        str = selectedMessage.getMessageFrom();
      }
      // The trailing ";" makes the contains test match a whole entry, so "cyj_1;" is not found
      // inside "cyj_12;".
      String selfTag = this.selfJid + ";";
      // only group admins (listed in groupTags) may ban or unban other members
      if ((!str.equals(this.ownerJid)) && (this.groupTags != null) && (this.groupTags.contains(selfTag)))
      {
        // A ban flag of "1" means the member is banned, so the toggle offers unban. Any other
        // value offers ban.
        if ("1".equals(this.selectedMessage.getUserBean().getMemBanned())) {
          this.menuItems.put(4, "解禁");
        }
        else {
          this.menuItems.put(4, "禁言");
        }
      }
    }
  }

  /**
   * Adds or replaces an entry after buildMenu. Calling it before buildMenu fails because menuItems
   * is still null.
   */
  public void putMenuItem(int paramInt, String paramString)
  {
    this.menuItems.put(paramInt, paramString);
  }

  public class MenuLongClickListener implements View.OnLongClickListener {
    @SuppressLint({"NewApi"})
    public View.OnClickListener clickListener = new View.OnClickListener() {
      public void onClick(View paramView) {
        switch (paramView.getId()) {
          case R.id.bt1_chat:
            ChatMsgDao chatMsgDao = new ChatMsgDao(ChatMessageMenu2.this.activity);
            chatMsgDao.deleteMessageById(ChatMessageMenu2.this.selectedMessage.getMessageId(), GlobalState.currentUser.getCyjId());
            chatMsgDao.close();
            // The message is removed from the database first and from the shared list second. Only
            // then is position compared with the shrunken size.
            ChatMessageMenu2.this.messages.remove(ChatMessageMenu2.this.selectedMessage);
            ChatterListDao chatterListDao = new ChatterListDao(ChatMessageMenu2.this.activity);
            String str3 = ChatMessageMenu2.this.selectedMessage.getMessageTo();
            String str4 = "";
            // the last message was deleted: refresh the chat list preview
            if (ChatMessageMenu2.this.position == ChatMessageMenu2.this.messages.size()) {
              if (ChatMessageMenu2.this.messages.size() == 0) {
                chatterListDao.updateLastContent(str3, str4, GlobalState.currentUser.getCyjId());
              }
              else {
                XmppMessageBean xmppMessageBean = (XmppMessageBean)ChatMessageMenu2.this.messages.get(ChatMessageMenu2.this.messages.size() - 1);
                int messageType = xmppMessageBean.getMessageType();
                // Type 0 previews the text itself and types 1 and 2 use fixed placeholder labels.
                // Any other type leaves the preview empty.
                if (messageType == 0) {
                  str4 = xmppMessageBean.getMessageContent();
                }
                else if (messageType == 1) {
                  str4 = "[图片]";
                }
                else if (messageType == 2) {
                  str4 = "[语音]";
                }
                chatterListDao.updateLastContent(str3, str4, GlobalState.currentUser.getCyjId());
              }
            }
            chatterListDao.close();
            ChatMessageMenu2.this.adapter.notifyDataSetChanged();
            ChatMessageMenu2.this.handler.obtainMessage(13, "删除成功").sendToTarget();
            break;
          case R.id.bt2_chat:
            ((ClipboardManager)ChatMessageMenu2.this.activity.getSystemService("clipboard")).setText(ChatMessageMenu2.this.selectedMessage.getMessageContent());
            ChatMessageMenu2.this.handler.obtainMessage(13, "已复制").sendToTarget();
            break;
          case R.id.bt3_chat:
            Intent intent = new Intent(ChatMessageMenu2.this.activity, CYTpoic_Accusation.class);
            intent.putExtra("id", GlobalState.currentUser.getCyjId());

            // A current room jid starting with "cyj_" is handled as a one-to-one complaint.
            // Otherwise the room jid also goes out as compId with the room complaint type.
            // split("_")[1] keeps the text between the first and second underscore, so "cyj_123"
            // gives "123".
            if (GlobalState.currentRoomJid.startsWith("cyj_")) {
              intent.putExtra("jid", ChatMessageMenu2.this.selectedMessage.getMessageFrom().split("_")[1]);
              intent.putExtra("type", ConstantValue.imChatComplainType);
            }
            else {
              intent.putExtra("jid", ChatMessageMenu2.this.selectedMessage.getMessageFrom().split("_")[1]);
              intent.putExtra("compId", GlobalState.currentRoomJid);
              intent.putExtra("type", ConstantValue.imRoomChatComplainType);
            }
            intent.putExtra("compContent", ChatMessageMenu2.this.selectedMessage.getMessageContent());
            ChatMessageMenu2.this.activity.startActivity(intent);
            break;
          case R.id.bt4_chat:
            try {
              // The ban toggle talks to the server, so it runs on the large pool and reports back
              // only through handler messages. The catch covers only failure to submit the task.
              ThreadPools.getLargePool().execute(new Runnable() {
                public void run() {
                  HashMap<String, String> localHashMap = new HashMap<String, String>();

                  String str = ChatMessageMenu2.this.selectedMessage.getMessageFrom();

                  // The server call needs a nickname. If the message bean has none, the
                  // ContactManager entry supplies it. Without either, the task posts message 11
                  // with a failure text and stops.
                  if (AppUtils.isBlank(ChatMessageMenu2.this.selectedMessage.getUserBean().getNickName())) {
                    RoomMember member = ContactManager.getInstance().getEntry(str);
                    if ((member != null) && (AppUtils.isNotBlank(member.getNickname()))) {
                      localHashMap.put(str, member.getNickname());
                    } else {
                      handler.obtainMessage(11, "操作失败，请稍候再试").sendToTarget();
                      return;
                    }
                  } else {
                    localHashMap.put(str, ChatMessageMenu2.this.selectedMessage.getUserBean().getNickName());
                  }

                  XmppClient xmppClient = XmppClient.getInstance();
                  Boolean bool;
                  // The stored ban flag picks the command: "1" sends "unblockM" and anything else
                  // sends "blockM", both to the room jid plus mucDomainSuffix. On success the
                  // database and the in-memory bean are flipped, so the next buildMenu offers the
                  // opposite action. On failure nothing is posted.
                  if ("1".equals(ChatMessageMenu2.this.selectedMessage.getUserBean().getMemBanned())) {
                    bool = Boolean.valueOf(xmppClient.setBlockGroup(GlobalState.lastAccount, localHashMap, GlobalState.currentRoomJid + XmppClient.mucDomainSuffix, "unblockM"));
                    if (bool.booleanValue()) {
                      RoomMemberDao localRoomMemberDao = new RoomMemberDao(activity);
                      localRoomMemberDao.updateBanState("0", str, GlobalState.currentRoomJid);
                      localRoomMemberDao.close();
                      XmppMessageBean localXmppMessageBean = ChatMessageMenu2.this.selectedMessage;
                      localXmppMessageBean.getUserBean().setMemBanned("0");
                      handler.obtainMessage(11, "解禁成功").sendToTarget();
                    }
                  } else {
                    bool = Boolean.valueOf(xmppClient.setBlockGroup(GlobalState.lastAccount, localHashMap, GlobalState.currentRoomJid + XmppClient.mucDomainSuffix, "blockM"));
                    if (bool.booleanValue()) {
                      RoomMemberDao localRoomMemberDao = new RoomMemberDao(activity);
                      localRoomMemberDao.updateBanState("1", str, GlobalState.currentRoomJid);
                      localRoomMemberDao.close();
                      XmppMessageBean localXmppMessageBean = ChatMessageMenu2.this.selectedMessage;
                      localXmppMessageBean.getUserBean().setMemBanned("1");
                      handler.obtainMessage(11, "禁言成功").sendToTarget();
                    }
                  }
                }
              });
            } catch (Exception e) {
              e.printStackTrace();
            }
        }
        ChatMessageMenu2.this.popupWindow.dismiss();
      }
    };

    public MenuLongClickListener() { }

    @Override
    public boolean onLongClick(View paramView) {
      // A new popup is built on every long press from the current menuItems, so buildMenu must
      // already have run for this message.
      InputMethodUtil.hideSoftInput(ChatMessageMenu2.this.activity);
      ChatMessageMenu2.this.popupWindow = new MessageManagePopup(ChatMessageMenu2.this.activity, clickListener, null, ChatMessageMenu2.getMenuItems(ChatMessageMenu2.this));
      ChatMessageMenu2.this.popupWindow.setAnimationStyle(R.style.PopupAnimation);
      ChatMessageMenu2.this.popupWindow.showAtLocation(ChatMessageMenu2.this.anchorView, Gravity.CENTER, 0, 0);
      return true;
    }
  }

  /**
   * Returns the live map, not a copy.
   */
  public static HashMap getMenuItems(ChatMessageMenu2 paramChatMessageMenu2) {
    return paramChatMessageMenu2.menuItems;
  }
}
