package unnamed;

import android.content.Context;

import com.ixraro.zzb.application.CYSecurity_Application;

/**
 * IM-side follow-ups of account changes. After a game account (cnMaster) is bound or switched,
 * the user's role list is fetched again from the IM server (off the main thread), which stores it
 * locally.
 */
public final class ImService {

    private static final ImService INSTANCE = new ImService();

    private ImService() {
    }

    public static ImService getInstance() {
        return INSTANCE;
    }

    public void refreshRolesByCn(Context context, String cnMaster) {
        final Context appContext = context == null ? CYSecurity_Application.getInstance() : context.getApplicationContext();
        ThreadPoolHelper.getInstance().execute(() -> {
            String cyjId = CYSecurity_Application.getInstance().getCyjUser().getCyjId();
            Logger.debug("com.ixraro.asmack", "refresh roles after binding " + cnMaster);
            XmppClient.getInstance().fetchRoleList(appContext, "cyj_" + cyjId, GlobalState.lastAccount);
        });
    }
}
