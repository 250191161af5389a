/*
 * Robolectric tests of the tree game screen, TreeGameActivity, which openTree starts by clicking a
 * TreeGameEnterHolder built on an inflated entry view. Tests seed tree tasks, awards, rewards and
 * draw records in the backend, then act on the page with touches and dialog buttons. They check
 * either the backend's last request parameters or what a freshly opened TreeGameActivity shows
 * after reloading. Lists are given an explicit 1080x600 measure and layout so the RecyclerView
 * creates rows to read. RequestGroup sizes are polled so that outstanding requests have been
 * answered before state is read.
 */
package com.ixraro.zzb.livehall;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.dialog.TreeGameCultivateDialog;
import com.ixraro.view.dialog.TreeGameExchangeDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.account.AccountTestSupport;
import com.ixraro.zzb.livehall.home.banner.TreeGameEnterHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The tree game (the room's tree entry opens it): its page loads from the server, and watering is kept. */
@RunWith(RobolectricTestRunner.class)
public class TreeGameTest {

    @Test
    public void wateringTheTreeIsKeptAndGrowsIt() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // The task's type (1, water) goes under "id", the key the app's CultivateTask reads it from.
        backend.addItem("treeTasks", Map.of("taskId", 71, "id", 1, "gId", 3, "pointNum", 5, "growthValue", 20));
        MainTabActivity main = AppTestSupport.signIn("13955500001", "secret12");

        TreeGameActivity tree = openTree(main);
        View water = tree.findViewById(R.id.img_water);
        TextView growth = tree.findViewById(R.id.tv_growth_value);
        // The water view's tag is set once the page has loaded; later it is read back as the
        // task's CultivateTask.
        AppTestSupport.waitUntil("the tree page", () -> water.getTag() != null);
        // Growth starts at 0 before any task is done.
        assertEquals("成长值：0", growth.getText().toString());

        // Watering asks which currency to pay with; confirming finishes the task on the server.
        water.performClick();
        TreeGameCultivateDialog[] dialog = new TreeGameCultivateDialog[1];
        // Waits both for the dialog to be added under its tag and for it to have created its view,
        // since both happen after the click.
        AppTestSupport.waitUntil("the cultivate dialog", () -> (dialog[0] = (TreeGameCultivateDialog)
                tree.getSupportFragmentManager().findFragmentByTag("TreeGameCultivateDialog")) != null && dialog[0].getView() != null);
        // Confirming with ll_cultivate sends the finish request.
        dialog[0].getView().findViewById(R.id.ll_cultivate).performClick();
        // The last finishTask request must name task 71, the seeded water task.
        AppTestSupport.waitUntil("the task to finish", () -> backend.lastParams("tree/finishTask") != null && "71".equals(backend.lastParams("tree/finishTask").get("taskId")));

        // Opened again, the tree has grown and the watering is done for now.
        TreeGameActivity again = openTree(main);
        // A fresh screen reloads the page from the server, so it reflects the finished task.
        TextView grown = again.findViewById(R.id.tv_growth_value);
        // Growth of 0 plus the task's growthValue of 20 gives 成长值：20.
        AppTestSupport.waitUntil("the grown tree", () -> "成长值：20".equals(grown.getText().toString()));
        View waterAgain = again.findViewById(R.id.img_water);
        // The reloaded water task reports that it cannot be executed again.
        assertFalse(((com.ixraro.zzb.cxgbean.TreeGameHomeInfo.CultivateTask) waterAgain.getTag()).isCanExecute());
    }

    @Test
    public void theIntroButtonOpensTheRulesInTheDialogBrowser() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13955500002", "secret12");
        TreeGameActivity tree = openTree(main);
        tree.findViewById(R.id.img_game_introduce).performClick();
        // The dialog-style browser is started with the rules address as its loadUrl extra.
        android.content.Intent intro = AppTestSupport.nextIntent(com.ixraro.zzb.CYSecurity_InnerBrowser_DialogStyle.class);
        assertTrue(intro.getStringExtra("loadUrl").endsWith("/cxgIndex.html#/treePlanting"));
        // Built from the captured intent and taken through setup, so the browser's views exist for
        // the checks below.
        com.ixraro.zzb.CYSecurity_InnerBrowser_DialogStyle browser = org.robolectric.Robolectric
                .buildActivity(com.ixraro.zzb.CYSecurity_InnerBrowser_DialogStyle.class, intro).setup().get();
        // the web view fills the panel, and a tap beside it closes the panel
        assertEquals(android.view.ViewGroup.LayoutParams.MATCH_PARENT, browser.webView.getLayoutParams().width);
        ((View) browser.webView.getParent()).performClick();
        // Clicking the web view's parent finishes the browser.
        assertTrue(browser.isFinishing());
    }

    @Test
    public void theDrawRecordsListTheDrawsOfTheUsersRoles() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        MainTabActivity main = AppTestSupport.signIn("13955500003", "secret12");
        BackendServer.GameAccount one = AccountTestSupport.bound(main, "13955500003", "treerole1", "gpass1");
        // Two game accounts bound to the same phone; each cnMaster is numeric and serves as a draw
        // record's roleid.
        BackendServer.GameAccount two = AccountTestSupport.bound(main, "13955500003", "treerole2", "gpass2");
        // the server's draws: one by each of the user's roles, one by a role of someone else
        backend.addItem("treeRecords", Map.of("roleid", Long.parseLong(one.cnMaster), "awardname", "铜钱", "lotteryMode", 0));
        backend.addItem("treeRecords", Map.of("roleid", Long.parseLong(two.cnMaster), "awardname", "玉佩", "lotteryMode", 1));
        // A draw by role 4999999, which belongs to none of the user's accounts and must not be
        // shown.
        backend.addItem("treeRecords", Map.of("roleid", 4999999L, "awardname", "金砖", "lotteryMode", 1));

        TreeGameActivity tree = openTree(main);
        RecyclerView records = tree.findViewById(R.id.recycler_record);
        AppTestSupport.waitUntil("the draw records", () -> records.getAdapter().getItemCount() > 0);
        // Without an explicit measure and layout the RecyclerView has no children; 1080x600 px
        // gives room for both rows.
        records.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        records.layout(0, 0, 1080, 600);
        Set<String> shown = new HashSet<>();
        // The texts are collected into a set, so row order does not matter.
        for (int i = 0; i < records.getChildCount(); i++) shown.add(((TextView) records.getChildAt(i).findViewById(R.id.tv_record)).getText().toString());
        // Each row names the account, the ingot word for its lotteryMode (0 gives 银锭, 1 gives 金锭)
        // and the award.
        assertEquals(Set.of("treerole1 使用银锭 抽中了 铜钱", "treerole2 使用金锭 抽中了 玉佩"), shown);
    }

    /** Signs the phone's user in holding `held` of a type-2 reward, opens the tree's reward tab and touches its 兑换. */
    private static TreeGameExchangeDialog openExchangeSheet(BackendServer backend, String phone, int held) throws Exception {
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12");
        // A type-2 reward owned by the user's cyjId, holding `held` fragments out of 30.
        backend.addItem("treeRewards", Map.of("cyjId", backend.user(phone).cyjId, "type", 2, "value", held, "frags", 30, "name", "摇钱树入场特效", "tip", "集满碎片可兑换"));
        TreeGameActivity tree = openTree(main);
        AppTestSupport.touch(tree.findViewById(R.id.view_tree_game_tab_reward));
        RecyclerView rewards = tree.findViewById(R.id.layout_tree_game_my_reward).findViewById(R.id.recycler_tree_game);
        // The reward list fills asynchronously after the tab is touched.
        AppTestSupport.waitUntil("my rewards", () -> rewards.getAdapter().getItemCount() > 0);
        AppTestSupport.touch(rewards.getChildAt(0).findViewById(R.id.tv_tree_game_reward_exchange));
        // The exchange sheet is looked up by its fragment tag.
        return (TreeGameExchangeDialog) tree.getSupportFragmentManager().findFragmentByTag("TreeGameExchangeDialog");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void exchangingFragmentsSendsTheRewardTypeAndCount() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        TreeGameExchangeDialog sheet = openExchangeSheet(backend, "13955500004", 1);
        AppTestSupport.touch(sheet.getView().findViewById(R.id.tv_exchange));
        AppTestSupport.waitUntil("the exchange", () -> backend.lastParams("tree/exchange") != null);
        assertEquals("2", backend.lastParams("tree/exchange").get("rewardType"));
        // With one fragment held, the request asks for count 1 of reward type 2.
        assertEquals("1", backend.lastParams("tree/exchange").get("count"));
        AppTestSupport.waitUntil("the success tip", () -> AppTestSupport.shownText().contains("恭喜获得摇钱树入场特效"));
        // The sheet is removed once the exchange succeeds.
        assertFalse(sheet.isAdded());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSecondTapOnExchangeBeforeTheAnswerSendsNoSecondExchange() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        TreeGameExchangeDialog sheet = openExchangeSheet(backend, "13955500007", 2);
        View exchange = sheet.getView().findViewById(R.id.tv_exchange);
        // Exchange requests already recorded, including earlier tests'; only the difference is
        // checked.
        long before = backend.requests().stream().filter("tree/exchange"::equals).count();
        // Holding the backend's monitor keeps the first exchange unanswered, so the second tap
        // lands while that request is pending.
        synchronized (backend) { // the server answers no request until both taps are made
            AppTestSupport.touch(exchange);
            AppTestSupport.touch(exchange);
            // Sleeping inside the lock gives both taps' requests time to arrive, if both are sent.
            Thread.sleep(500); // time for the taps' requests to reach the server
        }
        // Waits for the success tip and for the sheet's RequestGroup to report no pending
        // requests, so no late second request can still arrive.
        AppTestSupport.waitUntil("the success tip and every answer", () -> AppTestSupport.shownText().contains("恭喜获得摇钱树入场特效")
                && new unnamed.RequestGroup(sheet).size() == 0);
        // Exactly one new exchange request was recorded.
        assertEquals(before + 1, backend.requests().stream().filter("tree/exchange"::equals).count());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aSilverIngotEarnedByATaskPaysForADrawThatTheDrawRecordsList() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // Task 73 of type 3, with addInteractData 1.
        backend.addItem("treeTasks", Map.of("taskId", 73, "id", 3, "gId", 3, "pointNum", 5, "growthValue", 10, "addInteractData", 1));
        // The only award, of type 2, which the silver draw wins.
        backend.addItem("treeAwards", Map.of("awardid", 7301, "awardname", "摇钱树碎片", "type", 2));
        MainTabActivity main = AppTestSupport.signIn("13955500006", "secret12");
        TreeGameActivity tree = openTree(main);
        // The prune view's tag is set once the page has loaded.
        AppTestSupport.waitUntil("the tree page", () -> tree.findViewById(R.id.img_clip).getTag() != null);

        // pruning the tree earns a silver ingot
        AppTestSupport.touch(tree.findViewById(R.id.img_clip));
        TreeGameCultivateDialog dialog = (TreeGameCultivateDialog) tree.getSupportFragmentManager().findFragmentByTag("TreeGameCultivateDialog");
        AppTestSupport.touch(dialog.getView().findViewById(R.id.ll_cultivate));
        // Waits until the last finishTask request names task 73.
        AppTestSupport.waitUntil("the task to finish", () -> backend.lastParams("tree/finishTask") != null && "73".equals(backend.lastParams("tree/finishTask").get("taskId")));

        // opened again, the ingot pays for a silver draw, which the draw records list
        TreeGameActivity again = openTree(main);
        TextView coins = again.findViewById(R.id.tv_coin_count);
        // The reloaded page shows the earned ingot as x1.
        AppTestSupport.waitUntil("the earned ingot", () -> "x1".equals(coins.getText().toString()));
        AppTestSupport.touch(again.findViewById(R.id.view_draw_coin));
        // The draw spends the ingot, leaving x0.
        AppTestSupport.waitUntil("the draw", () -> "x0".equals(coins.getText().toString()));
        // the user looks at the prize once the page has its answers (a tab touched while its list loads asks again)
        Object page = again.getSupportFragmentManager().findFragmentById(R.id.fragment_tree_game);
        // Waits for the page fragment's RequestGroup to drain, because touching a tab while its
        // list is loading sends the request again.
        AppTestSupport.waitUntil("the page's answers", () -> new unnamed.RequestGroup(page).size() == 0);
        // The record tab holds a single row, the draw just made.
        View record = onlyRow(again, R.id.view_tree_game_tab_record, R.id.layout_tree_game_reward_record);
        assertEquals("摇钱树碎片", ((TextView) record.findViewById(R.id.tv_tree_game_record_name)).getText().toString());

        // the won prize is the user's, in 我的奖励
        View reward = onlyRow(again, R.id.view_tree_game_tab_reward, R.id.layout_tree_game_my_reward);
        assertEquals("摇钱树碎片", ((TextView) reward.findViewById(R.id.tv_tree_game_reward_title)).getText().toString());

        // the won fragment is held: 兑换 shows it, and once it is exchanged the row has none left to exchange
        AppTestSupport.touch(reward.findViewById(R.id.tv_tree_game_reward_exchange));
        TreeGameExchangeDialog sheet = (TreeGameExchangeDialog) again.getSupportFragmentManager().findFragmentByTag("TreeGameExchangeDialog");
        // The sheet shows the single fragment that the draw won.
        assertEquals("碎片：1", ((TextView) sheet.getView().findViewById(R.id.tv_current_have)).getText().toString());
        AppTestSupport.touch(sheet.getView().findViewById(R.id.tv_exchange));
        // Waits until the sheet is gone and the page's refresh requests are answered before the
        // row is read again.
        AppTestSupport.waitUntil("the exchange and the rewards it refreshes", () -> !sheet.isAdded() && new unnamed.RequestGroup(page).size() == 0);
        View left = onlyRow(again, R.id.view_tree_game_tab_reward, R.id.layout_tree_game_my_reward);
        // The exchange label of the refreshed row is in the selected state.
        assertTrue(left.findViewById(R.id.tv_tree_game_reward_exchange).isSelected());
    }

    /** Touches the tab and, once its list holds one row, lays the list out as a screen does: that row. */
    private static View onlyRow(TreeGameActivity tree, int tab, int layout) {
        AppTestSupport.touch(tree.findViewById(tab));
        RecyclerView list = tree.findViewById(layout).findViewById(R.id.recycler_tree_game);
        // Waits until the adapter holds exactly one row.
        AppTestSupport.waitUntil("the tab's row", () -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        // The first laid-out child is that one row.
        return list.getChildAt(0);
    }

    /** Clicks the room's tree entry and builds the screen it starts. */
    private static TreeGameActivity openTree(MainTabActivity main) {
        // Inflated without a parent; the view only serves as the click source.
        View entry = LayoutInflater.from(main).inflate(R.layout.item_tree_game_enter, null);
        // The holder's onClick starts the tree screen, which AppTestSupport.next then returns.
        new TreeGameEnterHolder(entry, main, 9L, "game one", "role", new Handler(Looper.getMainLooper())).onClick(entry);
        return AppTestSupport.next(TreeGameActivity.class);
    }
}
