/*
 * Pushes kind-1 sign-in messages through PushTestSupport's broker and checks how CYSecurity_AqMsg
 * lists them. The message's IP is matched against the backend's ipPlaces items, and the row shows
 * the account name followed by the place. When no place is known, tapping the row opens
 * CYSecurity_PushInfoMore, which shows the IP itself. The broker is stopped once after the whole
 * class, and each test's connection is dropped after that test.
 */
package com.ixraro.zzb.account;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AqMsg;
import com.ixraro.zzb.CYSecurity_PushInfoMore;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.push.PushTestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A sign-in message pushed to the user shows, in the home tab's security message list, the place of the IP it names. */
@RunWith(RobolectricTestRunner.class)
public class SecurityMessagePlaceTest {

    @AfterClass
    public static void stopBroker() {
        // Stopping only after the last test lets every test in the class share one running broker.
        PushTestSupport.stop();
    }

    @After
    public void dropConnection() throws Exception {
        // Dropping the connection after each test means the next test's signInAndConnect starts
        // with no connection.
        PushTestSupport.disconnect();
    }

    /**
     * Builds a row view straight from the adapter, without a layout pass, and reads its content
     * text.
     */
    private static String content(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.tv_msg_infoContent)).getText().toString();
    }

    @Test
    public void aSignInMessageShowsThePlaceOfItsIp() throws Exception {
        // The IP matches both seeded prefixes, and the test expects the longer prefix's place.
        AppTestSupport.backend().addItem("ipPlaces", Map.of("ip", "61.129.", "place", "上海"));
        AppTestSupport.backend.addItem("ipPlaces", Map.of("ip", "61.", "place", "中国"));
        MainTabActivity main = PushTestSupport.signInAndConnect("13964000081");
        AccountTestSupport.bound(main, "13964000081", "gamer081", "gpass81"); // the home's entries need a bound account

        // kind 1, a sign-in: account:time:-:IP, extend = the platform
        PushTestSupport.publish(PushTestSupport.payload("1", "gamer081:202405011230:0:61.129.20.7", "PC", "Y"));
        main.findViewById(R.id.img_aq_message).performClick(); // the home tab's security messages
        CYSecurity_AqMsg messages = next(CYSecurity_AqMsg.class);
        ListView rows = messages.findViewById(R.id.lv_aqMsg);
        // The wait needs both one row and the place, since the place may fill in after the row
        // first shows.
        waitUntil("the message's place", () -> rows.getAdapter().getCount() == 1 && content(rows, 0).endsWith("地点：上海"));
        // The row's whole text is the account name, two spaces, then the place label.
        assertEquals("gamer081  地点：上海", content(rows, 0));
    }

    @Test
    public void aSignInMessageWhosePlaceIsUnknownOpensItsDetail() throws Exception {
        MainTabActivity main = PushTestSupport.signInAndConnect("13964000082");
        AccountTestSupport.bound(main, "13964000082", "gamer082", "gpass82");

        // This IP matches no ipPlaces entry, so the row has no place to show.
        PushTestSupport.publish(PushTestSupport.payload("1", "gamer082:202405011230:0:203.0.113.9", "PC", "Y"));
        main.findViewById(R.id.img_aq_message).performClick();
        CYSecurity_AqMsg messages = next(CYSecurity_AqMsg.class);
        ListView rows = messages.findViewById(R.id.lv_aqMsg);
        waitUntil("the message", () -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(null, 0, 0);

        CYSecurity_PushInfoMore detail = next(CYSecurity_PushInfoMore.class);
        assertFalse(detail.isFinishing());
        // In the detail's item list, the fourth entry (index 3), read under the StrListItemName2
        // key, holds the raw IP.
        assertEquals("203.0.113.9", detail.items.get(3).get(detail.getString(R.string.StrListItemName2)));
    }
}
