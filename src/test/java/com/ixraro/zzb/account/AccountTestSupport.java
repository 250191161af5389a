package com.ixraro.zzb.account;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.Account_Grant;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_AccountList;
import com.ixraro.zzb.CYSecurity_AccountList_Select;
import com.ixraro.zzb.CYSecurity_ActiveBind_SYLY;
import com.ixraro.zzb.CYSecurity_Unbind;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;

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
        BackendServer.GameAccount a = AppTestSupport.backend.addGameAccount(account, password);
        bind(context, phone, a);
        return a;
    }

    /** Binds the stand-in's game account a to the signed-in user as bound does; returns the stand-in's binding. */
    static Map<String, Object> bind(Context context, String phone, BackendServer.GameAccount a) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("account", a.account);
        b.put("bindId", a.bindId);
        b.put("cnMaster", a.cnMaster);
        AppTestSupport.backend.user(phone).bound.add(b);
        new DBLogic(context).saveAccount(a.bindId, a.cnMaster, a.account);
        return b;
    }

    /** Opens the list of the user's game accounts as the user does: the my tab's shared-accounts row. */
    static void openAccountList(MainTabActivity main) {
        main.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        AppTestSupport.waitUntil("the my tab", () -> main.findViewById(R.id.lv_myinfo) != null);
        ((AdapterView<?>) main.findViewById(R.id.lv_myinfo)).performItemClick(null, 0, 0);
    }

    /** Opens the unbind screen of the first account as the user does: a long press on its row in the account list. */
    static CYSecurity_Unbind openUnbind(MainTabActivity main) {
        openAccountList(main);
        ListView rows = AppTestSupport.next(CYSecurity_AccountList.class).findViewById(R.id.lv_account_list);
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        return AppTestSupport.next(CYSecurity_Unbind.class);
    }

    /** Opens the test-server bind screen as the user does: the account list's test-server button. */
    static CYSecurity_ActiveBind_SYLY openTestServerBind(MainTabActivity main) {
        openAccountList(main);
        AppTestSupport.next(CYSecurity_AccountList.class).findViewById(R.id.tv_bind_shiwai).performClick();
        return AppTestSupport.next(CYSecurity_ActiveBind_SYLY.class);
    }

    /** Opens the grant screen of the first account as the user does: the home page's grant tool, then the account. */
    static Account_Grant openGrant(MainTabActivity main) {
        AppTestSupport.homeTool(main, 925).performClick();
        CYSecurity_AccountList_Select select = AppTestSupport.next(CYSecurity_AccountList_Select.class);
        ((ListView) select.findViewById(R.id.lv_account_list)).performItemClick(null, 0, 0);
        return AppTestSupport.next(Account_Grant.class);
    }
}
