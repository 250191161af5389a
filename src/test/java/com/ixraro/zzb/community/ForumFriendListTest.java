/*
 * Drives the forum from its board list into a thread page, types an "@" into the reply box, and
 * checks that the friend-list screen this starts shows the expected title and finishes when its
 * left title-bar button is clicked. It reuses ForumTest's setup and board-list helper, so the
 * thread opened is thread 31 of board 3.
 */
package com.ixraro.zzb.community;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.zzb.AppTestSupport;
import com.sohu.changyou.bbs.BbsActivity;
import com.sohu.changyou.bbs.activity.ForumFriendListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ViewIds2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An "@" typed into a thread's reply box opens the forum friend list to mention someone. */
@RunWith(RobolectricTestRunner.class)
public class ForumFriendListTest {

    @Test
    public void typingAnAtSignOpensTheFriendListWhoseBackButtonCloses() throws Exception {
        BbsActivity forum = ForumTest.openWithBoardThree();
        ListView threads = ForumTest.boardThreads(forum);
        // The first adapter position after the header views is the first thread row; the click
        // passes it as both position and id.
        int at = threads.getHeaderViewsCount();
        threads.performItemClick(threads.getAdapter().getView(at, null, threads), at, at);
        // The click only records a started intent, so a new BbsActivity is built from that intent
        // to bring up the thread page.
        BbsActivity page = Robolectric.buildActivity(BbsActivity.class, AppTestSupport.nextIntent(BbsActivity.class)).setup().get();

        ((EditText) page.findViewById(ViewIds2.fragment_webview_send)).setText("@");
        ForumFriendListActivity friends = AppTestSupport.next(ForumFriendListActivity.class);
        assertEquals("论坛好友", ((TextView) friends.findViewById(ViewIds2.main_title_bar_m)).getText().toString());
        friends.findViewById(ViewIds2.main_title_bar_l).performClick();
        assertTrue(friends.isFinishing());
    }
}
