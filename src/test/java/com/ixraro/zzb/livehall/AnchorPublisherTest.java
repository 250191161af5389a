package com.ixraro.zzb.livehall;

import android.app.Application;
import android.content.Intent;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The anchor's publisher pushes the room's stream through the push engine (stand-in) and ends it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorPublisherTest {

    @Test
    public void theAnchorStartsAndStopsAStream() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        CxgPdHoleInfo info = new CxgPdHoleInfo();
        info.roomInfo.setRoomId(7101);
        // the publisher's intent as the anchor's personal center makes it
        Intent intent = new Intent(app, AnchorLivePublisherActivity.class).putExtra("liveDemoInfo", info);
        ActivityController<AnchorLivePublisherActivity> controller =
                Robolectric.buildActivity(AnchorLivePublisherActivity.class, intent).setup();
        AnchorLivePublisherActivity publisher = controller.get();

        publisher.findViewById(R.id.btStartLive).performClick();
        waitUntil("the push", () -> publisher.livePusher.isPushing() && publisher.isLiving);
        Map<String, Object> live = null;
        for (Map<String, Object> l : backend.items("lives")) {
            if ("7101".equals(String.valueOf(l.get("roomId")))) live = l;
        }
        assertEquals(live.get("e"), publisher.livePusher.pushUrl);

        // leaving the publisher stops the push and ends the live on the server
        controller.pause().stop().destroy();
        assertFalse(publisher.livePusher.isPushing());
        Map<String, Object> ended = live;
        waitUntil("the live to end", () -> "closed".equals(ended.get("state")));
    }
}
