package com.ixraro.zzb.livehall;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The anchor's publisher pushes the room's stream through the push engine (stand-in) and ends it. */
@RunWith(RobolectricTestRunner.class)
public class AnchorPublisherTest {

    /** An anchor's bound game account starts a live from the hall's start-live button. */
    @Test
    public void anAnchorStartsALiveFromTheHall() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        com.ixraro.zzb.livehall.home.FragmentCxgHome hall = HallTestSupport.openHall("13951000201");
        // the signed-in user's game account, bound as the bind screen leaves it, is an anchor
        BackendServer.GameAccount account = backend.addGameAccount("anchor201", "gpass201");
        new com.ixraro.sharefunc.DBLogic(app).saveAccount(account.bindId, account.cnMaster, "anchor201");
        backend.addItem("anchors", Map.of("cnMaster", account.cnMaster, "liveInfo", Map.of("roomInfo", Map.of("g", 7102, "b", "杭州"))));
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);

        hall.getView().findViewById(R.id.begin_to_show_iv).performClick();

        Intent intent = AppTestSupport.nextIntent(AnchorLivePublisherActivity.class);
        ActivityController<AnchorLivePublisherActivity> controller = Robolectric.buildActivity(AnchorLivePublisherActivity.class, intent).setup();
        AnchorLivePublisherActivity publisher = controller.get();
        publisher.findViewById(R.id.btStartLive).performClick();
        waitUntil("the push", () -> publisher.livePusher.isPushing() && publisher.isLiving);
        assertEquals(account.cnMaster, backend.lastParams("showroom/anchorLogin.action").get("cnMaster"));
        assertTrue(backend.items("lives").stream().anyMatch(l -> "7102".equals(String.valueOf(l.get("roomId")))));
        // the anchor leaves: the live and its heartbeat end (it would beat on through later tests)
        controller.pause().stop().destroy();
    }

    @Test
    public void theNetworkComingBackBeforeALiveShowsNoExitTip() throws Exception {
        AppTestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        CxgPdHoleInfo info = new CxgPdHoleInfo();
        info.roomInfo.setRoomId(7103);
        ActivityController<AnchorLivePublisherActivity> controller = Robolectric.buildActivity(AnchorLivePublisherActivity.class,
                new Intent(app, AnchorLivePublisherActivity.class).putExtra("liveDemoInfo", info)).setup();
        AnchorLivePublisherActivity publisher = controller.get();
        // the network goes and comes back while the anchor is still in the preview
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        // the live then starts as usual, with no exit tip shown on the way
        publisher.findViewById(R.id.btStartLive).performClick();
        waitUntil("the push", () -> publisher.livePusher.isPushing() && publisher.isLiving);
        assertNull(publisher.tipDialog);
        controller.pause().stop().destroy();
    }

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
