/*
 * Signs in, adds game 2 to the backend, opens the game-switch screen and clicks the list row named
 * "game two". The test then expects a started MainTabActivity and game id 2, both on the backend's
 * current user and in GameSettings.
 */
package com.ixraro.zzb.community;

import android.view.View;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.appplate.GameSwitchActivity;
import com.ixraro.zzb.games.GamesTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ActivityLauncher;
import unnamed.GameSettings;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The game plate lists the server's games and switches the current one. */
@RunWith(RobolectricTestRunner.class)
public class GameSwitchTest {

    @Test
    public void theGamesAreListedAndPickingOneSwitchesToIt() throws Exception {
        MainTabActivity main = GamesTestSupport.signIn();
        AppTestSupport.backend.addGame(2, "game two");

        ActivityLauncher.openGameSwitch(main);
        GameSwitchActivity plate = AppTestSupport.next(GameSwitchActivity.class);
        // the server's games are listed (other tests' games may be held too)
        int[] two = new int[1];
        // The lambda stores the row index as a side effect so the later click hits the matching
        // position; indexOf gives -1, and the wait goes on, until the adapter holds that game.
        waitUntil("the games", () -> plate.gameAdapter != null && (two[0] = plate.gameAdapter.getData().stream()
                .map(g -> g.getGameName()).collect(java.util.stream.Collectors.toList()).indexOf("game two")) >= 0);

        // A RecyclerView makes no view holders until it is measured and laid out, so without these
        // two calls findViewHolderForAdapterPosition would find no row.
        plate.gameListView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        plate.gameListView.layout(0, 0, 1080, 2000);
        plate.gameListView.findViewHolderForAdapterPosition(two[0]).itemView.performClick();
        AppTestSupport.nextIntent(MainTabActivity.class);
        assertEquals(2, AppTestSupport.backend.currentUser().gameId);
        assertEquals(2, GameSettings.getGameId());
    }
}
