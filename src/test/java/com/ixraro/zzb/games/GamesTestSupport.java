package com.ixraro.zzb.games;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

import backend.BackendServer;

/** Sign-in for the game screens. */
public final class GamesTestSupport {

    private GamesTestSupport() {
    }

    /**
     * Signs in through the app's sign-in screen. The password sign-in does not store the CYJ user
     * as the current one (the screens that require a sign-in read it), so it is stored here the way
     * the other sign-in paths store it (DBLogic.insertCyjUser).
     */
    public static MainTabActivity signIn() throws Exception {
        return signIn("");
    }

    /** The same for a user with a nickname. */
    public static MainTabActivity signIn(String nickName) throws Exception {
        holdGame3();
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12", nickName);
        BackendServer.User user = AppTestSupport.backend.user(phone);
        DBLogic db = new DBLogic(main);
        db.insertCyjUser(phone, user.cyjId, String.valueOf(user.lastModify), user.token);
        db.close();
        unnamed.GlobalState.currentUser = null;
        return main;
    }

    /** The server's games include game 3, the nostalgic game (before a sign-in, which lists them). */
    public static void holdGame3() throws Exception {
        AppTestSupport.backend().addGame(3, "经典怀旧");
    }

    /**
     * Picks game 3 in the home tab's game list, as a user does; the tab bar's chat tab becomes the
     * game assistant.
     */
    public static void pickGame3(MainTabActivity main) {
        RecyclerView games = AppTestSupport.home(main).getView().findViewById(R.id.recycler_game_list);
        View[] game3 = new View[1];
        AppTestSupport.waitUntil("game 3 in the home's game list", () -> {
            games.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
            games.layout(0, 0, 1080, games.getMeasuredHeight());
            for (int i = 0; i < games.getChildCount(); i++) {
                android.widget.TextView name = games.getChildAt(i).findViewById(R.id.tv_item_game_list);
                if ("经典怀旧".contentEquals(name.getText())) {
                    game3[0] = games.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        game3[0].performClick();
        AppTestSupport.waitUntil("the game assistant tab",
                () -> main.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_GAME_ASSISTANT) != null);
    }
}
