/*
 * Tests the game-role features of the chat tab against the test chat server, which reads roles and
 * game friends from JSON files the test writes under target/prosody/data. signInWithTwoAccounts
 * binds two game accounts, writes one role for each and starts the chat service. The tests then
 * check the game friends tab's role popup, a role's friends before and after one is removed on the
 * server, and the zones on the same-zone screen. The field me is set during sign-in and read by
 * role, so roles can only be built after it.
 */
package com.ixraro.zzb.chat;

import android.widget.ListView;

import com.ixraro.asmack.activity.CYChat_AddSameZone;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.activity.CYChat_FriendRecommend;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.FragmentGameFriends;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.account.AccountTestSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import unnamed.ImStorage;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The roles of the user's bound game accounts, which the chat server (the test prosody's
 * mod_cyj_games, from target/prosody/data/cyj_roles.json) answers: the game friends tab lists the
 * accounts and their roles and a role's game friends (cyj_friends.json), the same-zone players
 * screen their zones.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGameRolesTest {

    /**
     * The signed-in user of the running test, set by signInWithTwoAccounts before any role is
     * built.
     */
    private BackendServer.User me;

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    @Test
    public void theGameFriendsTabListsTheRolesOfBothBoundAccounts() throws Exception {
        Fragment_ChatNew tab = signInWithTwoAccounts("13931000101");

        tab.showGameFriendsTab();
        FragmentGameFriends friends = tab.gameFriendsFragment;
        // The popup opens on its own with the first account's roles; each account has one role
        // written, so a count of 1 means they have loaded.
        waitUntil("the accounts and the first account's roles", () -> friends.rolePopup.isShowing()
                && friends.rolePopup.roleAdapter.getCount() == 1);
        // The account names show masked.
        assertEquals(Arrays.asList("gam***11", "gam***12"), friends.accountNames);
        // A role shows as its name, an @ and its zone name.
        assertEquals("Qiao@长安一区", friends.rolePopup.roleAdapter.getItem(0));

        friends.rolePopup.accountList.performItemClick(null, 1, 1);
        waitUntil("the second account's roles", () -> "Duan@大理二区".equals(friends.rolePopup.roleAdapter.getItem(0)));
        friends.rolePopup.roleList.performItemClick(null, 0, 0);
        assertEquals("游戏角色：Duan@大理二区", friends.roleNameText.getText().toString());
        // roleId is the role's jid without the chat domain: for the phone ending 101, the second
        // account's role is tl_9, 101, 2, giving tl_91012.
        assertEquals("tl_91012", friends.roleId);
    }

    @Test
    public void aRolesGameFriendsOnTheChatServerShowAndARemovalTakesOneAway() throws Exception {
        Fragment_ChatNew tab = signInWithTwoAccounts("13931000121");
        // Friends are written before the tab opens, so the first fetch for role tl_91211 (phone
        // ending 121, first account) already finds them.
        writeFriends(friend("Ayi", "7001"), friend("Bo", "7002"));

        tab.showGameFriendsTab();
        FragmentGameFriends friends = tab.gameFriendsFragment;
        waitUntil("the first account's roles", () -> friends.rolePopup.isShowing() && friends.rolePopup.roleAdapter.getCount() == 1);
        friends.rolePopup.roleList.performItemClick(null, 0, 0);
        waitUntil("both friends", () -> shownFriends(friends).equals(new HashSet<>(Arrays.asList("Ayi", "Bo"))));

        // the chat server tells the app that Bo is no longer a friend; back in the app, the list lacks Bo
        writeFriends(friend("Ayi", "7001"));
        ImStorage stored = new ImStorage(friends.getActivity());
        // The removal is first awaited in the app's local store, keyed by role and the user's
        // cyjId; each friend's key is its jid, so Bo's is tl_1|101|7002.
        waitUntil("the removal stored", () -> !stored.loadFriendMapWithRoles("tl_91211", String.valueOf(me.cyjId)).containsKey("tl_1|101|7002"));
        stored.close();
        // The shown list must drop Bo only after the app goes away and back, with nothing done in
        // between.
        ChatTestSupport.awayAndBack(() -> { });
        waitUntil("one friend", () -> shownFriends(friends).equals(new HashSet<>(Arrays.asList("Ayi"))));
    }

    /** A game friend of the role tl_91211 (the first account's role in signInWithTwoAccounts). */
    private static JSONObject friend(String name, String guid) throws Exception {
        return new JSONObject().put("role", "tl_91211").put("jid", "tl_1|101|" + guid).put("name", name).put("avatar", "")
                .put("group", "好友").put("groupid", "1").put("tlRelation", "1");
    }

    /**
     * Replaces the whole file, so after each call the server holds only the friends passed.
     */
    private static void writeFriends(JSONObject... friends) throws Exception {
        Files.write(new File("target/prosody/data/cyj_friends.json").toPath(),
                new JSONArray(Arrays.asList(friends)).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Set<String> shownFriends(FragmentGameFriends friends) {
        // Nicknames from all groups go into a set, so group order, order within groups and repeats
        // do not matter.
        Set<String> names = new HashSet<>();
        for (int g = 0; g < friends.groupAdapter.getGroupCount(); g++) {
            for (int c = 0; c < friends.groupAdapter.getChildrenCount(g); c++) {
                names.add(((XmppUserBean) friends.groupAdapter.getChild(g, c)).getNickName());
            }
        }
        return names;
    }

    @Test
    public void theSameZonePlayersScreenOffersTheZonesOfBothAccounts() throws Exception {
        // The neighbour exists before sign-in so the same-zone player list can include them.
        BackendServer.User neighbour = AppTestSupport.backend().addUser("13931000113", "secret12");
        neighbour.nickName = "Neighbour";
        Fragment_ChatNew tab = signInWithTwoAccounts("13931000111");

        tab.rootView.findViewById(R.id.img_add).performClick();
        tab.addMenuPopup.listView.performItemClick(null, 0, 0);
        CYChat_FriendRecommend recommend = AppTestSupport.next(CYChat_FriendRecommend.class);
        recommend.findViewById(R.id.rl_sameZone).performClick();
        CYChat_AddSameZone sameZone = AppTestSupport.next(CYChat_AddSameZone.class);

        // Compared as sets, so the zones may appear in any order.
        assertEquals(new HashSet<>(Arrays.asList("长安一区", "大理二区")), new HashSet<>(sameZone.zoneNames));
        waitUntil("the players", () -> sameZone.displayedFriends.stream().anyMatch(u -> neighbour.jid().equals(u.getJid())));
        ListView list = sameZone.listView;
        assertTrue(list.getAdapter().getCount() > 0);
    }

    /**
     * Signs in a user with two bound game accounts, one role each on the chat server, and starts
     * the chat service (which fetches the roles); returns the chat tab.
     */
    private Fragment_ChatNew signInWithTwoAccounts(String phone) throws Exception {
        MainTabActivity main = ChatTestSupport.signIn(phone, "me");
        me = AppTestSupport.backend.user(phone);
        // The last three phone digits keep each test's accounts and roles apart: for 13931000101
        // the accounts are gamer1011 and gamer1012, and the roles tl_91011 and tl_91012.
        String id = phone.substring(phone.length() - 3);
        BackendServer.GameAccount first = AccountTestSupport.bound(main, phone, "gamer" + id + "1", "gpass");
        BackendServer.GameAccount second = AccountTestSupport.bound(main, phone, "gamer" + id + "2", "gpass");
        // Each role carries the cnMaster of the account it belongs to, with its own name, zone id
        // and zone name.
        JSONArray roles = new JSONArray()
                .put(role("tl_9" + id + "1", first.cnMaster, "Qiao", "101", "长安一区"))
                .put(role("tl_9" + id + "2", second.cnMaster, "Duan", "202", "大理二区"));
        // Written before the service starts, since starting it fetches the roles.
        Files.write(new File("target/prosody/data/cyj_roles.json").toPath(), roles.toString().getBytes(StandardCharsets.UTF_8));
        Fragment_ChatNew tab = ChatTestSupport.chatTab(main);
        ChatTestSupport.startedService();
        return tab;
    }

    private JSONObject role(String jid, String cnMaster, String name, String zoneId, String zoneName) throws Exception {
        // The jid gets the chat domain here, while roleId and the friend keys use it bare; the
        // other fields are fixed values the tests do not check.
        return new JSONObject().put("jid", jid + "@" + ChatTestSupport.DOMAIN).put("cyjId", String.valueOf(me.cyjId))
                .put("cnMaster", cnMaster).put("name", name).put("zoneWorldID", zoneId).put("zoneWorldName", zoneName)
                .put("level", "80").put("menpai", "少林").put("menpaiId", "1").put("equipScore", "1000")
                .put("hide", "false").put("ml", "0").put("gameId", "1").put("avatar", "");
    }
}
