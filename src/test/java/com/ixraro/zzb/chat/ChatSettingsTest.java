/*
 * Tests blocking a friend end to end. A friend account is registered with the backend and the chat
 * server, and the signed-in user adds it from the recommended-users screen. The user then opens
 * the chat settings from the chat screen and turns on the block switch. The effect is checked in
 * two places: a message from the friend's own connection comes back as an error packet, and
 * settings built again from the same intent still show the block on. tearDown disconnects the
 * friend's connection, if one was made, before the shared reset.
 */
package com.ixraro.zzb.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixraro.asmack.activity.CYChat_FriendRecommend;
import com.ixraro.asmack.activity.CYChat_HJ_Chat;
import com.ixraro.asmack.activity.Nostalgic_Chat_Settings;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.R;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Chat settings: blocking a friend holds on the chat server and when the settings open again. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingsTest {

    private XMPPConnection friend;

    @After
    public void tearDown() {
        if (friend != null) {
            friend.disconnect();
        }
        ChatTestSupport.reset();
    }

    @Test
    public void blockingAFriendHoldsOnTheServerAndInTheSettings() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        BackendServer.User other = backend.addUser("13929000502", "secret12");
        other.nickName = "Friend";
        ChatTestSupport.register(other.jid(), "pw");
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn("13929000501", "me"));
        XmppChatService service = ChatTestSupport.startedService();
        friend = ChatTestSupport.connect(other.jid(), "pw");

        tab.rootView.findViewById(R.id.img_add).performClick();
        // The first entry of the add menu opens the recommended-friends screen.
        tab.addMenuPopup.listView.performItemClick(null, 0, 0);
        CYChat_FriendRecommend recommend = AppTestSupport.next(CYChat_FriendRecommend.class);
        waitUntil("the recommended users", () -> recommend.displayedFriends.size() > 0);
        // The row stays 0 when the friend's JID is not among the displayed entries; otherwise the
        // last matching index wins.
        int row = 0;
        for (int i = 0; i < recommend.displayedFriends.size(); i++) {
            if (other.jid().equals(recommend.displayedFriends.get(i).getJid())) {
                row = i;
            }
        }
        ListView list = recommend.addFriendListView;
        // The row view is built from the adapter rather than found on screen, so its add button
        // can be clicked without a layout pass.
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(R.id.bt_addFriend).performClick();
        CYChat_HJ_Chat chat = AppTestSupport.next(CYChat_HJ_Chat.class);

        chat.findViewById(R.id.bt_helpbtn).performClick();
        Intent settingsIntent = AppTestSupport.nextIntent(Nostalgic_Chat_Settings.class);
        Nostalgic_Chat_Settings settings = Robolectric.buildActivity(Nostalgic_Chat_Settings.class, settingsIntent).setup().get();
        assertFalse(settings.forbiddenOn);
        settings.forbiddenSwitch.performClick();
        // Waits until the switch is visible and the flag is set before probing the server.
        waitUntil("the block", () -> settings.forbiddenSwitch.getVisibility() == View.VISIBLE && settings.forbiddenOn);

        // The chat server now refuses the friend's messages to the user.
        PacketCollector bounces = friend.createPacketCollector(new PacketTypeFilter(Message.class));
        Message hello = new Message(service.connection.getUser().split("/")[0], Message.Type.chat);
        hello.setBody("can you hear me");
        friend.sendPacket(hello);
        // Waits up to 10 seconds; a null result means no bounce came back, and the assertion below
        // fails.
        Message bounce = (Message) bounces.nextResult(10000);
        assertNotNull(bounce);
        assertEquals(Message.Type.error, bounce.getType());

        // A fresh activity built from the same intent shows that the block state is read back, not
        // only held by the first instance.
        Nostalgic_Chat_Settings again = Robolectric.buildActivity(Nostalgic_Chat_Settings.class, settingsIntent).setup().get();
        assertTrue(again.forbiddenOn);
    }
}
