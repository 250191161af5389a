/*
 * Checks that after the app's sign-in screen and the chat tab have run, the chat service's
 * connection is authenticated as the backend user's JID on the test server's domain, with the
 * resource CYJ. setUp starts the local prosody first, and tearDown clears the shared chat state.
 */
package com.ixraro.zzb.chat;

import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.XmppClient;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The chat service signs in to the chat server with the identity the backend handed out. */
@RunWith(RobolectricTestRunner.class)
public class ChatSignInTest {

    @Before
    public void setUp() throws Exception {
        ChatTestSupport.prosody();
    }

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    @Test
    public void theChatServiceSignsInAfterTheAppSignIn() throws Exception {
        ChatTestSupport.chatTab(ChatTestSupport.signIn("13930000001", "me"));
        // Looked up after signIn, which creates the user when no user with that phone exists.
        BackendServer.User me = AppTestSupport.backend.user("13930000001");
        XmppChatService service = ChatTestSupport.startedService();

        assertEquals(me.jid() + "@" + XmppClient.serverDomain + "/CYJ", service.connection.getUser());
    }
}
