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
import org.robolectric.shadows.ShadowToast;

import unnamed.ConfigManager;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Shielding all messages in the push settings first calibrates the time, and records how that went;
 * the shield is set for the device's serial, proved by its dynamic password.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsCalibrationTest {

    @Test
    public void shieldingCalibratesTheTimeAndRecordsItsEvent() throws Exception {
        shieldAll("13968022011");

        waitUntil("the calibration's event", () -> ShadowLog.getLogsForTag("StatService").stream()
                .anyMatch(log -> log.msg.startsWith("event timeCalibrationSuccess ")));
    }

    @Test
    public void shieldingAllMessagesIsSetForTheDevicesSerial() throws Exception {
        CYSecurity_PushInfoSet screen = shieldAll("13968022012");

        waitUntil("the setting's answer", () -> "消息设置成功。".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("00", AppTestSupport.backend.user("13968022012").extra.get("pushSwitch"));
        assertTrue(ConfigManager.getBoolean(screen.getString(R.string.StrSetPushInfoShielded), false));
    }

    /** Signs in, opens the push settings and taps their first row, "shield all messages". */
    private static CYSecurity_PushInfoSet shieldAll(String phone) throws Exception {
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12");
        // nothing in the app links to this screen; it is built with the intent it reads
        Intent intent = new Intent(main, CYSecurity_PushInfoSet.class).putExtra("TextSize", 16f);
        CYSecurity_PushInfoSet screen = Robolectric.buildActivity(CYSecurity_PushInfoSet.class, intent).setup().get();
        ListView rows = screen.findViewById(R.id.lv_infoSetList);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        return screen;
    }
}
