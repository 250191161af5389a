package com.ixraro.zzb.account;

import android.content.Context;

import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.AppTestSupport;

import java.util.LinkedHashMap;
import java.util.Map;


import backend.BackendServer;

/** Seeding for the account tests. */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /**
     * A game account already bound to the signed-in user: known to the stand-in and stored by the
     * app's own DBLogic.saveAccount, as the bind screen leaves it.
     */
    public static BackendServer.GameAccount bound(Context context, String phone, String account, String password) {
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
