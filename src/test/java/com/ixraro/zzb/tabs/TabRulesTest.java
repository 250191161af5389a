package com.ixraro.zzb.tabs;

import android.widget.TextView;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.Fragment_Aq;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CyjUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.ChatterListDao;
import unnamed.ConfigStore;
import unnamed.GlobalState;
import unnamed.PermissionChecker;

import static org.junit.Assert.assertEquals;

/** The rules the tabs rest on: the dynamic password's time step and the sessions' unread counts. */
@RunWith(RobolectricTestRunner.class)
public class TabRulesTest {

    /** Moves the app's server time (the offset its time check keeps) to the given instant. */
    static void serverTimeAt(long target) {
        ConfigStore.setServerTimeOffset(ConfigStore.getServerTimeOffset() + target - PermissionChecker.getCurrentTime());
    }

    @Test
    public void thePasswordStepsOncePerMinuteAndTurnsEarlyInTheMinutesLastTenth() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13969000021", "secret12");
        BackendServer.User user = AppTestSupport.backend.user("13969000021");
        Fragment_Aq aq = (Fragment_Aq) tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_HOME);
        TextView left = aq.rootView.findViewById(R.id.tv_timeText);
        long minute = PermissionChecker.getCurrentTime() / 60000L + 5;

        // Half way through a minute: no new code yet, the forced code is this minute's.
        serverTimeAt(minute * 60000L + 30000L);
        assertEquals("", aq.computeOtpCode(false));
        assertEquals("29'", left.getText().toString());
        assertEquals(MainTabsTest.hotp(user.serialValue, minute), aq.computeOtpCode(true));

        // In the last tenth of the minute the next minute's code comes early, forced or not.
        serverTimeAt(minute * 60000L + 59905L);
        assertEquals(MainTabsTest.hotp(user.serialValue, minute + 1), aq.computeOtpCode(false));
        assertEquals("00'", left.getText().toString());

        // The step is the minute: the same minute gives the same code, the next one another.
        serverTimeAt((minute + 1) * 60000L + 1000L);
        String next = aq.computeOtpCode(true);
        assertEquals(MainTabsTest.hotp(user.serialValue, minute + 1), next);
        serverTimeAt((minute + 1) * 60000L + 58000L);
        assertEquals(next, aq.computeOtpCode(true));
    }

    @Test
    public void aSessionsUnreadCountGrowsByOneResetsAtZeroAndPinsTheRecommendationAtOne() {
        GlobalState.currentUser = new CyjUserBean("13969000022", "300001", "1", "token");
        ChatterListDao dao = new ChatterListDao(RuntimeEnvironment.getApplication());
        XmppChatListBean chat = new XmppChatListBean("cyj_300009");
        chat.setLastContent("hello");
        chat.setUnReadCount(2);
        dao.saveChatter(chat, false);
        assertEquals(2, dao.getUnreadCount("300001", "cyj_300009"));

        // Any later message adds one, whatever count it carries.
        chat.setUnReadCount(5);
        dao.saveChatter(chat, false);
        assertEquals(3, dao.getUnreadCount("300001", "cyj_300009"));
        chat.setUnReadCount(-1);
        dao.saveChatter(chat, false);
        assertEquals(2, dao.getUnreadCount("300001", "cyj_300009"));
        chat.setUnReadCount(0);
        dao.saveChatter(chat, false);
        assertEquals(0, dao.getUnreadCount("300001", "cyj_300009"));

        XmppChatListBean recommend = new XmppChatListBean("HaoYouTuiJian");
        recommend.setLastContent("new friends");
        recommend.setUnReadCount(1);
        dao.saveChatter(recommend, false);
        recommend.setUnReadCount(4);
        dao.saveChatter(recommend, false);
        dao.saveChatter(recommend, false);
        assertEquals(1, dao.getUnreadCount("300001", "HaoYouTuiJian"));

        dao.close();
    }
}
