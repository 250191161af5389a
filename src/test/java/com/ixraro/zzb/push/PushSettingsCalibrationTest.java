package com.ixraro.zzb.push;

import android.content.Intent;
import android.widget.ListView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_PushInfoSet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.ixraro.zzb.AppTestSupport.waitUntil;

/** Shielding all messages in the push settings first calibrates the time, and records how that went. */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsCalibrationTest {

    @Test
    public void shieldingCalibratesTheTimeAndRecordsItsEvent() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13968022011", "secret12");
        // nothing in the app links to this screen; it is built with the intent it reads
        Intent intent = new Intent(main, CYSecurity_PushInfoSet.class).putExtra("TextSize", 16f);
        CYSecurity_PushInfoSet screen = Robolectric.buildActivity(CYSecurity_PushInfoSet.class, intent).setup().get();
        ListView rows = screen.findViewById(R.id.lv_infoSetList);
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        waitUntil("the calibration's event", () -> ShadowLog.getLogsForTag("StatService").stream()
                .anyMatch(log -> log.msg.startsWith("event timeCalibrationSuccess ")));
    }
}
