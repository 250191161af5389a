/*
 * Checks screens whose single action is the title bar's bt_helpbtn_new. titleButton asserts that
 * the button is visible with the expected word and returns it. Each test taps it and waits for its
 * effect: the message list's clear asks first, the unbind screen's repair sends time/checkSynced
 * and toasts, the grant screen opens help, the test-server bind warns about an empty account, and
 * the dynamic notices open CYSecurity_SetHide. The first test instead taps the profile page's
 * bt_helpbtn icon with a touch, on a fixed screen size.
 */
package com.ixraro.zzb.account;

import android.widget.Button;
import android.view.View;

import com.ixraro.zzb.Account_Grant;
import com.ixraro.zzb.Account_GrantHelp;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_ActiveBind_SYLY;
import com.ixraro.zzb.CYSecurity_AqMsg;
import com.ixraro.zzb.CYSecurity_Unbind;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The account screens whose one action sits in the title bar: the button shows its word and works. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarActionsTest {

    /**
     * Searching inside layout_title keeps a button with the same id elsewhere on the screen from
     * being picked. A wrong visibility or word fails the test here.
     */
    static Button titleButton(android.app.Activity screen, String word) {
        Button button = screen.findViewById(R.id.layout_title).findViewById(R.id.bt_helpbtn_new);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(word, button.getText().toString());
        return button;
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi") // a 1080x1920 phone
    public void aTouchOnTheOwnProfilesTitleIconOpensTheProfileEditor() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000189", "secret12", "Owner");
        main.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        waitUntil("the my tab", () -> main.findViewById(R.id.rl_myInfo) != null);
        main.findViewById(R.id.rl_myInfo).performClick();
        com.ixraro.zzb.NaturalPersonHomeActivity home = next(com.ixraro.zzb.NaturalPersonHomeActivity.class);
        // the title icon edits the profile once the server's answer names the user as the page's owner
        waitUntil("the own page", () -> home.userBean != null
                && String.valueOf(AppTestSupport.backend.currentUser().cyjId).equals(home.userBean.getNumberId()));

        // a finger's tap at the icon's centre
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The main looper is idled on the line before, so pending layout is finished and the icon
        // has its place on the screen when the touch lands.
        AppTestSupport.touch(home.findViewById(R.id.layout_title).findViewById(R.id.bt_helpbtn));

        // Only the profile editor's opening is checked; nothing is edited.
        next(com.ixraro.zzb.CYSecurity_MyInfoSet.class);
    }

    @Test
    public void theMessageListsClearButtonAsksBeforeDeleting() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000182", "secret12");
        AccountTestSupport.bound(main, "13917000182", "gamer182", "gpass182"); // the home's entries need a bound account
        main.findViewById(R.id.img_aq_message).performClick(); // the home tab's security messages
        CYSecurity_AqMsg messages = next(CYSecurity_AqMsg.class);
        titleButton(messages, "清空").performClick();
        // Only the question is checked, so no message is actually deleted.
        waitUntil("the question", () -> AppTestSupport.shownText().contains("是否删除所有历史消息？"));
    }

    @Test
    public void theUnbindScreensRepairButtonAsksTheServerToResyncTime() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000183", "secret12");
        AccountTestSupport.bound(main, "13917000183", "gamer183", "gpass183");
        CYSecurity_Unbind unbind = AccountTestSupport.openUnbind(main);
        // The earlier checkSynced requests are counted, so the wait below notices the one this tap
        // sends.
        int before = (int) AppTestSupport.backend.requests().stream().filter("time/checkSynced"::equals).count();
        titleButton(unbind, "修复").performClick();
        waitUntil("the repair request", () -> AppTestSupport.backend.requests().stream()
                .filter("time/checkSynced"::equals).count() > before);
        // the screen tells the user once the server has answered (no answer is left to come after the test)
        waitUntil("the repair's answer", () -> "已修复数据，请在游戏内重新尝试验证。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theGrantScreensHelpButtonOpensTheHelpPage() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000184", "secret12");
        AccountTestSupport.bound(main, "13917000184", "gamer184", "gpass184");
        Account_Grant grant = AccountTestSupport.openGrant(main);
        titleButton(grant, "帮助").performClick();
        next(Account_GrantHelp.class);
    }

    @Test
    public void theTestServerBindButtonChecksTheAccountFirst() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000185", "secret12");
        CYSecurity_ActiveBind_SYLY bind = AccountTestSupport.openTestServerBind(main);
        // No account was typed, so the button warns instead of sending anything.
        titleButton(bind, "立即绑定").performClick();
        assertEquals("请输入城战测试服账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDynamicNoticesSettingButtonOpensTheirSettings() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13917000188", "secret12");
        // the dynamic notices' session, as the app keeps it after a notice came in
        unnamed.ChatterListDao dao = new unnamed.ChatterListDao(main);
        // The jid pub_5 identifies the dynamic notices' session; the tap below finds its row by
        // this jid.
        com.ixraro.asmack.bean.XmppChatListBean notices = new com.ixraro.asmack.bean.XmppChatListBean("pub_5");
        notices.setUsername("动态通知");
        notices.setLastContent("有人赞了你的动态");
        notices.setLastTime(3000L);
        dao.insertChatter(notices);
        // The store is closed before the chat tab is opened and reads it.
        dao.close();

        main.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_CHAT).performClick();
        // The fragment must be both found and resumed before its session list is read.
        waitUntil("the chat tab", () -> main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_CHAT) != null
                && main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_CHAT).isResumed());
        com.ixraro.zzb.FragmentChatDialogueList sessions = ((com.ixraro.zzb.Fragment_ChatNew) main.getSupportFragmentManager()
                .findFragmentByTag(MainTabActivity.TAG_CHAT)).chatDialogueFragment;
        waitUntil("the notices' session", () -> sessions.chatList.stream().anyMatch(c -> "pub_5".equals(c.getJid())));
        int row = 0;
        while (!"pub_5".equals(sessions.chatList.get(row).getJid())) row++;
        // List positions count header views, so the row index is offset by them. For example, row
        // 2 with one header becomes position 3.
        int position = row + sessions.chatListView.getHeaderViewsCount();
        sessions.chatListView.performItemClick(null, position, position);

        com.ixraro.zzb.CYSecurity_DynamicNotify dynamic = next(com.ixraro.zzb.CYSecurity_DynamicNotify.class);
        titleButton(dynamic, "设置").performClick();
        android.content.Intent settings = AppTestSupport.nextIntent(com.ixraro.zzb.myinfo.CYSecurity_SetHide.class);
        // The setType extra tells the settings screen which kind of setting it is showing.
        assertEquals("动态通知设置", settings.getStringExtra("setType"));
    }
}
