/*
 * Checks that the sign-in screen's zone field opens CYSecurity_PhoneZone, whose list is filled
 * from the fake backend's countryCodes items and labels each entry as name followed by the
 * bracketed code. Picking an entry must finish with RESULT_OK. The test then hands that result to
 * the sign-in screen itself through receiveResult and checks that the field shows the chosen
 * label.
 */
package com.ixraro.zzb.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_PhoneZone;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.nextIntent;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in screen's zone entry lists the server's country and region codes; the chosen one comes back to it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneZoneTest {

    @Test
    public void aZoneChosenFromTheServersListShowsOnTheSignInScreen() throws Exception {
        // Both zones are seeded before the sign-in screen opens, so the zone list's request finds
        // them.
        AppTestSupport.backend().addItem("countryCodes", Map.of("name", "中国", "code", "86"));
        AppTestSupport.backend.addItem("countryCodes", Map.of("name", "中国香港", "code", "852"));
        LoginActivity login = AppTestSupport.loginScreen();

        login.findViewById(R.id.tv_phoneZone).performClick();
        // The captured intent is used twice: once to build the zone screen and once to route its
        // result back to the sign-in screen.
        Intent opened = nextIntent(CYSecurity_PhoneZone.class);
        CYSecurity_PhoneZone zones = Robolectric.buildActivity(CYSecurity_PhoneZone.class, opened).setup().get();
        ListView list = zones.findViewById(R.id.lv_phonzone_list);
        waitUntil("the zones", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
        // The row is found by its label rather than by a fixed index. The label is the name
        // followed by the bracketed code, for example 中国香港(852).
        int hk = zones.countryList.indexOf("中国香港(852)");
        list.performItemClick(null, hk, hk);

        assertTrue(zones.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(zones).getResultCode());
        // The zone screen's result code and intent are passed to the sign-in screen as the answer
        // to the very intent it started.
        shadowOf(login).receiveResult(opened, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        assertEquals("中国香港(852)", ((TextView) login.findViewById(R.id.tv_phoneZone)).getText().toString());
    }
}
