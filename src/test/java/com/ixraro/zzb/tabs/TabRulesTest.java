package com.ixraro.zzb.tabs;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.appplate.AppHomePageFragment;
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
import unnamed.RequestGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules the tabs rest on: the dynamic password's time step and the sessions' unread counts. */
@RunWith(RobolectricTestRunner.class)
public class TabRulesTest {

    /** Moves the app's server time (the offset its time check keeps) to the given instant. */
    static void serverTimeAt(long target) {
        ConfigStore.setServerTimeOffset(ConfigStore.getServerTimeOffset() + target - PermissionChecker.getCurrentTime());
    }

    /** Waits until the home page's own requests are answered: its server-time calibration no longer moves the clock. */
    static void calibrated(AppHomePageFragment home) {
        AppTestSupport.waitUntil("the home's time calibration", () -> new RequestGroup(home).size() == 0);
    }

    /** Waits, with the clock running on, until the page's countdown has computed the given code. */
    static void untilCode(AppHomePageFragment home, String code) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!code.equals(home.presenter.otp)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the code " + code);
            }
            Thread.sleep(5);
        }
    }

    @Test
    public void thePasswordStepsOncePerMinuteAndTurnsEarlyInTheMinutesLastTenth() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13969000021", "secret12");
        BackendServer.User user = AppTestSupport.backend.user("13969000021");
        AppHomePageFragment home = AppTestSupport.home(tabs);
        calibrated(home);
        long minute = PermissionChecker.getCurrentTime() / 60000L + 5;

        // Half way through a minute the countdown shows the seconds left.
        serverTimeAt(minute * 60000L + 30200L);
        AppTestSupport.waitUntil("the seconds left", () -> {
            long second = PermissionChecker.getCurrentTime() / 1000L % 60L;
            return second >= 30 && String.format("%02d''", 59 - second).equals(home.timeText.getText().toString());
        });

        // In the minute's last tenth of a second the next minute's code comes, before that minute.
        // (A loaded machine may look only once the minute has begun: then a later minute is tried.)
        long early = 0;
        for (long m = minute; m < minute + 10 && early == 0; m += 2) {
            serverTimeAt(m * 60000L + 59500L);
            untilCode(home, MainTabsTest.hotp(user.serialValue, m + 1));
            long turned = PermissionChecker.getCurrentTime();
            assertTrue("turned at " + turned % 60000L, turned >= m * 60000L + 59900L);
            early = turned < (m + 1) * 60000L ? m + 1 : 0;
        }
        long next = early;
        assertTrue("the code turned only as its minute began", next > 0);
        AppTestSupport.waitUntil("the shown code", () -> MainTabsTest.hotp(user.serialValue, next).equals(MainTabsTest.shownDigits(home)));

        // A minute that starts without its last tenth seen before (the clock moved on) shows its own code.
        serverTimeAt((next + 2) * 60000L);
        untilCode(home, MainTabsTest.hotp(user.serialValue, next + 2));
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
