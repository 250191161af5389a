package com.ixraro.zzb.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.broadcast.NetworkLinkReceiver;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.FragmentChatDialogueList;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import unnamed.GlobalState;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The system's connectivity broadcast reaches the NetworkLinkReceiver that the app registers when it
 * starts, and the chat list shows or hides its network tip.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkLinkTest {

    @Test
    public void aNetworkChangeReachesTheChatListOnceEveryThreeSeconds() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13968022001", "secret12");
        tabs.tabViews[1].performClick();
        waitUntil("the chat tab", () -> tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_CHAT) != null
                && tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_CHAT).isResumed());
        FragmentChatDialogueList list = ((Fragment_ChatNew) tabs.getSupportFragmentManager()
                .findFragmentByTag(MainTabActivity.TAG_CHAT)).chatDialogueFragment;
        waitUntil("the chat list", () -> list.chatListView != null);
        assertEquals(0, list.chatListView.getHeaderViewsCount());

        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前网络不可用，请检查网络设置。", tip(list.chatListView));
        assertFalse(GlobalState.notifyEnabled);

        // a second change within three seconds is dropped
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.chatListView.getHeaderViewsCount());
        assertFalse(GlobalState.notifyEnabled);

        // three seconds on, the same change is passed on
        NetworkLinkReceiver.lastChangeTime -= 3001;
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.chatListView.getHeaderViewsCount());
        assertTrue(GlobalState.notifyEnabled);
    }

    private static String tip(ListView list) {
        assertEquals(1, list.getHeaderViewsCount());
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_linktips)).getText().toString();
    }
}
