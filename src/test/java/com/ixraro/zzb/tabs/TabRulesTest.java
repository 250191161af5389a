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

    /**
     * Moves the server time to the given instant and waits, with the clock running on, until the page's countdown has
     * computed the given code; returns the server time it was seen at, or 0 when it was not seen within five seconds.
     */
    static long seenAt(AppHomePageFragment home, long at, String code) throws InterruptedException {
        serverTimeAt(at);
        long end = System.currentTimeMillis() + 5000;
        while (!code.equals(home.presenter.otp)) {
            if (System.currentTimeMillis() > end) {
                return 0;
            }
            Thread.sleep(5);
        }
        return PermissionChecker.getCurrentTime();
    }

    /**
     * Moves the server time to `before` ms ahead of the given minute's start, and waits until the countdown computes that
     * minute's code; returns the minute. The countdown looks every tenth of a second, so a stalled machine may let a turn
     * pass unseen: then the minute two later is tried, five times at most.
     */
    static long turnSeen(AppHomePageFragment home, String key, long minute, long before) throws InterruptedException {
        for (long m = minute; m < minute + 10; m += 2) {
            if (seenAt(home, m * 60000L - before, MainTabsTest.hotp(key, m)) > 0) {
                return m;
            }
        }
        throw new AssertionError("the countdown never turned to minute " + minute + "'s code");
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
        // (A loaded machine may see the turn only once the minute has begun, or not at all: then a later minute is tried.)
        long early = 0;
        for (long m = minute; m < minute + 10 && early == 0; m += 2) {
            long turned = seenAt(home, m * 60000L + 59500L, MainTabsTest.hotp(user.serialValue, m + 1));
            assertTrue("turned at " + turned % 60000L, turned == 0 || turned >= m * 60000L + 59900L);
            early = turned > 0 && turned < (m + 1) * 60000L ? m + 1 : 0;
        }
        long next = early;
        assertTrue("the code turned only as its minute began", next > 0);
        AppTestSupport.waitUntil("the shown code", () -> MainTabsTest.hotp(user.serialValue, next).equals(MainTabsTest.shownDigits(home)));

        // A minute that starts without its last tenth seen before (the clock moved on) shows its own code.
        turnSeen(home, user.serialValue, next + 2, 0);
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
