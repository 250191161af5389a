package com.ixraro.zzb.community;

import android.content.Intent;
import android.widget.ListView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.games.GamesTestSupport;
import com.sohu.changyou.bbs.BbsActivity;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.fragment.MainFragment;
import com.sohu.changyou.bbs.fragment.WebviewFragment;
import com.sohu.changyou.bbs.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import unnamed.IntentBuilder;
import unnamed.ViewIds2;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The forum lists the server's boards and the threads of a followed board, and opens a thread. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /** The followed board's thread list (page 1 of the forum's pager; page 0 is the recommended threads), once it holds a thread. */
    static ListView boardThreads(BbsActivity forum) {
        ListView[] list = new ListView[1];
        waitUntil("the board's threads", () -> {
            androidx.viewpager.widget.ViewPager pager = forum.findViewById(ViewIds2.main_pager);
            if (pager == null || pager.getChildCount() < 2) return false;
            list[0] = ((PullToRefreshListView) pager.getChildAt(1).findViewById(ViewIds2.fragment_list_view)).getRefreshableView();
            return list[0].getAdapter() != null
                    && list[0].getAdapter().getCount() > list[0].getHeaderViewsCount() + list[0].getFooterViewsCount();
        });
        return list[0];
    }

    /** Signed in, with board 3 followed and its thread 31 on the server: the forum as the app opens it. */
    static BbsActivity openWithBoardThree() throws Exception {
        GamesTestSupport.signIn();
        AppTestSupport.backend.addItem("bbsForums", Map.of("fid", 3, "name", "综合讨论", "isfollow", 1));
        AppTestSupport.backend.addItem("bbsThreads", Map.of("fid", 3, "tid", 31, "subject", "新人报到", "author", "乔峰"));
        return Robolectric.buildActivity(BbsActivity.class, IntentBuilder.build(MainFragment.class)).setup().get();
    }

    @Test
    public void theBoardsAndTheirThreadsAreListedAndAThreadOpens() throws Exception {
        BbsActivity forum = openWithBoardThree();
        ListView threads = boardThreads(forum);
        // the stand-in lists only the asked board's threads, so this thread shows that board 3 was asked
        // (the forum's other bbs/api requests may come later and carry no fid)
        int row = threads.getHeaderViewsCount();
        android.view.View shown = threads.getAdapter().getView(row, null, threads);
        assertEquals("新人报到", ((android.widget.TextView) shown.findViewById(unnamed.ViewIds2.list_view_item_forumthread_subject)).getText().toString());
        threads.performItemClick(shown, row, row);

        // The thread page is WebviewFragment in a new BbsActivity (ForumThreadTest goes on from there).
        Intent open = AppTestSupport.nextIntent(BbsActivity.class);
        assertEquals(WebviewFragment.class.getName(), open.getStringExtra(IntentBuilder.EXTRA_FRAGMENT));
        assertEquals(31, ((AThreadEntity) open.getSerializableExtra("athread")).tid);
    }

    @Test
    public void aBoardOpenedOnTheServerLaterGetsItsTab() throws Exception {
        BbsActivity forum = openWithBoardThree();
        boardThreads(forum);
        // a board opens on the server; opening and closing the board list ("+") loads the boards again
        AppTestSupport.backend.addItem("bbsForums", Map.of("fid", 5, "name", "新手指南", "isfollow", 1));
        forum.findViewById(ViewIds2.main_menu_add).performClick();
        forum.findViewById(ViewIds2.main_menu_add).performClick();
        androidx.viewpager.widget.ViewPager pager = forum.findViewById(ViewIds2.main_pager);
        waitUntil("the new board's tab", () -> pager.getAdapter().getCount() == 3);
        assertEquals("新手指南", pager.getAdapter().getPageTitle(2).toString());
    }

    @Test
    public void theSignPageShowsTheSignedInUsersDaysNotForumUserThrees() throws Exception {
        GamesTestSupport.signIn();
        // forum user 3 signed today; the signed-in user has not
        AppTestSupport.backend.addItem("bbsSigns", Map.of("uid", "3", "day", new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date())));
        BbsActivity sign = Robolectric.buildActivity(BbsActivity.class, IntentBuilder.build(com.sohu.changyou.bbs.fragment.SignFragment.class)).setup().get();
        android.widget.TextView days = sign.findViewById(ViewIds2.tv_sign_day);
        waitUntil("the sign page's days", () -> days.getText().length() > 0);
        assertEquals("0", days.getText().toString());
        android.widget.CheckBox signBox = sign.findViewById(ViewIds2.bt_sign);
        assertEquals("签到", signBox.getText().toString());
        org.junit.Assert.assertTrue(signBox.isClickable());
    }
}
