/*
 * Drives the game assistant screens that depend on the chat server. Each test signs in to the app
 * and to chat, and writes the JSON file the server's games module answers from. It then caches a
 * role or signs one in through the dialogs, opens the assistant tab or a screen directly, and
 * waits for the data to appear. Answers are keyed by query name and hold a node plus a list of
 * items, built by answer; role lists go to a separate roles file. A second chat connection, kept
 * in world, configures the world channel room and is closed in tearDown along with the shared chat
 * test state.
 */
package com.ixraro.zzb.games;

import android.content.Intent;
import android.os.Looper;

import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.chat.ChatTestSupport;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.GameAssistantFragment;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameActivityScheduleActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameCultivationAssistantActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameStallActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameStallDetailActivity;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameStallListActivity;
import com.ixraro.zzb.gameassistant.fragment.NostalgicGameStallListFragment;
import com.ixraro.zzb.gameassistant.fragment.NostalgicGameWorldFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smackx.packet.CYJForm;
import org.jivesoftware.smackx.packet.DiscoverItems;

import backend.BackendServer;
import com.ixraro.view.dialog.NostalgicPassLoginDialog;
import com.ixraro.view.dialog.NostalgicRoleLoginDialog;
import com.ixraro.zzb.account.AccountTestSupport;

import java.util.Collections;
import java.util.HashMap;

import unnamed.ActivityScheduleViewModel;
import unnamed.GameSettings;
import unnamed.RoleSwitchHelper;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game assistant's screens that ask the chat server (schedule, stalls, cultivation): the
 * test prosody's mod_cyj_games answers them from target/prosody/data/cyj_games.json.
 */
@RunWith(RobolectricTestRunner.class)
public class GameQueriesTest {

    /**
     * The second chat connection opened by worldChannel; it stays null in tests that configure no
     * room, which tearDown checks.
     */
    private XMPPConnection world;

    @After
    public void tearDown() {
        // Only tests that built a world channel have a connection to close; ChatTestSupport.reset
        // runs after every test.
        if (world != null) {
            world.disconnect();
        }
        ChatTestSupport.reset();
    }

    /**
     * Signs in (app and chat), puts the chat server's answers in place and logs in the game role
     * the way the role login dialog stores it.
     */
    private static MainTabActivity signInWithRole(String phone, JSONObject answers) throws Exception {
        // holdGame3 runs before sign-in, so whatever it sets is in place when the main screen
        // starts.
        GamesTestSupport.holdGame3();
        MainTabActivity main = ChatTestSupport.signIn(phone, "player");
        ChatTestSupport.chatTab(main);
        ChatTestSupport.startedService();
        // The answers file is written after the chat service has started and before any query, so
        // each test's queries read its own answers. Files.write replaces the file rather than
        // merging into it.
        Files.write(new File("target/prosody/data/cyj_games.json").toPath(),
                answers.toString().getBytes(StandardCharsets.UTF_8));
        NostalgicGameUserBean role = new NostalgicGameUserBean();
        role.setJuid("tl_7001");
        role.setCnMaster("Hero");
        role.setAccount("Hero");
        // Caching tl_7001 as the selected user lets the assistant open as if the role login dialog
        // had finished.
        RoleSwitchHelper.cacheSelectedUser(role);
        return main;
    }

