package com.ixraro.zzb.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import android.widget.ListView;

import com.ixraro.asmack.activity.CYChat_Chat;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.FragmentChatDialogueList;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.NewMsgTipView;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.XmppClient;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** One-to-one chat with a second account on the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

    private XMPPConnection friend;

    @After
    public void tearDown() {
        if (friend != null) {
            friend.disconnect();
        }
        ChatTestSupport.reset();
    }

    @Test
    public void aMessageGoesBothWaysAndItsSessionShowsTheUnreadCount() throws Exception {
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn("13926000011", "me"));
        XmppChatService service = ChatTestSupport.startedService();
        BackendServer.User other = AppTestSupport.backend().addUser("13926000012", "secret12");
        other.nickName = "Friend";
        ChatTestSupport.register(other.jid(), "pw");
        friend = ChatTestSupport.connect(other.jid(), "pw");
        PacketCollector inbox = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        String me = service.connection.getUser().split("/")[0];

        Message hello = new Message(me, Message.Type.chat);
        hello.setBody("hello there");
        friend.sendPacket(hello);

        FragmentChatDialogueList sessions = tab.chatDialogueFragment;
        waitUntil("the session row", () -> row(sessions, other.jid()) != null && row(sessions, other.jid()).getUnReadCount() == 1);
        ListView list = sessions.chatListView;
        int position = sessions.chatList.indexOf(row(sessions, other.jid())) + list.getHeaderViewsCount();
        View rowView = list.getAdapter().getView(position, null, list);
        NewMsgTipView badge = rowView.findViewById(R.id.tv_unReadCount);
        assertEquals(1, badge.getNum());
        assertEquals(View.VISIBLE, badge.getVisibility());

        list.performItemClick(rowView, position, position);
        CYChat_Chat chat = AppTestSupport.next(CYChat_Chat.class);
        waitUntil("the message in the chat", () -> shows(chat, "hello there"));

        ((EditText) chat.findViewById(R.id.et_reply)).setText("hi back");
        chat.findViewById(R.id.send).performClick();
        Message reply = (Message) inbox.nextResult(10000);
        while (reply != null && reply.getBody() == null) {
            reply = (Message) inbox.nextResult(10000);
        }
        assertNotNull(reply);
        assertEquals("hi back", reply.getBody());
        assertEquals(me, reply.getFrom().split("/")[0]);
    }

    @Test
    public void aSentImageShowsInTheImageBrowser() throws Exception {
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn("13926000021", "me"));
        XmppChatService service = ChatTestSupport.startedService();
        BackendServer.User other = AppTestSupport.backend().addUser("13926000022", "secret12");
        other.nickName = "Friend";
        ChatTestSupport.register(other.jid(), "pw");
        friend = ChatTestSupport.connect(other.jid(), "pw");
        String url = AppTestSupport.backend.baseUrl() + "image/sent.png";
        Message image = new Message(service.connection.getUser().split("/")[0], Message.Type.chat);
        DefaultPacketExtension oob = new DefaultPacketExtension("x", "jabber:x:oob");
        oob.setValue("url", url);
        oob.setValue("size", "10,10");
        image.addExtension(oob);
        friend.sendPacket(image);

        FragmentChatDialogueList sessions = tab.chatDialogueFragment;
        waitUntil("the image's session", () -> row(sessions, other.jid()) != null);
        int position = sessions.chatList.indexOf(row(sessions, other.jid())) + sessions.chatListView.getHeaderViewsCount();
        sessions.chatListView.performItemClick(null, position, position);
        CYChat_Chat chat = AppTestSupport.next(CYChat_Chat.class);
        waitUntil("the image in the chat", () -> shows(chat, url));
        View item = chat.messageAdapter.getView(0, null, chat.listView);
        View picture = findClickable(item);
        assertNotNull(picture);
        picture.performClick();

        CYChat_ImgBrowser browser = AppTestSupport.next(CYChat_ImgBrowser.class);
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.vp_image)).getAdapter().getCount());
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.currentTv)).getText().toString());
    }

    private static View findClickable(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static XmppChatListBean row(FragmentChatDialogueList sessions, String jid) {
        for (XmppChatListBean bean : sessions.chatList) {
            if (bean.getJid().equals(jid)) {
                return bean;
            }
        }
        return null;
    }

    private static boolean shows(CYChat_Chat chat, String text) {
        for (XmppMessageBean bean : chat.messageList) {
            if (text.equals(bean.getMessageContent())) {
                return true;
            }
        }
        return false;
    }
}
