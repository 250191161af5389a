/*
 * Tests each tab of MainTabActivity against the shared test backend that AppTestSupport holds.
 * Users, games, bound game accounts and list items are added to the backend first, then the user
 * signs in. switchTo clicks the tab view and waits until its fragment is resumed before the test
 * reads or taps its views. Helpers build the fixtures (gameOneUser, boundOnServer,
 * signInWithBound), compute the expected dynamic password with hotp, and lay out or walk views
 * without a screen (homeSection, collectText). The backend is shared by every test, so tests look
 * for their own items among others' and poll with waitUntil while answers arrive.
 */
package com.ixraro.zzb.tabs;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.asmack.activity.CYChat_Chat;
import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.view.custom.TabView;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.myinfo.CYSecurity_SetHide;
import com.ixraro.zzb.FragmentChatDialogueList;
import com.ixraro.zzb.FragmentStrategyGuide;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.Fragment_Info_new;
import com.ixraro.zzb.Fragment_My;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.StrategyGuideActivity;
import com.ixraro.zzb.appplate.AppHomePageFragment;
import com.ixraro.zzb.appplate.GameSwitchActivity;
import com.ixraro.zzb.cancel.CYSecurity_Account_cancel;
import com.ixraro.zzb.community.WebPagesTest;
import com.ixraro.zzb.login.LoginActivity;
import com.ixraro.zzb.selfview.NewMsgTipView;
import com.sohu.changyou.bbs.BbsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.BackendServer;
import unnamed.ActivityLauncher;
import unnamed.ChatterListDao;
import unnamed.ConfigStore;
import unnamed.PermissionChecker;
import unnamed.ViewIds2;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of the main tab host, each opened as a user switches to it after signing in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** Signs in through the sign-in screen with the device check on, so the answer carries the bound accounts. */
    static MainTabActivity signInWithBound(BackendServer.User user) {
        // The device check stays on only for this one sign-in. The finally block switches it back
        // even if building the activity throws, so later sign-ins on the shared backend do not
        // bring bound accounts along.
        AppTestSupport.backend.setDeviceCheck(true);
        try {
            // setup() carries the activity through create, start and resume, so the returned
            // screen has already handled the sign-in intent.
            return Robolectric.buildActivity(MainTabActivity.class, AppTestSupport.signInIntent(user.account, "secret12")).setup().get();
        } finally {
            AppTestSupport.backend.setDeviceCheck(false);
        }
    }

    /** A user of the server's game 1 (not yet signed in). */
    static BackendServer.User gameOneUser(String phone) throws Exception {
        // Game 1 is added before the user is tied to it. The home-layout items later in this class
        // are also filed under game 1.
        AppTestSupport.backend().addGame(1, "game one");
        BackendServer.User user = AppTestSupport.backend.addUser(phone, "secret12");
        user.gameId = 1;
        return user;
    }

    /** A game account the server holds as bound to the user (the device-checked sign-in brings it along). */
    static BackendServer.GameAccount boundOnServer(BackendServer.User user, String name) {
        BackendServer.GameAccount account = AppTestSupport.backend.addGameAccount(name, "gamepw88");
        // This map is the bound-account entry the backend hands back at sign-in. It carries the
        // same account, bindId and cnMaster as the returned GameAccount, so later checks can match
        // issued data by cnMaster.
        Map<String, Object> bound = new LinkedHashMap<>();
        bound.put("account", account.account);
        bound.put("bindId", account.bindId);
        bound.put("cnMaster", account.cnMaster);
        user.bound.add(bound);
        return account;
    }

    /** Clicks the tab the way a user does and returns the fragment the tab host shows for it. */
    @SuppressWarnings("unchecked")
    static <T> T switchTo(MainTabActivity tabs, String tag) {
        tabs.getWindow().getDecorView().findViewWithTag(tag).performClick();
        // Waiting for isResumed, not just for the fragment to exist, means its views are created
        // before the caller touches them.
        waitUntil("tab " + tag, () -> tabs.getSupportFragmentManager().findFragmentByTag(tag) != null
                && tabs.getSupportFragmentManager().findFragmentByTag(tag).isResumed());
        // getCurrentTag confirms that the tab host itself switched, not only the fragment manager.
        assertEquals(tag, tabs.getCurrentTag());
        // The caller's target type decides T. A wrong type fails with a ClassCastException where
        // the caller assigns the result.
        return (T) tabs.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** RFC 4226 HOTP, six digits: HMAC-SHA1 over the 8-byte counter with the key's UTF-8 bytes. */
    static String hotp(String key, long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            // Dynamic truncation uses the low four bits of the last of SHA-1's 20 bytes. That
            // gives an offset from 0 to 15, so off + 3 is at most 18 and stays in range.
            int off = h[19] & 0x0f;
            // Masking the first byte with 0x7f drops the sign bit, so bin is a non-negative 31-bit
            // value.
            int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
            // Reduces the value to six digits and zero-pads it. For example, bin 1001234 gives
            // 1234, which is shown as "001234".
            return String.format("%06d", bin % 1000000);
        } catch (java.security.GeneralSecurityException e) {
            // HmacSHA1 is an algorithm every Java platform must provide, so the checked exception
            // is only rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /** The six digits the home tab's confirmation code area shows. */
    static String shownDigits(AppHomePageFragment home) {
        StringBuilder code = new StringBuilder();
        // Digits are joined in the order of digitViews. Until every view has its text, the result
        // is shorter than six characters and cannot match.
        for (TextView digit : home.digitViews) {
            code.append(digit.getText());
        }
        return code.toString();
    }

    @Test
    public void homeTabShowsADynamicPasswordThatFollowsTheMinuteAndTheBoundAccountsAreListed() throws Exception {
        BackendServer.User user = gameOneUser("13968000011");
        boundOnServer(user, "tl_player_one");
        boundOnServer(user, "tl_player_two");

        MainTabActivity tabs = signInWithBound(user);
        switchTo(tabs, MainTabActivity.TAG_MY);
        AppHomePageFragment home = switchTo(tabs, MainTabActivity.TAG_HOME);
        TabRulesTest.calibrated(home);
        // As a minute starts, the code area shows that minute's code.
        long minute = TabRulesTest.turnSeen(home, user.serialValue, PermissionChecker.getCurrentTime() / 60000L + 1, 0);
        // The expected code is the HOTP of user.serialValue with the minute number that turnSeen
        // returns as the counter. Polling gives the page's own timer time to redraw.
        waitUntil("this minute's code", () -> hotp(user.serialValue, minute).equals(shownDigits(home)));

        // Server time a second before the next minute, then time runs on as on a device: the
        // page's own countdown turns the digits to the next minute's code.
        long next = TabRulesTest.turnSeen(home, user.serialValue, minute + 1, 1000L);
        waitUntil("the next minute's code", () -> hotp(user.serialValue, next).equals(shownDigits(home)));

        // The accounts the sign-in brought are the ones the my tab's shared-accounts row lists.
        Fragment_My my = switchTo(tabs, MainTabActivity.TAG_MY);
        // Row 0 of the my tab's list is the shared-accounts row. Its view is built fresh from the
        // adapter for the click.
        my.listView.performItemClick(my.listView.getAdapter().getView(0, null, my.listView), 0, 0);
        CYSecurity_AccountList accounts = AppTestSupport.next(CYSecurity_AccountList.class);
        // Semicolons are stripped from each stored account name and the names are sorted, so the
        // check holds whatever order the list keeps.
        assertEquals("[tl_player_one, tl_player_two]", accounts.accounts.stream()
                .map(a -> a.getAccount().replace(";", "")).sorted().collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void chatTabListsTheStoredSessionsWithTheirUnreadCounts() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13968000012", "secret12");
        // The sessions are written straight to the local chat store before the chat tab opens, so
        // the tab has to read them from storage.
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
        // The store is closed once the rows are written, before the tab opens its own view of
        // them.
        dao.close();

        Fragment_ChatNew chat = switchTo(tabs, MainTabActivity.TAG_CHAT);
        FragmentChatDialogueList list = chat.chatDialogueFragment;
        // A size of 2 means both stored rows have loaded into the fragment's list.
        waitUntil("the sessions", () -> list.chatList.size() == 2);
        ListAdapter adapter = list.chatListView.getAdapter();
        // The assertions expect the session with the later lastTime (2000) at position 0, ahead of
        // the one at 1000.
        android.view.View first = adapter.getView(0, null, list.chatListView);
        android.view.View second = adapter.getView(1, null, list.chatListView);
        assertEquals("Old Friend", ((TextView) first.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(3, ((NewMsgTipView) first.findViewById(R.id.tv_unReadCount)).num);
        assertEquals("Quiet One", ((TextView) second.findViewById(R.id.tv_username)).getText().toString());
        // The second session never had an unread count set, and its badge must show 0.
        assertEquals(0, ((NewMsgTipView) second.findViewById(R.id.tv_unReadCount)).num);
    }

    @Test
    public void infoTabListsTheItemsTheServerHolds() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        String[] titles = {"Server merge notice", "New dungeon guide"};
        for (int i = 0; i < titles.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", titles[i]);
            // Each item gets its own bbs URL, built from its index under the backend's base URL.
            item.put("url", backend.baseUrl() + "bbs/" + i);
            item.put("dateline", "2026-12-01");
            backend.addItem("infoFind", item);
        }
        MainTabActivity tabs = AppTestSupport.signIn("13968000013", "secret12");

        Fragment_Info_new info = switchTo(tabs, MainTabActivity.TAG_INFO);
        ListView list = info.NewsInfoList;
        // (other tests' items, held by the same server, may come with them)
        waitUntil("the information items", () -> info.infoAdapter.getCount() >= 2);
        StringBuilder shown = new StringBuilder();
        // Only rows between the headers and the footers are items. Their text is collected so
        // titles can be found whatever order they come in.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            shown.append(collectText(list.getAdapter().getView(i, null, list)));
        }
        for (String title : titles) {
            // The check uses contains rather than equality because items added by other tests may
            // be listed too.
            assertTrue(shown.toString().contains(title));
        }
    }

    @Test
    public void aFailedInformationLoadClosesTheLoadingAndOffersTheRetry() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        MainTabActivity tabs = AppTestSupport.signIn("13968000041", "secret12");
        // Makes info/find answer with status 500 from here on. Setting 0 removes the failure
        // again.
        backend.setFailure("info/find", 500);
        try {
            Fragment_Info_new info = switchTo(tabs, MainTabActivity.TAG_INFO);
            waitUntil("the retry view", () -> info.noDataLayout.getVisibility() == android.view.View.VISIBLE);
            // The loading dialog must be closed once the failure shows the retry view.
            assertEquals(false, info.loadingDialog.isShowing());
            backend.setFailure("info/find", 0);
            // Tapping the retry view after the failure is removed must load the list and show it.
            info.noDataLayout.performClick();
            waitUntil("the list", () -> info.infoRefreshLayout.getVisibility() == android.view.View.VISIBLE);
        } finally {
            // Clears the failure even when an assertion fails, so later tests on the shared
            // backend still get answers.
            backend.setFailure("info/find", 0);
        }
    }

    @Test
    public void anInformationItemOpensInTheForumWithTheTokenTheServerIssues() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        BackendServer.User user = gameOneUser("13968000016");
        BackendServer.GameAccount account = boundOnServer(user, "tl_reader");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("title", "Forum notice");
        item.put("url", backend.baseUrl() + "bbs/7?mod=viewthread");
        item.put("dateline", "2026-12-02");
        backend.addItem("infoFind", item);
        MainTabActivity tabs = signInWithBound(user);

        Fragment_Info_new info = switchTo(tabs, MainTabActivity.TAG_INFO);
        ListView list = info.NewsInfoList;
        // A one-element array lets the polling lambda hand back the row it found, since locals it
        // captures must stay effectively final.
        int[] position = new int[1];
        waitUntil("the item", () -> {
            for (int i = 0; i < info.recommendEntities.size(); i++) {
                if ("Forum notice".equals(info.recommendEntities.get(i).getTitle())) {
                    // List positions count the header rows, while recommendEntities does not. The
                    // header count is therefore added to get the clickable position.
                    position[0] = list.getHeaderViewsCount() + i;
                    return true;
                }
            }
            return false;
        });
        // The tab asks the server for the forum token of the user's game account as it opens.
        Map<?, ?>[] token = new Map<?, ?>[1];
        // Matches the token issued to this test's bound account by its cnMaster. The assignment
        // inside the condition keeps the matched entry for the later checks.
        waitUntil("the forum token", () -> (token[0] = backend.items("bbsTokens").stream()
                .filter(t -> account.cnMaster.equals(t.get("cnMaster"))).findFirst().orElse(null)) != null);

        // A tap opens the item with the forum user id and token the server issued (a tap before
        // they are kept asks for them again and says to retry).
        waitUntil("the item to open", () -> {
            // The item is clicked again on each poll. A click made before the token arrived is
            // expected to start nothing matching, so the poll simply tries again.
            list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0], position[0]);
            Intent open;
            // Drains every activity started since the last poll. Only one whose data starts with
            // the item's bbs/7 URL counts.
            while ((open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (open.getData() != null && open.getData().toString().startsWith(backend.baseUrl() + "bbs/7")) {
                    // The opened URL must carry the issued token's uid and access_token as its uid
                    // and token query parameters.
                    assertEquals(String.valueOf(token[0].get("uid")), open.getData().getQueryParameter("uid"));
                    assertEquals(token[0].get("access_token"), open.getData().getQueryParameter("token"));
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void theInformationTabsMessageIconOpensTheForumsMessages() throws Exception {
        BackendServer.User user = gameOneUser("13968000022");
        boundOnServer(user, "tl_messages");
        MainTabActivity tabs = signInWithBound(user);
        Fragment_Info_new info = switchTo(tabs, MainTabActivity.TAG_INFO);
        info.messageImage.performClick();
        BbsActivity messages = AppTestSupport.next(BbsActivity.class);
        // The screen opened by the message icon must be the forum activity, titled 消息.
        assertEquals("消息", ((TextView) messages.findViewById(ViewIds2.main_title_bar_m)).getText().toString());
    }

    @Test
    public void theForumsCameraFirstTellsANewUserWhatTheCameraIsFor() throws Exception {
        AppTestSupport.backend().addGame(2, "game two");
        BackendServer.User user = AppTestSupport.backend.addUser("13968000032", "secret12");
        user.gameId = 2;
        // This user, on game 2, signs in without the device check. On a game other than the first,
        // the information tab shows the forum page.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, AppTestSupport.signInIntent(user.account, "secret12")).setup().get();
        Fragment_Info_new info = switchTo(tabs, MainTabActivity.TAG_INFO);
        waitUntil("the forum", () -> info.webLayout.getVisibility() == android.view.View.VISIBLE);
        // the forum page's file input asks for a picture, and the user picks the camera
        android.webkit.WebView page = (android.webkit.WebView) info.webView.getView();
        // Calls the page's file-chooser handler directly with a no-op callback and no parameters,
        // as a file input on the forum page would.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, null);
        info.photoWindow.cameraButton.performClick();
        // Before the camera is used, a PermissionTipDialog must appear among the information
        // fragment's child fragments.
        waitUntil("the camera's permission tip", () -> info.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.ixraro.basemodule.view.dialog.PermissionTipDialog));
    }

    @Test
    public void theGamePickerClosedWithTheBackKeyIsGone() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13968000041", "secret12");
        Fragment_Info_new info = switchTo(tabs, MainTabActivity.TAG_INFO);
        // Tapping the title opens the game picker, which is a dialog fragment tagged
        // SelectGameDialog.
        info.titleText.performClick();
        androidx.fragment.app.FragmentManager fm = info.getFragmentManager();
        waitUntil("the game picker", () -> fm.findFragmentByTag("SelectGameDialog") != null
                && ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag("SelectGameDialog")).getDialog().isShowing());
        ((androidx.fragment.app.DialogFragment) fm.findFragmentByTag("SelectGameDialog")).getDialog().onBackPressed();
        // The fragment must be removed from the manager, not just have its dialog hidden.
        waitUntil("the picker gone", () -> fm.findFragmentByTag("SelectGameDialog") == null);
    }

    @Test
    public void myTabShowsTheUsersNameAndOpensTheScreensItLinksTo() throws Exception {
        // The third argument gives the user the nickname Marvin, which the my tab must show.
        MainTabActivity tabs = AppTestSupport.signIn("13968000014", "secret12", "Marvin");

        Fragment_My my = switchTo(tabs, MainTabActivity.TAG_MY);
        waitUntil("the user's name", () -> "Marvin".equals(my.nickNameText.getText().toString()));

        // Menu rows: 0 shared accounts, 2 privacy, 3 settings (1, the GM tickets, asks the server first).
        Map<Integer, Class<? extends android.app.Activity>> screens = new LinkedHashMap<>();
        // A LinkedHashMap keeps the rows in order, so they are tapped as 0, 2 and 3. Each tap must
        // start the screen mapped to that row.
        screens.put(0, CYSecurity_AccountList.class);
        screens.put(2, CYSecurity_SetHide.class);
        screens.put(3, CYSecurity_MySet.class);
        for (Map.Entry<Integer, Class<? extends android.app.Activity>> screen : screens.entrySet()) {
            int position = screen.getKey();
            my.listView.performItemClick(my.listView.getAdapter().getView(position, null, my.listView), position, position);
            AppTestSupport.nextIntent(screen.getValue());
        }
        // Tapping the profile area must open the personal home page, with a userJid made of "cyj_"
        // and the user's cyjId on the backend.
        my.rootView.findViewById(R.id.rl_myInfo).performClick();
        assertEquals("cyj_" + AppTestSupport.backend.user("13968000014").cyjId,
                AppTestSupport.nextIntent(NaturalPersonHomeActivity.class).getStringExtra("userJid"));
    }

    /** Signs a new user in and touches the my tab's menu row at the given position. */
    static void touchMyTabRow(String phone, int position) throws Exception {
        Fragment_My my = switchTo(AppTestSupport.signIn(phone, "secret12"), MainTabActivity.TAG_MY);
        // getChildAt counts the children currently laid out. The index equals the list row only
        // while the list starts at its first row, which holds at the fixed screen size these tests
        // use.
        AppTestSupport.touch(my.listView.getChildAt(position));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aTouchOnAMyTabRowOpensItsScreen() throws Exception {
        touchMyTabRow("13968000017", 2); // 隐私
        AppTestSupport.nextIntent(CYSecurity_SetHide.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theSettingsLastRowIsReachedByScrollingAndAnswersATouch() throws Exception {
        touchMyTabRow("13968000018", 3); // 设置
        CYSecurity_MySet settings = AppTestSupport.next(CYSecurity_MySet.class);

        ListView others = settings.moreOtherListView;
        // The last laid-out child of the other-settings list is the account-cancel row, as its
        // comment says.
        android.view.View last = others.getChildAt(others.getChildCount() - 1); // 注销账户
        // Asking for the row's whole rectangle right away scrolls it fully into view, so the touch
        // lands on it rather than off screen.
        last.requestRectangleOnScreen(new android.graphics.Rect(0, 0, last.getWidth(), last.getHeight()), true);
        AppTestSupport.touch(last);
        AppTestSupport.nextIntent(CYSecurity_Account_cancel.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theChatTabsBadgeCountsTheStoredUnreadAndATouchOnTheSessionReadsIt() throws Exception {
        BackendServer.User user = gameOneUser("13968000019");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = AppTestSupport.loginScreen();
        ((EditText) login.findViewById(R.id.et_phone)).setText(user.account);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret12");
        login.findViewById(R.id.bt_operation).performClick();
        // The main screen's intent is captured but not yet built. This leaves room to store the
        // unread session before the tabs start and read the store.
        Intent main = AppTestSupport.nextIntent(MainTabActivity.class);
        // a session with three unread messages is kept before the main tabs start
        ChatterListDao dao = new ChatterListDao(login);
        XmppChatListBean friend = new XmppChatListBean("cyj_200003");
        friend.setUsername("Old Friend");
        friend.setLastContent("see you");
        friend.setUnReadCount(3);
        dao.insertChatter(friend);
        dao.close();
        // The main tabs are built from the intent the sign-in screen started.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();

        TabView chatTab = tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_CHAT);
        AppTestSupport.touch(chatTab);
        // The badge must be visible and laid out with a real height, not only hold a count.
        assertTrue(chatTab.msgTipView.isShown() && chatTab.msgTipView.getHeight() > 0);
        assertEquals(3, chatTab.msgTipView.num);
        FragmentChatDialogueList list = ((Fragment_ChatNew) tabs.getSupportFragmentManager()
                .findFragmentByTag(MainTabActivity.TAG_CHAT)).chatDialogueFragment;
        // Waits until at least one session row exists beyond the header rows.
        waitUntil("the session", () -> list.chatListView.getChildCount() > list.chatListView.getHeaderViewsCount());

        // The first session row is the child right after the headers. Touching it must open that
        // session's chat and clear the badge to 0.
        AppTestSupport.touch(list.chatListView.getChildAt(list.chatListView.getHeaderViewsCount()));
        assertEquals("cyj_200003", AppTestSupport.nextIntent(CYChat_Chat.class).getStringExtra("userId"));
        assertEquals(0, chatTab.msgTipView.num);
    }

    /** The home page's section of the given name, with its entries laid out as a screen shows them. */
    static android.view.View homeSection(AppHomePageFragment home, String name) {
        android.view.View[] found = new android.view.View[1];
        waitUntil("the home page's section " + name, () -> {
            // Measures and lays out the whole list at an exact 1080 x 6000 on each poll, so rows
            // that would be off a real screen get views. Sections added by a later answer are laid
            // out on the next poll.
            home.bodyList.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(6000, android.view.View.MeasureSpec.EXACTLY));
            home.bodyList.layout(0, 0, 1080, 6000);
            for (int i = 0; i < home.bodyList.getChildCount(); i++) {
                android.view.View row = home.bodyList.getChildAt(i);
                TextView title = row.findViewById(R.id.tvItemName);
                // The title's getText is a CharSequence, so contentEquals compares its characters
                // whatever type it is.
                if (title != null && name.contentEquals(title.getText())) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void theHomesSectionsOpenTheStrategyAndInformationTabsAndAGuide() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        Map<String, Object> guide = new LinkedHashMap<>();
        // The strategy section (uitype 5) holds one guide whose linkUrl is what the guide screen
        // must receive.
        guide.put("title", "新手攻略");
        guide.put("linkUrl", backend.baseUrl() + "guide/1");
        Map<String, Object> strategies = new LinkedHashMap<>();
        strategies.put("gameId", 1);
        strategies.put("uitype", 5);
        strategies.put("categoryName", "热门攻略");
        strategies.put("contentList", java.util.List.of(guide));
        backend.addItem("homeLayout", strategies);
        // The hot section (uitype 3) has no contents; only its "more" link is used below.
        Map<String, Object> hot = new LinkedHashMap<>();
        hot.put("gameId", 1);
        hot.put("uitype", 3);
        hot.put("categoryName", "热点推荐");
        backend.addItem("homeLayout", hot);
        MainTabActivity tabs = AppTestSupport.signIn("13968000015", "secret12");
        AppHomePageFragment home = AppTestSupport.home(tabs);

        // A guide of the strategy section opens in the guide screen.
        android.view.View strategySection = homeSection(home, "热门攻略");
        RecyclerView guides = strategySection.findViewById(R.id.itemListView);
        // AT_MOST lets the nested guide list take its content height up to 2000, and layout then
        // gives it that height so its first child exists.
        guides.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.AT_MOST));
        guides.layout(0, 0, 1080, guides.getMeasuredHeight());
        // Clicking the first guide's root must open the guide screen with the guide's linkUrl as
        // its url extra.
        guides.getChildAt(0).findViewById(R.id.rlItemRoot).performClick();
        assertEquals(backend.baseUrl() + "guide/1", AppTestSupport.nextIntent(StrategyGuideActivity.class).getStringExtra("url"));

        // The section's "more" switches to the strategy guide tab.
        strategySection.findViewById(R.id.tvItemRight).performClick();
        // The strategy tab counts as reached only when the tab host's current tag, the fragment's
        // type and its visibility all agree.
        waitUntil("the strategy guide tab", () -> MainTabActivity.TAG_STRATEGY.equals(tabs.getCurrentTag())
                && tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_STRATEGY) instanceof FragmentStrategyGuide
                && tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_STRATEGY).isVisible());

        // The hot section's "more" switches to the information tab.
        switchTo(tabs, MainTabActivity.TAG_HOME);
        // Returning to the home tab first makes the home page the visible tab again, so the hot
        // section's "more" link is tapped while it is on screen.
        homeSection(home, "热点推荐").findViewById(R.id.tvItemRight).performClick();
        waitUntil("the information tab", () -> MainTabActivity.TAG_INFO.equals(tabs.getCurrentTag())
                && tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_INFO) instanceof Fragment_Info_new
                && tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_INFO).isVisible());
    }

    @Test
    public void theGuideAndForumPagesOpenOutsideLinksOutsideTheirViews() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13968000019", "secret12");
        FragmentStrategyGuide guide = switchTo(tabs, MainTabActivity.TAG_STRATEGY);
        // The guide tab's start page is the last URL its web view loaded. The assertion passes it
        // as the message, so a failure shows the actual URL.
        String guideHome = shadowOf((android.webkit.WebView) guide.webView.getView()).getLastLoadedUrl();
        assertTrue(guideHome, guideHome.startsWith("https://guide.example/"));
        WebPagesTest.assertOpensOutside(guide.webView, guideHome);
        // A news page on the guide's own site gives null from follow and then becomes the view's
        // last loaded URL, so it stays inside the view.
        assertEquals(null, WebPagesTest.follow(guide.webView, "https://guide.example/m/news/1.shtml"));
        assertEquals("https://guide.example/m/news/1.shtml",
                shadowOf((android.webkit.WebView) guide.webView.getView()).getLastLoadedUrl());

        // the information tab of a game other than the first shows the forum
        AppTestSupport.backend.addGame(2, "game two");
        // Game 2 is added to the backend before the game switch screen opens, so its list can
        // include it.
        ActivityLauncher.openGameSwitch(tabs);
        GameSwitchActivity plate = AppTestSupport.next(GameSwitchActivity.class);
        int[] two = new int[1];
        // Finds the position of "game two" in the adapter data and keeps it in two[0]. An index of
        // -1 keeps the poll going.
        waitUntil("the games", () -> plate.gameAdapter != null && (two[0] = plate.gameAdapter.getData().stream()
                .map(g -> g.getGameName()).collect(java.util.stream.Collectors.toList()).indexOf("game two")) >= 0);
        // The game list is laid out at a fixed size, so findViewHolderForAdapterPosition has a
        // bound row to click.
        plate.gameListView.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        plate.gameListView.layout(0, 0, 1080, 2000);
        plate.gameListView.findViewHolderForAdapterPosition(two[0]).itemView.performClick();
        // Picking the game starts a new MainTabActivity, which is built from that intent.
        MainTabActivity forumTabs = Robolectric.buildActivity(MainTabActivity.class,
                AppTestSupport.nextIntent(MainTabActivity.class)).setup().get();
        Fragment_Info_new info = switchTo(forumTabs, MainTabActivity.TAG_INFO);
        String portal = "https://bbs.game.example/portal.php?mobile=2";
        // Waits until the information tab of the game-2 screen has loaded the forum portal.
        waitUntil("the forum", () -> portal.equals(shadowOf((android.webkit.WebView) info.webView.getView()).getLastLoadedUrl()));
        WebPagesTest.assertOpensOutside(info.webView, portal);
        assertEquals(null, WebPagesTest.follow(info.webView, "https://bbs.game.example/forum.php?mod=viewthread&tid=1"));
    }

    /** Shows a dialog of the guide's page as the web view does, through the guide's chrome client. */
    static void pageDialog(FragmentStrategyGuide guide, String kind, android.webkit.JsPromptResult result) {
        // Passes the page's dialogs to the guide's own chrome client, as the web view would. kind
        // selects alert, confirm or prompt; any other value calls nothing.
        android.webkit.WebView page = (android.webkit.WebView) guide.webView.getView();
        android.webkit.WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        String url = shadowOf(page).getLastLoadedUrl();
        // The same JsPromptResult serves all three handlers; the alert and confirm handlers see it
        // as a plain JsResult.
        if (kind.equals("alert")) chrome.onJsAlert(page, url, "活动已结束", result);
        if (kind.equals("confirm")) chrome.onJsConfirm(page, url, "确定参加活动？", result);
        if (kind.equals("prompt")) chrome.onJsPrompt(page, url, "请输入角色名", "", result);
    }

    @Test
    public void theStrategyGuidesPageAlertIsAnsweredSoItsScriptGoesOn() throws Exception {
        FragmentStrategyGuide guide = switchTo(AppTestSupport.signIn("13968000051", "secret12"), MainTabActivity.TAG_STRATEGY);
        java.util.List<android.webkit.JsResult> done = new java.util.ArrayList<>();
        // The receiver, done::add, records this result once a handler confirms or cancels it.
        android.webkit.JsPromptResult alert = new android.webkit.JsPromptResult(done::add);
        pageDialog(guide, "alert", alert);
        // The result showing up in done means the alert handler completed it, so the page's script
        // is not left waiting.
        assertTrue(done.contains(alert));
    }

    @Test
    public void theStrategyGuidesPageConfirmAndPromptAreAnsweredAsDismissed() throws Exception {
        FragmentStrategyGuide guide = switchTo(AppTestSupport.signIn("13968000052", "secret12"), MainTabActivity.TAG_STRATEGY);
        // The shadow-made results record a cancel in their shadow, which is read back below.
        android.webkit.JsPromptResult confirm = org.robolectric.shadows.ShadowJsPromptResult.newInstance();
        android.webkit.JsPromptResult prompt = org.robolectric.shadows.ShadowJsPromptResult.newInstance();
        pageDialog(guide, "confirm", confirm);
        pageDialog(guide, "prompt", prompt);
        // (Robolectric's JsResult records a cancel instead of waking the page's script)
        assertTrue(((org.robolectric.shadows.ShadowJsResult) org.robolectric.shadow.api.Shadow.extract(confirm)).wasCancelled());
        assertTrue(((org.robolectric.shadows.ShadowJsResult) org.robolectric.shadow.api.Shadow.extract(prompt)).wasCancelled());
    }

    @Test
    public void theForumPageLoadsFreshWhenOnline() throws Exception {
        Fragment_Info_new info = switchTo(AppTestSupport.signIn("13968000053", "secret12"), MainTabActivity.TAG_INFO);
        // With the network up, the forum page must ignore the cache.
        assertEquals(com.tencent.smtt.sdk.WebSettings.LOAD_NO_CACHE, info.webView.getSettings().getCacheMode());
    }

    @Test
    public void theForumPageOpenedOfflineLoadsFromTheCache() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13968000054", "secret12");
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is set to none before the tab opens, so the web view's cache mode is
        // chosen as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Fragment_Info_new info = switchTo(tabs, MainTabActivity.TAG_INFO);
        assertEquals(com.tencent.smtt.sdk.WebSettings.LOAD_CACHE_ELSE_NETWORK, info.webView.getSettings().getCacheMode());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theQualityRecommendSectionShowsItsItemsAndATouchOpensOne() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("title", "精彩视频");
        // contentType 0 is the video item, which must show the video sign. contentType 1 is the
        // page item, which must not.
        video.put("contentType", 0);
        video.put("linkUrl", backend.baseUrl() + "video/1");
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("title", "活动介绍");
        page.put("contentType", 1);
        page.put("linkUrl", backend.baseUrl() + "page/1");
        Map<String, Object> quality = new LinkedHashMap<>();
        quality.put("gameId", 1);
        quality.put("uitype", 0);
        quality.put("categoryName", "精品推荐");
        quality.put("contentList", java.util.List.of(video, page));
        backend.addItem("homeLayout", quality);
        AppHomePageFragment home = AppTestSupport.home(AppTestSupport.signIn("13968000020", "secret12"));

        // The user scrolls down to the section; both items show, the video with its sign.
        java.util.ArrayList<android.view.View> titles = new java.util.ArrayList<>();
        // the user looks once the page has its answers (one arriving later binds the rows again)
        waitUntil("the quality-recommend items", () -> {
            // While any of the home page's requests are still out, a later answer could bind the
            // rows again, so the poll waits until none remain.
            if (new unnamed.RequestGroup(home).size() > 0) return false;
            for (int i = 0; i < home.homeAdapter.getData().size(); i++) {
                if (home.homeAdapter.getData().get(i).uitype == 0) {
                    // Scrolls to each row of uitype 0. The header count is added because list
                    // positions include the adapter's headers.
                    home.bodyList.scrollToPosition(home.homeAdapter.getHeaderLayoutCount() + i);
                }
            }
            // Idling the main looper runs the scroll and layout that were posted, so the views can
            // be searched.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            titles.clear();
            home.bodyList.findViewsWithText(titles, "精彩视频", android.view.View.FIND_VIEWS_WITH_TEXT);
            home.bodyList.findViewsWithText(titles, "活动介绍", android.view.View.FIND_VIEWS_WITH_TEXT);
            // Both titles must be found, and the second one must be on screen.
            return titles.size() == 2 && titles.get(1).isShown();
        });
        // Each item is the parent of its title view, which is where its video sign sits.
        android.view.View videoItem = (android.view.View) titles.get(0).getParent();
        android.view.View pageItem = (android.view.View) titles.get(1).getParent();
        assertTrue(videoItem.findViewById(R.id.iconVideosign).isShown());
        assertTrue(!pageItem.findViewById(R.id.iconVideosign).isShown());

        // Touching the page item must open the app's web screen with the item's linkUrl.
        AppTestSupport.touch(pageItem);
        assertEquals(backend.baseUrl() + "page/1",
                AppTestSupport.nextIntent(com.ixraro.zzb.wxapi.CyjWebActivity.class).getStringExtra("url"));
    }

    @Test
    public void closingTheMainScreenRightAfterSignInLeavesNoUncaughtError() throws Exception {
        gameOneUser("13968000031");
        java.util.List<Throwable> uncaught = AppTestSupport.uncaughtDuring(() -> {
            Intent signedIn = AppTestSupport.signInIntent("13968000031", "secret12");
            AppHomePageFragment home;
            // the server's answers are slow (it holds them) while the user leaves at once (back)
            synchronized (AppTestSupport.backend) {
                org.robolectric.android.controller.ActivityController<MainTabActivity> opened =
                        Robolectric.buildActivity(MainTabActivity.class, signedIn).setup();
                home = AppTestSupport.home(opened.get());
                opened.get().onBackPressed();
                assertTrue(opened.get().isFinishing());
                // The controller carries the finished activity through pause, stop and destroy, as
                // the system would after back.
                opened.pause().stop().destroy();
            }
            // After the lock is released, the answers go out. Waiting for the requests to end lets
            // their callbacks run against the destroyed screen within uncaughtDuring.
            waitUntil("the home page's requests to end", () -> new unnamed.RequestGroup(home).size() == 0);
        });
        // Comparing against "[]" puts any uncaught errors in the failure message.
        assertEquals("[]", uncaught.toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aWelfareClaimShowsItsCodeAndCopyCopiesIt() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // The welfare code is filed under the cnKey that the welfare item names in its welfareUrl,
        // so a claim of that item answers with NB-7731.
        backend.addItem("welfareCodes", Map.of("cnKey", "welfare-newbie", "code", "NB-7731"));
        backend.addItem("homeLayout", Map.of("gameId", 1, "uitype", 1, "categoryName", "游戏福利",
                "contentList", java.util.List.of(Map.of("title", "新手礼包", "subtitle", "金币x100", "welfareUrl", "welfare-newbie"))));
        MainTabActivity tabs = AppTestSupport.signIn("13968000021", "secret12");
        com.ixraro.zzb.account.AccountTestSupport.bound(tabs, "13968000021", "welfarerole", "gpass1");
        AppHomePageFragment home = AppTestSupport.home(tabs);

        // the user scrolls down to the welfare and touches its 领取
        java.util.ArrayList<android.view.View> titles = new java.util.ArrayList<>();
        waitUntil("the welfare", () -> {
            for (int i = 0; i < home.homeAdapter.getData().size(); i++) {
                // Scrolls to the welfare section (uitype 1), offset by the adapter's header rows.
                if (home.homeAdapter.getData().get(i).uitype == 1) home.bodyList.scrollToPosition(home.homeAdapter.getHeaderLayoutCount() + i);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
            titles.clear();
            home.bodyList.findViewsWithText(titles, "新手礼包", android.view.View.FIND_VIEWS_WITH_TEXT);
            return titles.size() == 1 && titles.get(0).isShown();
        });
        // The claim button sits two parents above the item's title view.
        AppTestSupport.touch(((android.view.View) titles.get(0).getParent().getParent()).findViewById(R.id.imageReceive));
        // The code counts as claimed once the shown text holds both the success words and the
        // code.
        waitUntil("the claimed code", () -> AppTestSupport.shownText().contains("领取成功") && AppTestSupport.shownText().contains("NB-7731"));
        // The copy button is on the latest dialog shown, the one that displays the claimed code.
        AppTestSupport.touch(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tvCopy));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) tabs.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("NB-7731", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * Walks the view tree depth first. Each TextView's text, including that of subclasses such as
     * buttons, is added followed by a newline, in child order.
     */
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