    /** Game 3 picked on the home tab, its game assistant tab opened (the role is logged in). */
    private static GameAssistantFragment assistantTab(MainTabActivity main) {
        GamesTestSupport.pickGame3(main);
        // The tab is found by its tag on the decor view; the fragment is then looked up by the
        // same tag.
        main.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_GAME_ASSISTANT).performClick();
        GameAssistantFragment[] assistant = new GameAssistantFragment[1];
        // The assignment inside the condition keeps the latest lookup. The wait ends only once the
        // fragment exists and is resumed, so callers can use its views.
        waitUntil("the game assistant", () -> (assistant[0] = (GameAssistantFragment) main.getSupportFragmentManager()
                .findFragmentByTag(MainTabActivity.TAG_GAME_ASSISTANT)) != null && assistant[0].isResumed());
        return assistant[0];
    }

    private static JSONObject answer(String node, JSONObject... items) throws Exception {
        // Wraps items in the shape each entry of the answers file takes. For example,
        // answer("baiTan", a, b) gives {node: baiTan, items: [a, b]}.
        return new JSONObject().put("node", node).put("items", new JSONArray(java.util.Arrays.asList(items)));
    }

    @Test
    public void theAssistantOpensWithTheChannelsTheServerListsForTheRole() throws Exception {
        // the game's world channel, with the user among its members
        BackendServer.User me = AppTestSupport.backend().addUser("13941007005", "secret12");
        // The room is configured before sign-in, with the user already a member.
        worldChannel(me, "7005");

        // An empty answers object is enough, since only the world channel is checked.
        assistantTab(signInWithRole("13941007005", new JSONObject()));
        // The stored world channel jid is the bare room name hjsj-tl7005, without the muc domain.
        waitUntil("the world channel", () -> "hjsj-tl7005".equals(GameSettings.getWorldChannelJid()));
    }

    @Test
    public void aRoleSignedInThroughTheAssistantsDialogsShowsInTheAssistant() throws Exception {
        GamesTestSupport.holdGame3();
        MainTabActivity main = ChatTestSupport.signIn("13941007006", "player");
        BackendServer.User me = AppTestSupport.backend.user("13941007006");
        // bound returns the saved game account whose cnMaster heroRole writes into the roles file,
        // linking the role to it.
        BackendServer.GameAccount account = AccountTestSupport.bound(main, "13941007006", "oldhand7006", "gpass");
        heroRole(me, account, "7006");
        ChatTestSupport.chatTab(main);
        ChatTestSupport.startedService();

        // no role is signed in: opening the assistant offers the saved accounts, then the account's roles
        GameAssistantFragment assistant = assistantTab(main);
        // With no role cached, opening the assistant shows the pass login dialog, found by its
        // class name as the tag. Its first row picks the account, after which the role dialog
        // lists the account's roles.
        NostalgicPassLoginDialog passes = shown(main, NostalgicPassLoginDialog.class);
        tapFirstRow(passes.recycler);
        NostalgicRoleLoginDialog roles = shown(main, NostalgicRoleLoginDialog.class);
        tapFirstRow(roles.recycler);

        // The shown name joins the role's name and zone name from the roles file with @, giving
        // Hero@苏州.
        waitUntil("the role in the assistant", () -> "Hero@苏州".equals(assistant.roleNameView.getText().toString()));
        // juid is the role jid tl_7006 without its domain.
        assertEquals("tl_7006", assistant.juid);
    }

    @Test
    public void aWorldChannelMessageOfTheRoleSignedInThroughTheDialogsShowsTheRolesName() throws Exception {
        GamesTestSupport.holdGame3();
        BackendServer.User me = AppTestSupport.backend().addUser("13941007008", "secret12");
        // Here the room is configured before sign-in, and the role then comes through the dialogs
        // instead of the cache.
        worldChannel(me, "7008");

        MainTabActivity main = ChatTestSupport.signIn("13941007008", "player");
        BackendServer.GameAccount account = AccountTestSupport.bound(main, "13941007008", "oldhand7008", "gpass");
        heroRole(me, account, "7008");
        ChatTestSupport.chatTab(main);
        ChatTestSupport.startedService();
        GameAssistantFragment assistant = assistantTab(main);
        tapFirstRow(shown(main, NostalgicPassLoginDialog.class).recycler);
        tapFirstRow(shown(main, NostalgicRoleLoginDialog.class).recycler);
        waitUntil("the role in the assistant", () -> "Hero@苏州".equals(assistant.roleNameView.getText().toString()));
        // The world channel jid is set only after the role is in place, so both waits come before
        // the channel tab is opened.
        waitUntil("the world channel", () -> "hjsj-tl7008".equals(GameSettings.getWorldChannelJid()));

        // the channel tab, its world channel's 说点什么, a line typed and sent
        assistant.channelTab.performClick();
        NostalgicGameWorldFragment[] channel = new NostalgicGameWorldFragment[1];
        // worldPage searches nested fragments on each poll, because the page sits below the
        // assistant's child fragments. The say-something button must also exist before it is
        // clicked.
        waitUntil("the world channel's page", () -> (channel[0] = worldPage(assistant)) != null && channel[0].saySomethingButton != null);
        channel[0].saySomethingButton.performClick();
        assistant.inputEditText.setText("hello all");
        // The line is typed into the assistant's own input panel, not the channel page, and sent
        // through its send button.
        assistant.inputPanel.findViewById(R.id.btn_send).performClick();

        waitUntil("the line in the channel", () -> channel[0].chatUtil.getMessageCount() > 0);
        // The newest message's sender shows the role name Hero, not the phone number or account.
        assertEquals("Hero", channel[0].chatUtil.messages.get(channel[0].chatUtil.getMessageCount() - 1).getFromName());
    }

    /** The game's world channel hjsj-tl{number}, with the user among its members. */
    private void worldChannel(BackendServer.User me, String number) throws Exception {
        // The room is set up over a separate chat connection, named tlworld plus the number, not
        // over the app's own.
        world = ChatTestSupport.second("tlworld" + number);
        // A configRoom CYJForm sent as SET to the room's address on the muc subdomain. It names
        // the room and lists the user's full jid as its one member.
        CYJForm config = new CYJForm("configRoom");
        config.setType(IQ.Type.SET);
        config.setTo("hjsj-tl" + number + "@muc." + ChatTestSupport.DOMAIN);
        HashMap<String, Object> member = new HashMap<>();
        member.put("jid", me.jid() + "@" + ChatTestSupport.DOMAIN);
        HashMap<String, Object> fields = new HashMap<>();
        fields.put("roomName", "世界");
        fields.put("member", Collections.singletonList(member));
        config.setFields(fields);
        // The collector filters on this packet's id and is created before sending, so the reply
        // cannot be missed. nextResult waits up to ten seconds, and a RESULT type confirms the
        // room was configured.
        PacketCollector made = world.createPacketCollector(new PacketIDFilter(config.getPacketID()));
        world.sendPacket(config);
        assertEquals(IQ.Type.RESULT, ((IQ) made.nextResult(10000)).getType());
    }

    /** The chat server's role list: the account's one role Hero, tl_{number}, in 苏州. */
    private static void heroRole(BackendServer.User me, BackendServer.GameAccount account, String number) throws Exception {
        // cnMaster ties the role to the bound account, and name plus zoneWorldName give the
        // Hero@苏州 shown in the assistant.
        JSONObject role = new JSONObject().put("jid", "tl_" + number + "@" + ChatTestSupport.DOMAIN).put("cyjId", String.valueOf(me.cyjId))
                .put("cnMaster", account.cnMaster).put("name", "Hero").put("zoneWorldID", "1").put("zoneWorldName", "苏州")
                .put("level", "60").put("menpai", "少林").put("menpaiId", "1").put("equipScore", "900").put("hide", "false").put("ml", "0")
                .put("gameId", "3").put("avatar", "");
        // The file holds a JSON array with just this role and is replaced on each call.
        Files.write(new File("target/prosody/data/cyj_roles.json").toPath(),
                new JSONArray().put(role).toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Breadth-first walk over the assistant's child fragments and their descendants. It returns
     * the first resumed world fragment whose channelType is 0, or null, which makes the caller's
     * wait poll again.
     */
    private static NostalgicGameWorldFragment worldPage(GameAssistantFragment assistant) {
        java.util.ArrayDeque<androidx.fragment.app.Fragment> all = new java.util.ArrayDeque<>(assistant.getChildFragmentManager().getFragments());
        while (!all.isEmpty()) {
            androidx.fragment.app.Fragment f = all.poll();
            if (f instanceof NostalgicGameWorldFragment && f.isResumed()
                    && ((NostalgicGameWorldFragment) f).channelType == 0) {
                return (NostalgicGameWorldFragment) f;
            }
            // Only fragments that are added are descended into.
            if (f.isAdded()) all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }

    /**
     * Waits for a fragment tagged with the class's simple name that already has a view, then casts
     * it; a dialog shown under another tag is never found.
     */
    private static <T extends androidx.fragment.app.Fragment> T shown(MainTabActivity main, Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(type.getSimpleName(), () -> (found[0] = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName())) != null
                && ((androidx.fragment.app.Fragment) found[0]).getView() != null);
        return type.cast(found[0]);
    }

    /**
     * Each poll lays the list out first, so rows are attached before the child count is read; the
     * click goes to the first row's itemRoot view.
     */
    private static void tapFirstRow(androidx.recyclerview.widget.RecyclerView list) {
        waitUntil("a row", () -> {
            NostalgiaDialogsTest.layout(list);
            return list.getChildCount() > 0;
        });
        list.getChildAt(0).findViewById(R.id.itemRoot).performClick();
    }

    @Test
    public void theScheduleListsTheActivities() throws Exception {
        JSONObject running = new JSONObject().put("id", "1").put("type", "3").put("title", "Lantern night")
                .put("startTime", "20:00").put("endTime", "22:00").put("desc", "lanterns")
                .put("award", new JSONArray().put(new JSONObject().put("id", "9").put("name", "lamp")));
        JSONObject past = new JSONObject().put("id", "2").put("type", "1").put("title", "Dragon boat")
                .put("startTime", "10:00").put("endTime", "12:00").put("desc", "boats");
        // The schedule query answers with two activities under the festivalActivity key.
        MainTabActivity main = signInWithRole("13941007001", new JSONObject().put("festivalActivity", answer("festivalActivitys", running, past)));

        // The game assistant tab's schedule button opens the schedule.
        assistantTab(main).getView().findViewById(R.id.img_activity_schedule).performClick();
        NostalgicGameActivityScheduleActivity schedule = AppTestSupport.next(NostalgicGameActivityScheduleActivity.class);
        // Only the past activity enters the list; the running one, with its award, goes to the
        // presenter's banner items.
        waitUntil("the schedule", () -> schedule.adapter.getData().size() == 1);
        assertEquals("Dragon boat", schedule.adapter.getData().get(0).getTitle());
        // the running one is the banner's
        java.util.List<DiscoverItems.ActivityItem> banner = ((ActivityScheduleViewModel) schedule.presenter).getLastItems();
        assertEquals(1, banner.size());
        assertEquals("Lantern night", banner.get(0).getTitle());
        assertEquals("lamp", banner.get(0).getAwardDatas().get(0).getName());
    }

    @Test
    public void aStallOfTheChosenRegionIsListedAndShown() throws Exception {
        // In these items, option 0 carries the role's money, option 1 the stalls of scene 1, and
        // option 2 a stall's goods; type 1 entries head a group.
        JSONObject player = new JSONObject().put("option", "0").put("result", "1").put("money", "12345").put("yuanBao", "67");
        // Suzhou (scene 1): the head entry, a stall in 西市 (78,155)-(120,169) and one outside it
        JSONObject head = new JSONObject().put("option", "1").put("sceneId", "1").put("type", "1").put("result", "1");
        JSONObject inside = new JSONObject().put("option", "1").put("sceneId", "1").put("type", "2").put("guidH", "5")
                .put("guidL", "255").put("name", "Ann").put("stallName", "Ann's goods").put("stallDesc", "cheap")
                .put("posX", "100").put("posZ", "160").put("coinType", "0");
        JSONObject outside = new JSONObject().put("option", "1").put("sceneId", "1").put("type", "2").put("guidH", "6")
                .put("guidL", "1").put("name", "Bob").put("stallName", "Bob's goods").put("posX", "200").put("posZ", "160");
        JSONObject stallHead = new JSONObject().put("option", "2").put("sceneId", "1").put("targetGuidH", "5")
                .put("targetGuidL", "255").put("type", "1").put("result", "1");
        JSONObject good = new JSONObject().put("option", "2").put("sceneId", "1").put("targetGuidH", "5")
                .put("targetGuidL", "255").put("type", "2").put("itemSerial", "0").put("itemPrice", "300");
        // This good belongs to Bob's stall, matched by the guid pair 6 and 1, and must not appear
        // in Ann's stall detail.
        JSONObject otherStallGood = new JSONObject().put("option", "2").put("sceneId", "1").put("targetGuidH", "6")
                .put("targetGuidL", "1").put("type", "2").put("itemSerial", "0").put("itemPrice", "999");
        MainTabActivity main = signInWithRole("13941007002", new JSONObject().put("baiTan",
                answer("baiTan", player, head, inside, outside, stallHead, good, otherStallGood)));

        // The game assistant tab's stall button asks for the role's stall state, then opens the stall screen.
        assistantTab(main).getView().findViewById(R.id.img_stall_assistant).performClick();
        NostalgicGameStallActivity stall = AppTestSupport.next(NostalgicGameStallActivity.class);
        waitUntil("the role's money", () -> "12345".equals(GameSettings.getRoleMoney()));
        // Idling the main looper runs queued main-thread work before the popups are used.
        shadowOf(Looper.getMainLooper()).idle();
        // Suzhou, then its first region, 西市
        stall.cityPopup.onItemClick(stall.cityPopup.cityAdapter, null, 1);
        stall.regionPopup.itemListener.onItemSelected(0);

        NostalgicGameStallListActivity list = AppTestSupport.next(NostalgicGameStallListActivity.class);
        // Page 0 of the list's pager holds the region's stalls.
        NostalgicGameStallListFragment stalls = (NostalgicGameStallListFragment) list.pageAdapter.getItem(0);
        waitUntil("the region's stalls", () -> stalls.stalls.size() == 1);
        assertEquals("Ann's goods", stalls.stalls.get(0).getStallName());
        // a tap selects the stall, a second one opens it
        stalls.onItemClick(stalls.stallAdapter, null, 0);
        stalls.onItemClick(stalls.stallAdapter, null, 0);

        // The detail lists one good priced 300, so the 999 item keyed to Bob's guid was left out.
        NostalgicGameStallDetailActivity detail = AppTestSupport.next(NostalgicGameStallDetailActivity.class);
        waitUntil("the stall's goods", () -> detail.stallItems.size() == 1);
        assertEquals("300", detail.stallItems.get(0).getItemPrice());
    }

    @Test
    public void cultivationShowsTheRolesMeansAndScriptures() throws Exception {
        JSONObject self = new JSONObject().put("type", "1").put("result", "1").put("power", "880")
                .put("exp", "4200").put("money", "1234567").put("bank", "100").put("jzMoney", "0");
        JSONObject[] scriptures = new JSONObject[3];
        // Three scripture entries, with grades 10, 11 and 12, each holding one juan.
        for (int i = 0; i < 3; i++) {
            scriptures[i] = new JSONObject().put("type", "2").put("grade", String.valueOf(10 + i))
                    .put("juan", new JSONArray().put(new JSONObject().put("id", String.valueOf(i)).put("name", "juan " + i)
                            .put("consumePower", "5").put("consumeExp", "50").put("consumeMoney", "500").put("operateType", "0")));
        }
        signInWithRole("13941007003", new JSONObject().put("xiuLian", answer("xiuLian", self, scriptures[0], scriptures[1], scriptures[2])));

        // No screen of the app opens the cultivation assistant: it is started directly.
        NostalgicGameCultivationAssistantActivity cultivation = Robolectric.buildActivity(NostalgicGameCultivationAssistantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NostalgicGameCultivationAssistantActivity.class)).setup().get();
        waitUntil("the scriptures", () -> cultivation.fragments.size() == 3);
        assertEquals("880", cultivation.skillTv.getText().toString());
        assertEquals("4200", cultivation.experienceTv.getText().toString());
        // money arrives as the text 1234567 and is kept as a long in moneyValue.
        assertEquals(1234567L, cultivation.moneyValue);
        assertEquals(3, cultivation.viewPager.getAdapter().getCount());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void swipingToTheThirdScriptureHidesTheCommissionAndItsCost() throws Exception {
        JSONObject self = new JSONObject().put("type", "1").put("result", "1").put("power", "880")
                .put("exp", "4200").put("money", "1234567").put("bank", "100").put("jzMoney", "0");
        JSONObject scripture = new JSONObject().put("type", "2").put("grade", "10").put("juan", new JSONArray().put(new JSONObject()
                .put("id", "0").put("name", "juan 0").put("consumePower", "5").put("consumeExp", "50").put("consumeMoney", "500").put("operateType", "0")));
        // The same scripture object is passed three times, giving three identical pages.
        signInWithRole("13941007007", new JSONObject().put("xiuLian", answer("xiuLian", self, scripture, scripture, scripture)));
        NostalgicGameCultivationAssistantActivity cultivation = Robolectric.buildActivity(NostalgicGameCultivationAssistantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NostalgicGameCultivationAssistantActivity.class)).setup().get();
        waitUntil("the scriptures", () -> cultivation.fragments.size() == 3);

        // The user swipes the pages left twice, to the third scripture.
        for (int page = 1; page <= 2; page++) {
            // The fractions read as x, y pairs: a drag at 95% height from 90% to 10% across, in
            // six steps, moving one page left.
            AppTestSupport.stroke(cultivation.viewPager, 0.9f, 0.95f, 0.74f, 0.95f, 0.58f, 0.95f, 0.42f, 0.95f, 0.26f, 0.95f, 0.1f, 0.95f);
            assertEquals(page, cultivation.viewPager.getCurrentItem());
            // Commission grade and cost stay VISIBLE on page 1 but turn INVISIBLE, keeping their
            // space, on page 2.
            int shown = page == 2 ? android.view.View.INVISIBLE : android.view.View.VISIBLE;
            assertEquals(shown, cultivation.commissionGradeTv.getVisibility());
            assertEquals(shown, cultivation.consumptionView.getVisibility());
        }
    }

    @Test
    public void aRefusedQueryShowsTheServersMessage() throws Exception {
        // result 0 refuses the stall query and -2 refuses the cultivation query, each with its
        // errorMsg.
        JSONObject player = new JSONObject().put("option", "0").put("result", "0").put("errorMsg", "role not online")
                .put("money", "500").put("yuanBao", "5");
        JSONObject self = new JSONObject().put("type", "1").put("result", "-2").put("errorMsg", "cultivation closed");
        signInWithRole("13941007004", new JSONObject().put("baiTan", answer("baiTan", player))
                .put("xiuLian", answer("xiuLian", self)));

        // stall: the amounts show as zero and the server's message is shown
        NostalgicGameStallActivity stall = Robolectric.buildActivity(NostalgicGameStallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NostalgicGameStallActivity.class)).setup().get();
        waitUntil("the stall message", () -> "role not online".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", GameSettings.getRoleMoney());

        // cultivation: the first answer refused closes the screen with the server's message
        NostalgicGameCultivationAssistantActivity cultivation = Robolectric.buildActivity(NostalgicGameCultivationAssistantActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NostalgicGameCultivationAssistantActivity.class)).setup().get();
        waitUntil("the cultivation message", () -> "cultivation closed".equals(ShadowToast.getTextOfLatestToast()));
        // isFinishing is true once finish has been called, even though the activity has not been
        // destroyed.
        assertTrue(cultivation.isFinishing());
    }
}
