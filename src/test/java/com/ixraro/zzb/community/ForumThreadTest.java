/*
 * Runs one signed-in session through the forum against the test backend: board 3 (followed,
 * holding thread 31) and board 4 (not followed) are seeded, board 4 is favourited from the "+"
 * board list, and thread 31 is then opened in a second BbsActivity. The test checks that the page
 * URL carries the thread id and the appkey of the first bbsKeys item, that an empty reply stores
 * nothing, that a reply and a thread favourite reach the backend, and that a reply link for thread
 * 32 sends the next reply there. Each step polls the backend's stored items with waitUntil instead
 * of asserting at once.
 */
package com.ixraro.zzb.community;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.games.GamesTestSupport;
import com.sohu.changyou.bbs.BbsActivity;
import com.sohu.changyou.bbs.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import backend.BackendServer;
import unnamed.IntentBuilder;
import unnamed.ViewIds2;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forum's thread page: opened from a board's list, signed with the consumer key of the
 * forum's board-list answer; it takes a reply (an empty one is refused), favourites the thread,
 * and the board list favourites a board.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumThreadTest {

    /**
     * True when some stored item matches both pairs; values go through String.valueOf, so a stored
     * integer 4 matches "4".
     */
    private static boolean has(List<Map<String, Object>> items, String key, String value, String key2, String value2) {
        return items.stream().anyMatch(i -> value.equals(String.valueOf(i.get(key))) && value2.equals(String.valueOf(i.get(key2))));
    }

    @Test
    public void aThreadOpensTakesARepliesAndFavouritesAndABoardIsFavourited() throws Exception {
        GamesTestSupport.signIn();
        BackendServer backend = AppTestSupport.backend;
        backend.addItem("bbsForums", Map.of("fid", 3, "name", "综合讨论", "isfollow", 1));
        backend.addItem("bbsForums", Map.of("fid", 4, "name", "攻略", "isfollow", 0));
        backend.addItem("bbsThreads", Map.of("fid", 3, "tid", 31, "subject", "新人报到", "author", "乔峰"));

        BbsActivity forum = Robolectric.buildActivity(BbsActivity.class, IntentBuilder.build(MainFragment.class)).setup().get();
        ListView threads = ForumTest.boardThreads(forum);

        // the board list (the "+" menu) follows a board
        forum.findViewById(ViewIds2.main_menu_add).performClick();
        ListView boards = forum.findViewById(ViewIds2.popup_listview);
        // Finds board 4's row by its adapter id rather than by its position in the list.
        int board = 0;
        while (boards.getAdapter().getItemId(board) != 4) board++;
        View row = boards.getAdapter().getView(board, null, boards);
        ((android.view.ViewGroup) row).getChildAt(2).performClick();
        waitUntil("the board favourite", () -> has(backend.items("bbsFavorites"), "module", "favoriteforum", "fid", "4"));

        int at = threads.getHeaderViewsCount();
        threads.performItemClick(threads.getAdapter().getView(at, null, threads), at, at);
        BbsActivity page = Robolectric.buildActivity(BbsActivity.class, AppTestSupport.nextIntent(BbsActivity.class)).setup().get();

        // The key is read after the forum has loaded, and the thread page's URL must contain it as
        // oauth_consumer_key.
        String key = String.valueOf(backend.items("bbsKeys").get(0).get("appkey"));
        com.tencent.smtt.sdk.WebView x5 = page.findViewById(ViewIds2.fragment_webview);
        waitUntil("the thread page", () -> {
            String url = shadowOf((WebView) x5.getView()).getLastLoadedUrl();
            return url != null && url.contains("tid=31") && url.contains("oauth_consumer_key=" + key);
        });

        // Counting the replies first lets the empty send be checked as adding none.
        int replies = backend.items("bbsReplies").size();
        View send = page.findViewById(ViewIds2.fragment_webview_send_btn);
        send.performClick();
        waitUntil("the empty reply's message", () -> AppTestSupport.shownText().contains("内容不能为空"));
        assertEquals(replies, backend.items("bbsReplies").size());

        ((EditText) page.findViewById(ViewIds2.fragment_webview_send)).setText("欢迎新人");
        send.performClick();
        waitUntil("the reply", () -> has(backend.items("bbsReplies"), "tid", "31", "message", "欢迎新人"));

        page.findViewById(ViewIds2.webview_collection_btn).performClick();
        waitUntil("the thread favourite", () -> has(backend.items("bbsFavorites"), "module", "favoritethread", "tid", "31"));

        // a reply link of a thread the page went on to (thread 32) replies to that thread
        backend.addItem("bbsThreads", Map.of("fid", 3, "tid", 32, "subject", "攻略汇总", "author", "段誉"));
        WebView shown = (WebView) x5.getView();
        // The query is cut off the account's channel URL and a reply action's query is appended,
        // so the web view client sees a link on the forum's base that aims the reply box at tid
        // 32.
        String base = unnamed.AccountManager.getInstance().getChannel().split("\\?")[0];
        shadowOf(shown).getWebViewClient().shouldOverrideUrlLoading(shown, base + "?mod=post&action=reply&fid=3&tid=32&promptinfo=段誉");
        ((EditText) page.findViewById(ViewIds2.fragment_webview_send)).setText("同问");
        send.performClick();
        waitUntil("the reply to thread 32", () -> has(backend.items("bbsReplies"), "tid", "32", "message", "同问"));
    }
}
