package com.ixraro.zzb.livehall;

import android.content.Intent;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.turntable.TurnTableActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.BackendServer;
import unnamed.IntentNavigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The lucky wheel the live room opens (IntentNavigator.openLotteryPage). */
@RunWith(RobolectricTestRunner.class)
public class TurnTableTest {

    @Test
    public void theWheelStopsOnThePrizeTheServerDrew() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("turntable", Map.of("lottery_ct", 2));
        backend.addItem("turntablePrizes", Map.of("award", "3", "awardname", "小金人"));
        AppTestSupport.signIn("13958000051", "secret12");
        IntentNavigator.openLotteryPage(RuntimeEnvironment.getApplication(), "9601", true, 0L);
        Intent intent = AppTestSupport.nextIntent(TurnTableActivity.class);
        // nextIntent takes the intent the navigator started without running it, so the activity is
        // built and set up from that intent here.
        TurnTableActivity wheel = Robolectric.buildActivity(TurnTableActivity.class, intent).setup().get();
        TextView sum = wheel.findViewById(R.id.sumTv);
        AppTestSupport.waitUntil("the draws left", () -> "2".equals(sum.getText().toString()));

        wheel.findViewById(R.id.turnCircleCenterTv).performClick();

        AppTestSupport.waitUntil("the prize", () -> AppTestSupport.shownText().contains("小金人"));
        // Prize 3 is the third of eight sectors: its middle (112.5 degrees) under the pointer, after two turns.
        assertEquals(720f + 360f - 112.5f, wheel.circleImage.getRotation(), 0.01f);
        // One spin uses one draw, so the count seeded as 2 now reads 1.
        assertEquals("1", sum.getText().toString());

        // The prize dialog's claim button leads to the prize group in QQ.
        AppTestSupport.touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.to_receive_prize_tv));
        // getNextStartedActivity yields null when the tap started nothing, which the null check
        // below catches.
        Intent qq = org.robolectric.Shadows.shadowOf(wheel).getNextStartedActivity();
        assertTrue(qq != null && String.valueOf(qq.getData()).startsWith("mqqopensdkapi://"));
    }
}
