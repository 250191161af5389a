package com.ixraro.zzb.user;

import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_UserFeedback;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * Feedback is sent with its contact and reaches the server. Nothing in the app links to this
 * screen (the settings' feedback row opens a web page), so the test opens it as the manifest allows.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackIsSent() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        UserTestSupport.newUser("反馈人");
        CYSecurity_UserFeedback screen = Robolectric.buildActivity(CYSecurity_UserFeedback.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_userContent)).setText("登录太慢了");
        ((EditText) screen.findViewById(R.id.et_userWay)).setText("qq 12345");
        screen.findViewById(R.id.bt_helpbtn_new).performClick();

        waitUntil("the screen to close", screen::isFinishing);
        Map<String, Object> sent = backend.items("feedbacks").get(backend.items("feedbacks").size() - 1);
        assertEquals("登录太慢了", URLDecoder.decode(String.valueOf(sent.get("advice")), "UTF-8"));
        assertEquals("qq 12345", sent.get("contact"));
        assertEquals(String.valueOf(backend.currentUser().cyjId), sent.get("pid"));
    }
}
