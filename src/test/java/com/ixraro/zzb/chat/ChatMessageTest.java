/*
 * Tests one-to-one chat between the signed-in app user and a second account, which the test
 * registers on the chat server and drives directly over XMPP. helloFromAFriend fills the shared
 * fields: the friend's connection, its backend user, a collector for what reaches the friend, and
 * the app user's bare jid. It then has the friend say hello and waits for the session row. The
 * tests check unread badges, the notice and its intent, delivery after the send timeout, the
 * no-disturb and block settings, and the image browser. tearDown closes the friend's connection
 * before resetting the chat support.
 */
package com.ixraro.zzb.chat;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;
import android.widget.ListView;

import com.ixraro.asmack.activity.CYChat_Chat;
import com.ixraro.asmack.activity.CYChat_ChatManage;
import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.FragmentChatDialogueList;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.NewMsgTipView;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.packet.CYJForm;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import unnamed.XmppClient;

import static com.ixraro.zzb.AppTestSupport.shown;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat with a second account on the chat server. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

    /**
     * The friend's own chat connection; it stays null until a test connects it, which tearDown
     * checks before disconnecting.
     */
    private XMPPConnection friend;
    private BackendServer.User other;
    private PacketCollector inbox;
    /**
     * The app user's bare jid: the connection's user with everything from the slash cut off.
     */
    private String me;

    @After
    public void tearDown() {
        if (friend != null) {
            friend.disconnect();
        }
        ChatTestSupport.reset();
    }

    @Test
    public void aMessageGoesBothWaysAndItsSessionShowsTheUnreadCount() throws Exception {
        FragmentChatDialogueList sessions = helloFromAFriend("13926000011", "13926000012");
        // One message so far, so the session's count must reach exactly 1.
        waitUntil("the unread count", () -> row(sessions, other.jid()).getUnReadCount() == 1);
        ListView list = sessions.chatListView;
        // Item positions include header views, so the session's index in chatList is shifted by
        // the header count.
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
        Message reply = nextMessage(inbox);
        assertEquals("hi back", reply.getBody());
        // The reply's sender, stripped of its resource, must be the app's own bare jid.
        assertEquals(me, reply.getFrom().split("/")[0]);
    }

    @Test
    public void theChatTabShowsTheUnreadCountUntilTheSessionIsOpened() throws Exception {
        FragmentChatDialogueList sessions = helloFromAFriend("13926000051", "13926000052");
        // A second message makes two unread, which the chat tab's badge must show as a visible
        // number.
        Message again = new Message(me, Message.Type.chat);
        again.setBody("are you there");
        friend.sendPacket(again);
        NewMsgTipView badge = MainTabActivity.getCurrentActivity().tabLayout.getTabView(MainTabActivity.TAG_CHAT).msgTipView;
        waitUntil("the chat tab's badge", () -> badge.getNum() == 2 && badge.numVisible);

        openSession(sessions);
        // Opening the session must clear the tab badge at once, without a wait.
        assertEquals(0, badge.getNum());
    }

    @Test
    public void aTextMessageFromAFriendRaisesANoticeWithItsText() throws Exception {
        helloFromAFriend("13926000061", "13926000062");
        // shown lists the app's notifications reading the given text; the wait ends once there is
        // one.
        waitUntil("a notice reading the message", () -> !shown(RuntimeEnvironment.getApplication(), "hello there").isEmpty());

        // The user is on another tab and touches the notice: the system sends its content intent.
        MainTabActivity tabs = MainTabActivity.getCurrentActivity();
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_HOME).performClick();
        shown(RuntimeEnvironment.getApplication(), "hello there").get(0).contentIntent.send();
        // Idling the main looper runs what sending the pending intent queued.
        shadowOf(Looper.getMainLooper()).idle();
        // The tabs are singleTask: the running ones get the intent the notice's receiver started.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(tabs, AppTestSupport.nextIntent(MainTabActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        // Although the home tab was selected, the chat tab's fragment must be the visible one
        // after the new intent.
        assertTrue(tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_CHAT).isVisible());
    }

    @Test
    public void twoSentMessagesStayDeliveredAfterTheSendTimeout() throws Exception {
        CYChat_Chat chat = openSession(helloFromAFriend("13926000031", "13926000032"));
        for (String text : new String[] {"first", "second"}) {
            ((EditText) chat.findViewById(R.id.et_reply)).setText(text);
            chat.findViewById(R.id.send).performClick();
        }
        // Both messages must reach the friend in send order.
        assertEquals("first", nextMessage(inbox).getBody());
        assertEquals("second", nextMessage(inbox).getBody());

        // The chat screen marks a message failed when no receipt came 11 s after sending it.
        Thread.sleep(12000);
        // The idle after the sleep runs the timeout tasks that came due; each message must still
        // hold state 1, and no failure toast may have shown.
        shadowOf(Looper.getMainLooper()).idle();
        for (String text : new String[] {"first", "second"}) {
            assertEquals(text, 1, sent(chat, text).getMessageState());
        }
        assertFalse(ShadowToast.showedToast("发送失败，请重试"));
    }

    /** Opens the chat's settings as the user does: the title bar's button. */
    private static CYChat_ChatManage openManage(CYChat_Chat chat) {
        chat.findViewById(R.id.bt_helpbtn).performClick();
        return AppTestSupport.next(CYChat_ChatManage.class);
    }

    @Test
    public void noDisturbForAChatIsSwitchedOnAndOffOnTheServer() throws Exception {
        CYChat_Chat chat = openSession(helloFromAFriend("13926000041", "13926000042"));
        CYChat_ChatManage manage = openManage(chat);
        assertFalse(manage.isNoDisturb);

        manage.findViewById(R.id.rl_noDisturb).performClick();
        waitUntil("no-disturb on", () -> ShadowToast.showedToast("免打扰已开启"));
        // The server lists the chat by the friend's jid with the domain added, while the app keys
        // the session by other.jid() alone.
        assertEquals(Collections.singletonList(other.jid() + "@" + ChatTestSupport.DOMAIN), noDisturbOnServer("13926000041"));

        manage.findViewById(R.id.rl_noDisturb).performClick();
        waitUntil("no-disturb off", () -> ShadowToast.showedToast("免打扰已关闭"));
        assertEquals(Collections.emptyList(), noDisturbOnServer("13926000041"));
    }

    @Test
    public void aDoubleTapOnBlockLeavesTheChatBlocked() throws Exception {
        CYChat_Chat chat = openSession(helloFromAFriend("13926000071", "13926000072"));
        CYChat_ChatManage manage = openManage(chat);
        assertFalse(manage.isForbidden);

        // Two taps in a row before any answer; the chat must end blocked, not toggled back off.
        manage.findViewById(R.id.rl_forbidden).performClick();
        manage.findViewById(R.id.rl_forbidden).performClick();
        waitUntil("the block", () -> ShadowToast.showedToast(manage.getString(R.string.chat_manage_forbidden)));
        // Had the second tap sent a request too, its answer is in by now.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manage.isForbidden);
    }

    @Test
    public void aSentImageShowsInTheImageBrowser() throws Exception {
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn("13926000021", "me"));
        XmppChatService service = ChatTestSupport.startedService();
        BackendServer.User other = AppTestSupport.backend().addUser("13926000022", "secret12");
        other.nickName = "Friend";
        ChatTestSupport.register(other.jid(), "pw");
        // Same setup as helloFromAFriend, but the friend sends an image instead of text, so no
        // inbox and no me field are set.
        friend = ChatTestSupport.connect(other.jid(), "pw");
        String url = AppTestSupport.backend.baseUrl() + "image/sent.png";
        Message image = new Message(service.connection.getUser().split("/")[0], Message.Type.chat);
        // The image goes as a jabber:x:oob extension with its url and a size of 10,10 and no body;
        // the chat then holds the url as the message's content.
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
        // The image is the only message, so its view is built at index 0 straight from the
        // adapter.
        View item = chat.messageAdapter.getView(0, null, chat.listView);
        View picture = findClickable(item);
        assertNotNull(picture);
        picture.performClick();

        CYChat_ImgBrowser browser = AppTestSupport.next(CYChat_ImgBrowser.class);
        // One image in the chat, so the browser's pager has one page and its counter reads 1/1.
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.vp_image)).getAdapter().getCount());
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.currentTv)).getText().toString());
    }

    private static View findClickable(View view) {
        // Depth-first in child order: the first ImageView with a click listener wins, and null
        // means the subtree has none.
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
        // Returns the first session whose jid equals jid, or null.
        for (XmppChatListBean bean : sessions.chatList) {
            if (bean.getJid().equals(jid)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Signs in, has a new friend (an app user with a chat account) say "hello there" and waits for
     * its session in the chat tab.
     */
    private FragmentChatDialogueList helloFromAFriend(String myPhone, String friendPhone) throws Exception {
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn(myPhone, "me"));
        XmppChatService service = ChatTestSupport.startedService();
        other = AppTestSupport.backend().addUser(friendPhone, "secret12");
        other.nickName = "Friend";
        ChatTestSupport.register(other.jid(), "pw");
        friend = ChatTestSupport.connect(other.jid(), "pw");
        // The collector is made before the hello, so every message the friend receives afterwards
        // is kept.
        inbox = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        me = service.connection.getUser().split("/")[0];
        Message hello = new Message(me, Message.Type.chat);
        hello.setBody("hello there");
        friend.sendPacket(hello);
        FragmentChatDialogueList sessions = tab.chatDialogueFragment;
        // The row appears only once the app has received the hello.
        waitUntil("the session row", () -> row(sessions, other.jid()) != null);
        return sessions;
    }

    /** The chats whose notifications the chat server holds off for the user, asked as the app asks. */
    private static List<String> noDisturbOnServer(String phone) throws Exception {
        BackendServer.User user = AppTestSupport.backend.user(phone);
        // A separate session as the same user, logged in with its backend token under its own
        // resource, so the app's connection is left alone.
        XMPPConnection self = ChatTestSupport.connect(user.jid(), user.token, "check");
        try {
            CYJForm get = new CYJForm("notification");
            get.setType(IQ.Type.GET);
            get.setTo(ChatTestSupport.DOMAIN);
            // The collector is keyed by the request's packet id, so only its answer is taken, with
            // a wait of up to 10 s.
            PacketCollector replies = self.createPacketCollector(new PacketIDFilter(get.getPacketID()));
            self.sendPacket(get);
            CYJForm reply = (CYJForm) replies.nextResult(10000);
            List<String> jids = new ArrayList<>();
            // The reply's src field is a list of maps, each giving one chat's jid.
            for (Object item : (List<?>) reply.getField("src")) {
                jids.add(((Map<?, ?>) item).get("jid").toString());
            }
            return jids;
        } finally {
            // The check session is closed in finally, whether or not a reply came.
            self.disconnect();
        }
    }

    /** Opens the friend's chat from its session row. */
    private CYChat_Chat openSession(FragmentChatDialogueList sessions) {
        // Relies on other, which helloFromAFriend sets.
        int position = sessions.chatList.indexOf(row(sessions, other.jid())) + sessions.chatListView.getHeaderViewsCount();
        sessions.chatListView.performItemClick(null, position, position);
        return AppTestSupport.next(CYChat_Chat.class);
    }

    private static Message nextMessage(PacketCollector inbox) {
        Message m = (Message) inbox.nextResult(10000);
        // Messages without a body are skipped; each wait lasts up to 10 s, and a null after it
        // fails the assert.
        while (m != null && m.getBody() == null) {
            m = (Message) inbox.nextResult(10000);
        }
        assertNotNull(m);
        return m;
    }

    private static XmppMessageBean sent(CYChat_Chat chat, String text) {
        // Returns the first message in the chat's list whose content equals text, or null.
        for (XmppMessageBean bean : chat.messageList) {
            if (text.equals(bean.getMessageContent())) {
                return bean;
            }
        }
        return null;
    }

    private static boolean shows(CYChat_Chat chat, String text) {
        return sent(chat, text) != null;
    }
}
