package com.ixraro.zzb.community;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.games.GamesTestSupport;
import com.sohu.changyou.bbs.BbsActivity;
import com.sohu.changyou.bbs.activity.ForumFriendListActivity;
import com.sohu.changyou.bbs.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.IntentBuilder;
import unnamed.ViewIds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An "@" typed into a thread's reply box opens the forum friend list to mention someone. */
@RunWith(RobolectricTestRunner.class)
public class ForumFriendListTest {

    @Test
    public void typingAnAtSignOpensTheFriendListWhoseBackButtonCloses() throws Exception {
        GamesTestSupport.signIn();
        // the board and thread that ForumTest opens, so the followed boards' first page is the same whichever runs first
        AppTestSupport.backend.addItem("bbsForums", Map.of("fid", 3, "name", "综合讨论", "isfollow", 1));
        AppTestSupport.backend.addItem("bbsThreads", Map.of("fid", 3, "tid", 31, "subject", "新人报到", "author", "乔峰"));

        BbsActivity forum = Robolectric.buildActivity(BbsActivity.class, IntentBuilder.build(MainFragment.class)).setup().get();
        ListView threads = ForumTest.boardThreads(forum);
        int at = threads.getHeaderViewsCount();
        threads.performItemClick(threads.getAdapter().getView(at, null, threads), at, at);
        BbsActivity page = Robolectric.buildActivity(BbsActivity.class, AppTestSupport.nextIntent(BbsActivity.class)).setup().get();

        ((EditText) page.findViewById(ViewIds2.fragment_webview_send)).setText("@");
        ForumFriendListActivity friends = AppTestSupport.next(ForumFriendListActivity.class);
        assertEquals("论坛好友", ((TextView) friends.findViewById(ViewIds2.main_title_bar_m)).getText().toString());
        friends.findViewById(ViewIds2.main_title_bar_l).performClick();
        assertTrue(friends.isFinishing());
    }
}
