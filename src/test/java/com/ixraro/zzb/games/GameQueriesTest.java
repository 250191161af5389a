package com.ixraro.zzb.games;

import android.content.Intent;

import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.chat.ChatTestSupport;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.gameassistant.activity.NostalgicGameActivityScheduleActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.ActivityScheduleViewModel;
import unnamed.RoleSwitchHelper;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/**
 * The game assistant's screens that ask the chat server (schedule, stalls, cultivation): the
 * test prosody's mod_cyj_games answers them from target/prosody/data/cyj_games.json.
 */
@RunWith(RobolectricTestRunner.class)
public class GameQueriesTest {

    @After
    public void tearDown() {
        ChatTestSupport.reset();
        GamesTestSupport.signOut();
    }

    /**
     * Signs in (app and chat), puts the chat server's answers in place and logs in the game role
     * the way the role login dialog stores it.
     */
    private static void signInWithRole(String phone, JSONObject answers) throws Exception {
        MainTabActivity main = ChatTestSupport.signIn(phone, "player");
        ChatTestSupport.chatTab(main);
        ChatTestSupport.startedService();
        Files.write(new File("target/prosody/data/cyj_games.json").toPath(),
                answers.toString().getBytes(StandardCharsets.UTF_8));
        NostalgicGameUserBean role = new NostalgicGameUserBean();
        role.setJuid("tl_7001");
        role.setCnMaster("Hero");
        RoleSwitchHelper.cacheSelectedUser(role);
    }

    private static JSONObject answer(String node, JSONObject... items) throws Exception {
        return new JSONObject().put("node", node).put("items", new JSONArray(java.util.Arrays.asList(items)));
    }

    @Test
    public void theScheduleListsTheActivities() throws Exception {
        JSONObject running = new JSONObject().put("id", "1").put("type", "3").put("title", "Lantern night")
                .put("startTime", "20:00").put("endTime", "22:00").put("desc", "lanterns")
                .put("award", new JSONArray().put(new JSONObject().put("id", "9").put("name", "lamp")));
        JSONObject past = new JSONObject().put("id", "2").put("type", "1").put("title", "Dragon boat")
                .put("startTime", "10:00").put("endTime", "12:00").put("desc", "boats");
        signInWithRole("13900007001", new JSONObject().put("festivalActivity", answer("festivalActivitys", running, past)));

        // The game assistant tab's schedule button starts the screen with no extras.
        NostalgicGameActivityScheduleActivity schedule = Robolectric.buildActivity(NostalgicGameActivityScheduleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NostalgicGameActivityScheduleActivity.class)).setup().get();
        waitUntil("the schedule", () -> schedule.adapter.getData().size() == 1);
        assertEquals("Dragon boat", schedule.adapter.getData().get(0).getTitle());
        // the running one is the banner's
        java.util.List<DiscoverItems.ActivityItem> banner = ((ActivityScheduleViewModel) schedule.presenter).getLastItems();
        assertEquals(1, banner.size());
        assertEquals("Lantern night", banner.get(0).getTitle());
        assertEquals("lamp", banner.get(0).getAwardDatas().get(0).getName());
    }
}
