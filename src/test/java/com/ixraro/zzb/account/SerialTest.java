/*
 * Checks that the serial the fake backend hands out at sign-in shows on CYSecurity_CopySerial in
 * four groups of four joined by hyphens. The copy button must put that same grouped text on the
 * clipboard and close the screen. The settings screen is built directly and its third row opens
 * the copy screen.
 */
package com.ixraro.zzb.account;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_CopySerial;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ixraro.zzb.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The my tab's settings show the serial that sign-in brought, and copy it. */
@RunWith(RobolectricTestRunner.class)
public class SerialTest {

    @Test
    public void theSerialFromSignInIsShownAndCopied() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13923000021", "secret12");
        // The expected serial is read from the backend's user record, the same source sign-in
        // draws it from.
        String serial = AppTestSupport.backend.user("13923000021").serialValue;

        // the my tab's settings entry (ActivityLauncher.openMySetForResult) starts this intent
        CYSecurity_MySet settings = Robolectric.buildActivity(CYSecurity_MySet.class,
                new Intent(main, CYSecurity_MySet.class)).setup().get();
        ListView settingsList = settings.findViewById(R.id.lv_moreSettingsList);
        // Position and id 2 of the settings list open the copy screen.
        settingsList.performItemClick(null, 2, 2);
        CYSecurity_CopySerial copy = next(CYSecurity_CopySerial.class);

        // For a serial such as 1234567890123456, the shown text is 1234-5678-9012-3456. A serial
        // shorter than 16 characters makes substring throw.
        String shown = serial.substring(0, 4) + "-" + serial.substring(4, 8) + "-"
                + serial.substring(8, 12) + "-" + serial.substring(12, 16);
        assertEquals(shown, ((TextView) copy.findViewById(R.id.tv_serial_note)).getText().toString());
        copy.findViewById(R.id.bt_serial_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the hyphenated form, not the raw serial.
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(copy.isFinishing());
    }
}
