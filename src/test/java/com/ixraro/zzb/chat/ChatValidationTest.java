package com.ixraro.zzb.chat;

import com.ixraro.asmack.activity.CYXmpp_OneKeyValidate;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
        x.setValue("time", String.valueOf(System.currentTimeMillis() / 1000));
        request.addExtension(x);
        game.sendPacket(request);

        CYXmpp_OneKeyValidate validate = AppTestSupport.next(CYXmpp_OneKeyValidate.class);
        validate.findViewById(R.id.bt_Ok).performClick();
        waitUntil("the validation answered", () -> ShadowToast.showedToast("验证成功！"));

        Message answer = (Message) answers.nextResult(10000);
        while (answer != null && answer.getExtension("x", "jabber:x:game") == null) {
            answer = (Message) answers.nextResult(10000);
        }
        assertNotNull(answer);
        DefaultPacketExtension result = (DefaultPacketExtension) answer.getExtension("x", "jabber:x:game");
        assertEquals("yan-201", result.getValue("yanid"));
        assertEquals("true", result.getValue("result"));
    }
}
