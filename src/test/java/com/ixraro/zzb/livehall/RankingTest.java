/*
 * Robolectric tests of RankingActivity, which the hall's imagRank icon opens. Rows are found by
 * walking the window's view tree with filledList, polled until the asynchronous load has filled a
 * list. tapLabel imitates a finger on a tab's text by clicking that text's nearest clickable
 * ancestor.
 */
package com.ixraro.zzb.livehall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;
import unnamed.RankListAdapter;

import static org.junit.Assert.assertEquals;

/** The ranking the hall's rank icon opens. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Depth-first search of the view tree for the first ListView whose adapter is a
     * RankListAdapter with rows; returns null if there is none.
     */
    private static RankListAdapter filledList(View v) {
        if (v instanceof ListView) {
            ListAdapter a = ((ListView) v).getAdapter();
            // A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, so
            // the real adapter is unwrapped first.
            if (a instanceof android.widget.HeaderViewListAdapter) a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
            // Empty lists are passed over, so the search goes on to one that has loaded.
            if (a instanceof RankListAdapter && a.getCount() > 0) return (RankListAdapter) a;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RankListAdapter a = filledList(((ViewGroup) v).getChildAt(i));
                if (a != null) return a;
            }
        }
        return null;
    }

    @Test
    public void theRankingListsThisWeeksTopAnchors() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        backend.addItem("ranks", Map.of("board", "top", "timeMode", 0, "fromNickname", "星光主播", "sum", 9000, "type", 1));
        backend.addItem("ranks", Map.of("board", "top", "timeMode", 0, "fromNickname", "第二名", "sum", 500, "type", 1));
        // A timeMode 1 row; only the two timeMode 0 rows are expected in the list that fills
        // first.
        backend.addItem("ranks", Map.of("board", "top", "timeMode", 1, "fromNickname", "上周的", "sum", 1, "type", 1));
        FragmentCxgHome hall = HallTestSupport.openHall("13955000021");

        hall.getView().findViewById(R.id.imagRank).performClick();
        RankingActivity ranking = AppTestSupport.next(RankingActivity.class);

        RankListAdapter[] list = new RankListAdapter[1];
        AppTestSupport.waitUntil("the ranking rows", () -> (list[0] = filledList(ranking.getWindow().getDecorView())) != null);
        // Two rows in the order seeded, with 9000 before 500.
        assertEquals(2, list[0].getCount());
        assertEquals("星光主播", list[0].getRankItem(0).nickName);
        assertEquals(9000, list[0].getRankItem(0).amount);
    }

    /** A finger on a tab's label: the tap goes to the nearest clickable view around it. */
    private static boolean tapLabel(View v, String label) {
        // Labels are compared after trim, so spaces around the tab text do not stop a match.
        if (v instanceof android.widget.TextView && label.equals(((android.widget.TextView) v).getText().toString().trim())) {
            View target = v;
            // Climbs parents until a clickable view is found; reaching a parent that is not a View
            // ends the climb with null.
            while (target != null && !target.isClickable()) {
                target = target.getParent() instanceof View ? (View) target.getParent() : null;
            }
            if (target != null) {
                target.performClick();
            }
            // Returns true once the label is found, even if no clickable ancestor was, which ends
            // the search.
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (tapLabel(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }

    @Test
    public void tappingTheLastWeekTabLabelSelectsThatTab() throws Exception {
        FragmentCxgHome hall = HallTestSupport.openHall("13955000022");
        hall.getView().findViewById(R.id.imagRank).performClick();
        RankingActivity ranking = AppTestSupport.next(RankingActivity.class);
        AppTestSupport.waitUntil("the ranking rows", () -> filledList(ranking.getWindow().getDecorView()) != null);

        assertEquals(true, tapLabel(ranking.getWindow().getDecorView(), "上周"));
        // The adapter keeps a selected index per tab; index 1 in the current tab's slot means the
        // second period is chosen.
        assertEquals(1, ranking.rankAdapter.selectedIndexes[ranking.rankAdapter.currentTab]);
    }
}
