package unnamed;

import android.content.Context;

import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;

/**
 * Role switching of the game assistant: the selected role is kept in the game settings, so the
 * assistant screens show it until another role is chosen.
 */
public class RoleSwitchHelper {

    public static boolean isNetworkAvailable() {
        Context context = AppContext.getInstance().getContext();
        return ActivityHelper.isNetworkAvailable(context);
    }

    /** Stores the role as the logged-in role; null is ignored. */
    public static void cacheSelectedUser(NostalgicGameUserBean user) {
        if (user == null) {
            return;
        }
        GameSettings.setRoleYuanBaoLogin(user.getJuid());
        GameSettings.setRoleLogin(true);
        GameSettings.setRoleName(user.getAccount());
        GameSettings.setMasterName(user.getCnMaster());
        GameSettings.setRoleAvatar(user.getHeadPortrait());
        GameSettings.setRoleLevel(user.getLevel());
        GameSettings.setRoleMenpai(user.getMenpai());
        GameSettings.setRoleZoneWorldName(user.getZoneWorldName());
    }
}
