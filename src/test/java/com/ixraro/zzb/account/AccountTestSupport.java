package com.ixraro.zzb.account;

import android.content.Context;

import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.AppTestSupport;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import unnamed.ClickUtil;
import unnamed.PrefsUtil;

/** Seeding for the account tests. */
final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /**
     * A test starts as a new process of the app would: static state kept by an earlier test under
     * Robolectric is dropped. PrefsUtil's cached SharedPreferences (each test has its own), and
     * ClickUtil's last tap time (Robolectric's clock starts again with each test).
     */
    static void freshStart() throws Exception {
        PrefsUtil.prefNames.clear();
        PrefsUtil.prefCache.clear();
        PrefsUtil.setApplication(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"lastClick", "lastDoubleClick"}) {
            Field f = ClickUtil.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, Long.MIN_VALUE / 2);
        }
    }

    /**
     * A game account already bound to the signed-in user: known to the stand-in and stored by the
     * app's own DBLogic.saveAccount, as the bind screen leaves it.
     */
    static BackendServer.GameAccount bound(Context context, String phone, String account, String password) {
        BackendServer backend = AppTestSupport.backend;
        BackendServer.GameAccount a = backend.addGameAccount(account, password);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("account", account);
        b.put("bindId", a.bindId);
        b.put("cnMaster", a.cnMaster);
        backend.user(phone).bound.add(b);
        new DBLogic(context).saveAccount(a.bindId, a.cnMaster, account);
        return a;
    }
}
