/*
 * Makes the backend answer gettime.aspx with a GMT time three hours ahead of the device, builds
 * CYSecurity_CheckTime directly, and taps its automatic check. Once the result toast shows, the
 * offset stored in ConfigStore must be within five seconds of those three hours. The hour field
 * must show the GMT hour of device time plus that offset. The canned answer is cleared in finally,
 * so later tests get the backend's normal clock.
 */
package com.ixraro.zzb.account;

import android.content.Intent;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_CheckTime;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The time check takes the offset between the stand-in's clock and the device's. */
@RunWith(RobolectricTestRunner.class)
public class CheckTimeTest {

    @Test
    public void theAutomaticCheckShowsTheServersTimeAndKeepsTheOffset() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13920000051", "secret12");
        // the stand-in's clock runs 3 hours ahead of the device's
        long ahead = 3 * 3600 * 1000L;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting in GMT keeps the sent string independent of the test machine's zone; the hour
        // check below uses GMT as well.
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date server = new Date(System.currentTimeMillis() + ahead);
        AppTestSupport.backend.setAnswer("gettime.aspx", "{\"timestring\":\"" + f.format(server) + "\"}");
        try {
            // nothing in the app links to this screen; it is built with the intent it reads
            Intent intent = new Intent(main, CYSecurity_CheckTime.class).putExtra("TextSize", 16f);
            CYSecurity_CheckTime check = Robolectric.buildActivity(CYSecurity_CheckTime.class, intent).setup().get();
            check.findViewById(R.id.bt_autocheck).performClick();
            waitUntil("the result", () -> check.getString(R.string.StrURLTimeResult).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

            long offset = ConfigStore.getServerTimeOffset();
            // Five seconds allows for the time between building the answer and the app computing
            // the offset.
            assertTrue("offset " + offset, Math.abs(offset - ahead) < 5000);
            // The anonymous subclass sets the zone in an instance initializer, so the formatter is
            // created and configured in one expression.
            String hour = new SimpleDateFormat("HH") {{ setTimeZone(TimeZone.getTimeZone("GMT")); }}
                    .format(new Date(System.currentTimeMillis() + offset));
            assertEquals(hour, ((TextView) check.findViewById(R.id.tv_hour)).getText().toString());
        } finally {
            AppTestSupport.backend.clearAnswer("gettime.aspx");
        }
    }
}
