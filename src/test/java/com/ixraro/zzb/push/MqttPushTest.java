/*
 * Tests the app's push path end to end. Each test signs in a new phone number through
 * PushTestSupport, which starts a local broker if none is alive and waits until MqttPushService's
 * static client reports connected. The test then publishes hand-built payloads on the device's
 * push topic and checks which notifications, screens or dialogs follow. The broker is shared by
 * the whole class and is stopped after the last test, while each test's client connection is
 * dropped after that test. Assertions poll with waitUntil because delivery from the broker is
 * asynchronous.
 */
package com.ixraro.zzb.push;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.widget.AdapterView;

import com.ixraro.topic.activity.CYTopic_TopicDetail;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.CYSecurity_NewMessage;
import com.ixraro.zzb.DialogActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.shown;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push: the MQTT service against a mosquitto broker of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class MqttPushTest {

    /**
     * Runs once after all tests. The broker is shared across them because PushTestSupport.broker
     * only starts a new process when none is alive.
     */
    @AfterClass
    public static void stopBroker() {
        PushTestSupport.stop();
    }

    @After
    public void dropConnection() throws Exception {
        // Clears the static MqttPushService.mqttClient after each test. Without this, the next
        // signInAndConnect could see the previous test's client as connected and stop waiting too
        // early.
        PushTestSupport.disconnect();
    }

    @Test
    public void aMessageOnTheUsersTopicBecomesANotificationThatOpensItsScreen() throws Exception {
        // Each test signs in its own phone number, so backend users and their stored state from
        // other tests do not mix in.
        Application app = PushTestSupport.signInAndConnect("13964000001").getApplication();
        // kind 7 (a topic): extend = the topic id
        PushTestSupport.publish(PushTestSupport.payload("7", "Spring event opens", "T123", "Y"));
        waitUntil("the notification", () -> !shown(app, "Spring event opens").isEmpty());
        // Sending the notification's contentIntent acts as the user's tap. The screen it starts
        // must carry the payload's extend field, T123, as its topicId extra.
        shown(app, "Spring event opens").get(0).contentIntent.send();
        Intent opened = AppTestSupport.nextIntent(CYTopic_TopicDetail.class);
        assertEquals("T123", opened.getStringExtra("topicId"));
    }

    @Test
    public void quietRepeatedAndUnknownMessagesAreNotShown() throws Exception {
        Application app = PushTestSupport.signInAndConnect("13964000002").getApplication();
        // The unread count is read before publishing, so the end of the test can show that the
        // quiet message was still counted.
        int unread = ConfigStore.getAqCount();
        // All five payloads go out in order through one publisher connection on one topic. MQTT
        // keeps that order, so once "Last one" is shown, the earlier four have been handled.
        PushTestSupport.publish(PushTestSupport.payload("3", "Quiet notice", "http://127.0.0.1/q", "N"),   // flag N: counted, not shown
                PushTestSupport.payload("3", "Server notice", "http://127.0.0.1/n", "Y"),
                PushTestSupport.payload("3", "Server notice", "http://127.0.0.1/n", "Y"),  // the same message again
                PushTestSupport.payload("Z", "Unknown kind", "", "Y"),
                PushTestSupport.payload("7", "Last one", "T9", "Y"));
        waitUntil("the last notification", () -> !shown(app, "Last one").isEmpty());
        // The two "Server notice" payloads are byte-for-byte identical, so exactly one
        // notification means the repeat was dropped.
        assertEquals(1, shown(app, "Server notice").size());
        assertTrue(shown(app, "Quiet notice").isEmpty());
        assertTrue(shown(app, "Unknown kind").isEmpty());
        // Strictly greater shows that at least one message raised the count. It does not pin how
        // many were counted.
        assertTrue(ConfigStore.getAqCount() > unread);
    }

    @Test
    public void withVibrationSwitchedOffAPushedNoticeSoundsButDoesNotVibrate() throws Exception {
        // Opens the my tab, then row 3 for settings, then row 1 for message reminders. The toggle
        // tapped on that last screen switches vibration off before anything is published.
        MainTabActivity tabs = PushTestSupport.signInAndConnect("13964000004");
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        waitUntil("the my tab", () -> tabs.findViewById(R.id.lv_myinfo) != null);
        ((AdapterView<?>) tabs.findViewById(R.id.lv_myinfo)).performItemClick(null, 3, 3);   // 设置
        CYSecurity_MySet settings = AppTestSupport.next(CYSecurity_MySet.class);
        ((AdapterView<?>) settings.findViewById(R.id.lv_moreSettingsList)).performItemClick(null, 1, 1);   // 消息提醒
        AppTestSupport.next(CYSecurity_NewMessage.class).findViewById(R.id.iv_newmessage_nodisturb_zhendong).performClick();

        PushTestSupport.publish(PushTestSupport.payload("7", "No buzz", "T7", "Y"));
        waitUntil("the notification", () -> !shown(tabs.getApplication(), "No buzz").isEmpty());
        // Masking with both flags keeps only those two bits. With DEFAULT_SOUND 1 and
        // DEFAULT_VIBRATE 2, defaults of DEFAULT_ALL (-1) would mask to 3 and fail, while sound
        // alone masks to 1 and passes.
        Notification notice = shown(tabs.getApplication(), "No buzz").get(0);
        // sound, and no vibration
        assertEquals(Notification.DEFAULT_SOUND, notice.defaults & (Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
    }

    @Test
    public void aKickMessageSignsTheUserOutWithTheExpiredLoginDialog() throws Exception {
        PushTestSupport.signInAndConnect("13964000003");
        // kind 8: the account signed in elsewhere, the session is over
        PushTestSupport.publish(PushTestSupport.payload("8", "kicked", "", "Y"));
        // A kind-8 message produces no notification to wait for. The next activity started must be
        // the expired-login DialogActivity, with the title and text checked below.
        DialogActivity dialog = AppTestSupport.next(DialogActivity.class);
        assertEquals("登录失效", ((android.widget.TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("您的登录已失效，请重新登录", ((android.widget.TextView) dialog.findViewById(R.id.tv_text)).getText().toString());
        // The dialog's button must both start the sign-in screen and finish the dialog itself.
        dialog.findViewById(R.id.bt_button).performClick();
        AppTestSupport.nextIntent(LoginActivity.class);
        assertTrue(dialog.isFinishing());
    }
}
