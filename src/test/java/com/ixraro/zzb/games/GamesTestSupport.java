package com.ixraro.zzb.games;

import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;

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
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12");
        BackendServer.User user = AppTestSupport.backend.user(phone);
        DBLogic db = new DBLogic(main);
        db.insertCyjUser(phone, user.cyjId, String.valueOf(user.cyjId), user.token);
        db.close();
        unnamed.GlobalState.currentUser = null;
        return main;
    }
}
