/*
 * Seeds one activity in the backend, opens the live hall, and goes from its booking header's logo
 * to the booking list. It books the activity with its row's button, then checks the request.
 * Finally it checks that a freshly built booking screen, loading the list again, shows the
 * activity as reserved.
 */
package com.ixraro.zzb.livehall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.ActivityBookingActivity;
import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Booking a live activity from the hall's booking header. */
@RunWith(RobolectricTestRunner.class)
public class ActivityBookingTest {

    @Test
    public void aBookedActivityStaysBooked() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // A single activity is seeded, so the booking list must hold exactly one row.
        backend.addItem("activities", Map.of("id", 45, "title", "周年庆典", "status", 0, "start_time", 1529130000L, "masterNo", 107));
        FragmentCxgHome hall = HallTestSupport.openHall("13946000041");
        CxgHomeSubpage page = HallTestSupport.page(hall);
        // The header is built only after the hall's page has loaded, so logoImage is used only
        // after this wait.
        AppTestSupport.waitUntil("the booking header", () -> page.headerView != null);

        page.logoImage.performClick();
        ActivityBookingActivity booking = AppTestSupport.next(ActivityBookingActivity.class);
        AppTestSupport.waitUntil("the activities", () -> booking.adapter.getDataList().size() == 1);
        RecyclerView list = booking.recyclerView;
        // Laying the list out creates its child rows; the loop then takes the first child holding
        // a buOk button, and if none has one, row stays null and the click throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = list.getChildAt(i).findViewById(R.id.buOk);
        }
        row.performClick();

        // String.valueOf turns a missing toast text into "null" rather than throwing while the
        // wait polls.
        AppTestSupport.waitUntil("the booking", () -> "活动预定成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The reservation request is expected to carry "0" as its p1 parameter.
        assertEquals("0", backend.lastParams("ActivityApi/updateReservation").get("p1"));
        // A new activity instance loads the list from the backend again, so isReservation shows
        // what the server kept, not the first screen's local state.
        ActivityBookingActivity again = Robolectric.buildActivity(ActivityBookingActivity.class).setup().get();
        AppTestSupport.waitUntil("the activities", () -> again.adapter.getDataList().size() == 1);
        assertTrue(again.adapter.getDataList().get(0).isReservation());
    }
}
