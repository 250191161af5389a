package com.ixraro.zzb.liveroom;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.livehall.MainVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Map;

import backend.BackendServer;
import unnamed.ChatClient;
import unnamed.IntentNavigator;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @Test
    public void theViewerJoinsTheRoom() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        try (LiveRoomTestSupport.ChatServer chat = new LiveRoomTestSupport.ChatServer()) {
            backend.addItem("liveRooms", Map.of("masterNo", 9501, "masterId", 501, "roomId", "7001", "ip", "127.0.0.1",
                    "port", chat.port(), "roleName", "主播甲", "videoRtmp", "rtmp://127.0.0.1/live/9501"));
            AppTestSupport.signIn("13900000011", "secret12");
            // the system's sticky connectivity state (WIFI), which the room reads as it registers
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            MainVideoActivity room = Robolectric.buildActivity(MainVideoActivity.class,
                    IntentNavigator.createLiveRoomIntent(RuntimeEnvironment.getApplication(), 501, 9501)).setup().get();
            waitUntil("the chat connection", () -> chat.client != null);
            System.out.println("fragments: " + room.getSupportFragmentManager().getFragments());
            waitUntil("enter frame", () -> !chat.sent.isEmpty());
            for (LiveRoomTestSupport.Sent s : chat.sent) System.out.println("sent " + Integer.toHexString(s.type) + " " + s.body);
        }
    }
}
