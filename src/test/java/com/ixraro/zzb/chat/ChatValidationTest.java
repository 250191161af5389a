/*
 * Exercises three kinds of special chat message sent to the signed-in user from a second chat
 * account: a game validation request, a debug request and a change-password link. Each message
 * carries a DefaultPacketExtension named "x". Each test signs in, opens the chat tab and waits for
 * the chat service, then sends from an account made with ChatTestSupport.second. It then checks
 * what the app does: the screen it opens, the toast it shows and the reply packets, which are read
 * through PacketCollectors created before sending. The game connection is kept in a field so
 * tearDown can disconnect it, and the extra system account is disconnected in its own finally
 * block.
 */
package com.ixraro.zzb.chat;

import android.content.Intent;
import android.widget.TextView;

import com.ixraro.asmack.activity.CYXmpp_OneKeyValidate;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_ModifyPass;
import com.ixraro.zzb.R;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DateUtils;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One-key validation: a game's request reaches the signed-in user over chat, the user confirms on
 * the validation screen and the chat server passes the answer back to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatValidationTest {

    private XMPPConnection game;

    @After
    public void tearDown() {
        if (game != null) {
            game.disconnect();
        }
        ChatTestSupport.reset();
    }

    @Test
    public void aConfirmedValidationReachesTheGame() throws Exception {
        ChatTestSupport.chatTab(ChatTestSupport.signIn("13932000201", "me"));
        XmppChatService service = ChatTestSupport.startedService();
        game = ChatTestSupport.second("validator201");
        PacketCollector answers = game.createPacketCollector(new PacketTypeFilter(Message.class));

        Message request = new Message(service.connection.getUser().split("/")[0], Message.Type.chat);
        DefaultPacketExtension x = new DefaultPacketExtension("x", "jabber:x:game");
        x.setValue("action", "yan");
        x.setValue("yanid", "yan-201");
        x.setValue("account", "gamer201");
        x.setValue("guid", "9201@" + ChatTestSupport.DOMAIN);
        x.setValue("rolename", "Qiao");
        x.setValue("worldname", "长安一区");
        x.setValue("opName", "登录");
        // The request time is given in seconds, hence the division of the millisecond clock by
        // 1000.
        x.setValue("time", String.valueOf(System.currentTimeMillis() / 1000));
        request.addExtension(x);
        game.sendPacket(request);

        CYXmpp_OneKeyValidate validate = AppTestSupport.next(CYXmpp_OneKeyValidate.class);
        validate.findViewById(R.id.bt_Ok).performClick();
        // waitUntil polls for the toast because the answer is handled asynchronously after the
        // click.
        waitUntil("the validation answered", () -> ShadowToast.showedToast("验证成功！"));

        Message answer = (Message) answers.nextResult(10000);
        // Messages without the game extension are skipped; each wait lasts up to 10 seconds, and
        // the loop ends with null once nothing more arrives.
        while (answer != null && answer.getExtension("x", "jabber:x:game") == null) {
            answer = (Message) answers.nextResult(10000);
        }
        assertNotNull(answer);
        DefaultPacketExtension result = (DefaultPacketExtension) answer.getExtension("x", "jabber:x:game");
        assertEquals("yan-201", result.getValue("yanid"));
        assertEquals("true", result.getValue("result"));
    }

    /** The "minute#code" of the next debug answer the collector gets within the wait, or null. */
    private static String debugAnswer(PacketCollector answers, long waitMillis) {
        // Each call waits up to waitMillis for the next message and skips those that don't match,
        // so the total wait can exceed waitMillis while other messages keep arriving.
        for (Message m; (m = (Message) answers.nextResult(waitMillis)) != null; ) {
            DefaultPacketExtension x = (DefaultPacketExtension) m.getExtension("x", "jabber:x:oob3");
            // Only an oob3 extension that carries a param counts as an answer.
            if (x != null && x.getValue("param") != null) return x.getValue("param");
        }
        return null;
    }

    @Test
    public void aDebugRequestIsAnsweredWithTheCodeOnlyToASystemAccount() throws Exception {
        ChatTestSupport.chatTab(ChatTestSupport.signIn("13932000203", "me"));
        XmppChatService service = ChatTestSupport.startedService();
        game = ChatTestSupport.second("friend203");
        // The test treats this account as the system sender and "friend203" as an ordinary one;
        // both send the same debug request.
        XMPPConnection system = ChatTestSupport.second("pub_203");
        try {
            PacketCollector toFriend = game.createPacketCollector(new PacketTypeFilter(Message.class));
            PacketCollector toSystem = system.createPacketCollector(new PacketTypeFilter(Message.class));
            for (XMPPConnection from : new XMPPConnection[]{game, system}) {
                Message debug = new Message(service.connection.getUser().split("/")[0], Message.Type.chat);
                DefaultPacketExtension x = new DefaultPacketExtension("x", "jabber:x:oob3");
                x.setValue("mime", "debug/100");
                debug.addExtension(x);
                from.sendPacket(debug);
            }
            // The system account is checked first with the full 10-second wait, so any reply to
            // the friend has had time to arrive by the time the friend's collector is read with a
            // 2-second wait.
            String answer = debugAnswer(toSystem, 10000);
            assertNotNull(answer);
            // For example "27#4821" matches; passing the answer as the assertion message shows the
            // actual value on a mismatch.
            assertTrue(answer, answer.matches("\\d+#\\d+"));
            assertNull(debugAnswer(toFriend, 2000));
        } finally {
            system.disconnect();
        }
    }

    @Test
    public void aStaleChangePasswordLinkOpensNothingAndAFreshOneShowsItsTime() throws Exception {
        ChatTestSupport.chatTab(ChatTestSupport.signIn("13932000202", "me"));
        XmppChatService service = ChatTestSupport.startedService();
        game = ChatTestSupport.second("webpass202");
        // Truncated to whole seconds, for example 1700000123456 becomes 1700000123000; the same
        // value feeds both the fresh link and the expected text.
        long now = System.currentTimeMillis() / 1000 * 1000;
        // a link of an hour ago, then one of now
        for (String param : new String[]{"gamer202|" + DateUtils.compactDateTimeFormat.format(now - 3600000) + "|旧区",
                "gamer202|" + DateUtils.compactDateTimeFormat.format(now) + "|新区"}) {
            Message link = new Message(service.connection.getUser().split("/")[0], Message.Type.chat);
            DefaultPacketExtension x = new DefaultPacketExtension("x", "jabber:x:oob3");
            x.setValue("mime", "102/oper");
            x.setValue("param", param);
            link.addExtension(x);
            game.sendPacket(link);
        }

        // the screens the links opened: the fresh one's only
        List<String> zones = new ArrayList<>();
        // A one-element array lets the lambda hand the matched intent out of the poll.
        Intent[] fresh = new Intent[1];
        waitUntil("the password screen", () -> {
            // Every started activity is drained on each poll, and each zone extra is recorded, so
            // a screen opened for the stale link would show up in zones.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.hasExtra("zone")) zones.add(i.getStringExtra("zone"));
                if ("新区".equals(i.getStringExtra("zone"))) fresh[0] = i;
            }
            return fresh[0] != null;
        });
        // Only the fresh link's zone appears: the hour-old link opened no screen.
        assertEquals(Collections.singletonList("新区"), zones);
        CYSecurity_ModifyPass modify = Robolectric.buildActivity(CYSecurity_ModifyPass.class, fresh[0]).setup().get();
        // The expected detail line joins "于", the formatted time, the zone and "修改密码".
        assertEquals("于" + DateUtils.formatDateTime(now) + " 新区 修改密码",
                ((TextView) modify.findViewById(R.id.tv_detail)).getText().toString());
    }
}
