/*
 * Checks the chat session list against messages sent from other accounts' own XMPP connections.
 * setUp signs a user in, opens the chat tab, waits for the chat service to sign in and keeps the
 * bare JID that the other accounts address. Each test registers backend users with chat accounts,
 * connects them under named resources, sends chat messages and polls the tab's session rows by
 * JID. connect collects every connection it opens so that tearDown can disconnect them before
 * ChatTestSupport.reset clears the app's shared chat state.
 */
package com.ixraro.zzb.chat;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.FragmentChatDialogueList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The session list's rules: one session per sender (whatever its resource), unread counts. */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionRulesTest {

    private final List<XMPPConnection> others = new ArrayList<>();
    private FragmentChatDialogueList sessions;
    private String me;

    @Before
    public void setUp() throws Exception {
        sessions = ChatTestSupport.chatTab(ChatTestSupport.signIn("13928000201", "me"))
                .chatDialogueFragment;
        XmppChatService service = ChatTestSupport.startedService();
        // The part after "/" is dropped so that messages go to the bare JID; for example
        // "x@host/CYJ" gives "x@host".
        me = service.connection.getUser().split("/")[0];
    }

    @After
    public void tearDown() {
        for (XMPPConnection c : others) {
            c.disconnect();
        }
        ChatTestSupport.reset();
    }

    @Test
    public void unreadCountsAddUpAcrossArrivalsAndOpeningTheSessionClearsThem() throws Exception {
        BackendServer.User other = user("13928000301", "Friend");
        XMPPConnection friend = connect(other, "phone");

        send(friend, "first");
        // Both null checks are needed because the row appears asynchronously, and row returns null
        // until the session exists.
        waitUntil("the first message", () -> row(other.jid()) != null && row(other.jid()).getUnReadCount() == 1);
        send(friend, "second");
        // Waiting on the last content rather than on the count ensures that the second arrival was
        // handled before the count is asserted to be 2.
        waitUntil("the second message", () -> row(other.jid()) != null && "second".equals(row(other.jid()).getLastContent()));
        assertEquals(2, row(other.jid()).getUnReadCount());

        // The list view counts header views before the data rows, so the index in chatList is
        // shifted by the header count; for example, index 0 with one header clicks position 1.
        int position = sessions.chatList.indexOf(row(other.jid())) + sessions.chatListView.getHeaderViewsCount();
        sessions.chatListView.performItemClick(null, position, position);
        // This consumes the chat screen start that the click requests, without building that
        // screen; the reload that follows is what must show the count cleared.
        AppTestSupport.nextIntent(com.ixraro.asmack.activity.CYChat_Chat.class);
        sessions.reloadChatList();
        waitUntil("the reload", () -> row(other.jid()).getUnReadCount() == 0);
    }

    @Test
    public void oneSessionPerSenderWhateverItsResource() throws Exception {
        BackendServer.User a = user("13928000311", "A");
        BackendServer.User b = user("13928000312", "B");
        XMPPConnection aPhone = connect(a, "phone");
        // Two resources of the same account, whose messages must both land in one session row.
        XMPPConnection aDesk = connect(a, "desk");
        XMPPConnection bPhone = connect(b, "phone");

        send(aPhone, "from a's phone");
        waitUntil("a's session", () -> row(a.jid()) != null);
        send(aDesk, "from a's desk");
        send(bPhone, "from b");
        // The wait also checks a's last content, so both later messages have arrived before the
        // sizes and counts are asserted.
        waitUntil("b's session", () -> row(b.jid()) != null && "from a's desk".equals(row(a.jid()).getLastContent()));

        // Two rows, not three: one for a despite its two resources, and one for b.
        assertEquals(2, sessions.chatList.size());
        assertEquals(2, row(a.jid()).getUnReadCount());
        assertEquals(1, row(b.jid()).getUnReadCount());
    }

    private BackendServer.User user(String phone, String nick) throws Exception {
        BackendServer.User u = AppTestSupport.backend().addUser(phone, "secret12");
        u.nickName = nick;
        ChatTestSupport.register(u.jid(), "pw");
        return u;
    }

    private XMPPConnection connect(BackendServer.User u, String resource) throws Exception {
        XMPPConnection c = ChatTestSupport.connect(u.jid(), "pw", resource);
        others.add(c);
        return c;
    }

    private void send(XMPPConnection from, String body) {
        Message m = new Message(me, Message.Type.chat);
        m.setBody(body);
        from.sendPacket(m);
    }

    /**
     * A linear scan that matches the full JID string and returns null when no session exists for
     * it yet.
     */
    private XmppChatListBean row(String jid) {
        for (XmppChatListBean bean : sessions.chatList) {
            if (bean.getJid().equals(jid)) {
                return bean;
            }
        }
        return null;
    }
}
