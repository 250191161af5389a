package com.ixraro.zzb.tabs;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.myinfo.CYSecurity_SetHide;
import com.ixraro.zzb.FragmentChatDialogueList;
import com.ixraro.zzb.Fragment_Aq;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.Fragment_Info_new;
import com.ixraro.zzb.Fragment_My;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.login.LoginActivity;
import com.ixraro.zzb.selfview.NewMsgTipView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer;
import unnamed.ChatterListDao;
import unnamed.ConfigStore;
import unnamed.PermissionChecker;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The four tabs of the main tab host, each opened as a user switches to it after signing in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Signs in through the sign-in screen with the device check on, so the answer carries the bound accounts. */
    static MainTabActivity signInWithBound(BackendServer.User user) {
        AppTestSupport.backend.setDeviceCheck(true);
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.et_phone)).setText(user.account);
            ((EditText) login.findViewById(R.id.et_pwd)).setText("secret12");
            login.findViewById(R.id.bt_operation).performClick();
            return AppTestSupport.next(MainTabActivity.class);
        } finally {
            AppTestSupport.backend.setDeviceCheck(false);
        }
    }

    /** Clicks the tab the way a user does and returns the fragment the tab host shows for it. */
    @SuppressWarnings("unchecked")
    static <T> T switchTo(MainTabActivity tabs, int index, String tag) {
        tabs.tabViews[index].performClick();
        waitUntil("tab " + tag, () -> tabs.getSupportFragmentManager().findFragmentByTag(tag) != null
                && tabs.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        assertEquals(tag, tabs.getCurrentTag());
        return (T) tabs.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** RFC 4226 HOTP, six digits: HMAC-SHA1 over the 8-byte counter with the key's UTF-8 bytes. */
    static String hotp(String key, long counter) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
        int off = h[19] & 0x0f;
        int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
        return String.format("%06d", bin % 1000000);
    }

    /** The six digits the security tab shows, read from the digit images it set. */
    static String shownDigits(Fragment_Aq aq) {
        StringBuilder code = new StringBuilder();
        for (ImageView digit : new ImageView[]{aq.digitView1, aq.digitView2, aq.digitView3, aq.digitView4, aq.digitView5, aq.digitView6}) {
            int resId = shadowOf(((BitmapDrawable) digit.getDrawable()).getBitmap()).getCreatedFromResId();
            int value = -1;
            for (int i = 0; i < aq.digitResIds.length; i++) {
                if (aq.digitResIds[i] == resId) value = i;
            }
            code.append(value);
        }
        return code.toString();
    }

    @Test
    public void securityTabShowsTheBoundAccountAndADynamicPasswordThatFollowsTheMinute() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addGame(1, "game one");
        BackendServer.User user = backend.addUser("13968000011", "secret12");
        user.gameId = 1;
        for (String name : new String[]{"tl_player_one", "tl_player_two"}) {
            BackendServer.GameAccount account = backend.addGameAccount(name, "gamepw88");
            Map<String, Object> bound = new LinkedHashMap<>();
            bound.put("account", account.account);
            bound.put("bindId", account.bindId);
            bound.put("cnMaster", account.cnMaster);
            user.bound.add(bound);
        }

        // Server time early in a minute, so the sign-in and the checks below stay inside it.
        TabRulesTest.serverTimeAt((PermissionChecker.getCurrentTime() / 60000L + 1) * 60000L + 5000L);
        MainTabActivity tabs = signInWithBound(user);
        switchTo(tabs, 3, MainTabActivity.TAG_MY);
        Fragment_Aq aq = switchTo(tabs, 0, MainTabActivity.TAG_HOME);

        TextView accountText = aq.rootView.findViewById(R.id.tv_aq_cyjAcc);
        // The newest bound account is the current one; the account row opens the list of all of them.
        waitUntil("the bound account", () -> "tl_player_two".equals(accountText.getText().toString()));
        aq.rootView.findViewById(R.id.rl_aq_cyjInfo).performClick();
        CYSecurity_AccountList accounts = AppTestSupport.next(CYSecurity_AccountList.class);
        assertEquals("[tl_player_one, tl_player_two]", accounts.accounts.stream()
                .map(a -> a.getAccount().replace(";", "")).sorted().collect(java.util.stream.Collectors.toList()).toString());

        long minute = PermissionChecker.getCurrentTime() / 60000L;
        assertEquals(hotp(user.serialValue, minute), shownDigits(aq));

        // Server time a second before the next minute (the offset the time check keeps), then time
        // runs on as on a device: the tab's own timer turns the digits to the next minute's code.
        long now = PermissionChecker.getCurrentTime();
        long next = (now / 60000L + 1) * 60000L;
        ConfigStore.setServerTimeOffset(ConfigStore.getServerTimeOffset() + next - 1000L - now);
        for (long last = PermissionChecker.getCurrentTime(); last < next + 300L; ) {
            Thread.sleep(10);
            long t = PermissionChecker.getCurrentTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t - last));
            last = t;
        }
        assertEquals(hotp(user.serialValue, next / 60000L), aq.lastCode);
    }

    @Test
    public void chatTabListsTheStoredSessionsWithTheirUnreadCounts() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13968000012", "secret12");
        ChatterListDao dao = new ChatterListDao(tabs);
        XmppChatListBean friend = new XmppChatListBean("cyj_200001");
        friend.setUsername("Old Friend");
        friend.setLastContent("see you");
        friend.setLastTime(2000L);
        friend.setUnReadCount(3);
        dao.insertChatter(friend);
        XmppChatListBean read = new XmppChatListBean("cyj_200002");
        read.setUsername("Quiet One");
        read.setLastContent("ok");
        read.setLastTime(1000L);
        dao.insertChatter(read);
        dao.close();

        Fragment_ChatNew chat = switchTo(tabs, 1, MainTabActivity.TAG_CHAT);
        FragmentChatDialogueList list = chat.chatDialogueFragment;
        waitUntil("the sessions", () -> list.chatList.size() == 2);
        ListAdapter adapter = list.chatListView.getAdapter();
        android.view.View first = adapter.getView(0, null, list.chatListView);
        android.view.View second = adapter.getView(1, null, list.chatListView);
        assertEquals("Old Friend", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(3, ((NewMsgTipView) first.findViewById(R.id.tv_unReadCount)).num);
        assertEquals("Quiet One", ((TextView) second.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(0, ((NewMsgTipView) second.findViewById(R.id.tv_unReadCount)).num);
    }

    @Test
    public void infoTabListsTheItemsTheServerHolds() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        String[] titles = {"Server merge notice", "New dungeon guide"};
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", titles[i]);
            item.put("url", backend.baseUrl() + "bbs/" + i);
            item.put("dateline", "2026-12-01");
            backend.addItem("infoFind", item);
        }
        MainTabActivity tabs = AppTestSupport.signIn("13968000013", "secret12");

        Fragment_Info_new info = switchTo(tabs, 2, MainTabActivity.TAG_INFO);
        ListView list = info.NewsInfoList;
        waitUntil("the information items", () -> info.infoAdapter.getCount() == 2);
        int header = list.getHeaderViewsCount();
        for (int i = 0; i < titles.length; i++) {
            assertTrue(collectText(list.getAdapter().getView(header + i, null, list)).contains(titles[i]));
        }
    }

    @Test
    public void myTabShowsTheUsersNameAndOpensTheScreensItLinksTo() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13968000014", "secret12");
        AppTestSupport.backend.user("13968000014").nickName = "Marvin";

        Fragment_My my = switchTo(tabs, 3, MainTabActivity.TAG_MY);
        waitUntil("the user's name", () -> "Marvin".equals(my.nickNameText.getText().toString()));

        // Menu rows: 0 shared accounts, 2 privacy, 3 settings (1, the GM tickets, asks the server first).
        Map<Integer, Class<? extends android.app.Activity>> screens = new LinkedHashMap<>();
        screens.put(0, CYSecurity_AccountList.class);
        screens.put(2, CYSecurity_SetHide.class);
        screens.put(3, CYSecurity_MySet.class);
        for (Map.Entry<Integer, Class<? extends android.app.Activity>> screen : screens.entrySet()) {
            int position = screen.getKey();
            my.listView.performItemClick(my.listView.getAdapter().getView(position, null, my.listView), position, position);
            AppTestSupport.nextIntent(screen.getValue());
        }
        my.rootView.findViewById(R.id.rl_myInfo).performClick();
        assertEquals("cyj_" + AppTestSupport.backend.user("13968000014").cyjId,
                AppTestSupport.nextIntent(NaturalPersonHomeActivity.class).getStringExtra("userJid"));
    }

    static String collectText(android.view.View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                text.append(collectText(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
