package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.bean.AccountBean;

import org.jivesoftware.smackx.muc.MultiUserChat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Login of a game role to the nostalgic game assistant: whether one is logged in, the login dialog,
 * and leaving the role's channel rooms or logging it out.
 */
public class GameLoginHelper {

    /** Whether a game role is logged in to the assistant. */
    public static boolean isLoggedIn() {
        return ClassicGameAssistant.isEnabled();
    }

    /**
     * Opens the pass login: the list of saved accounts to pick a role from (type 1), or the pass
     * binding form when no account is saved yet (type 2).
     */
    public static void showLoginDialog(Activity activity, FragmentManager fragmentManager) {
        if (activity == null || activity.isFinishing() || fragmentManager == null) {
            return;
        }
        ArrayList<AccountBean> accounts = ZZBUtil.loadAllAccounts(activity);
        int type = accounts != null && !accounts.isEmpty() ? 1 : 2;
        DialogHelper2.showNostalgicPassLoginDialog(fragmentManager, type, false);
    }

    /** Leaves the game channel rooms (world, gang, alliance) joined for the role. */
    public static void leaveRooms(String juid) {
        Iterator<Map.Entry<String, MultiUserChat>> it = GlobalState.roomChats.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, MultiUserChat> entry = it.next();
            String room = entry.getKey();
            if (room == null || !(room.startsWith("hjsj-tl") || room.startsWith("hjbp-tl") || room.startsWith("hjtm-tl"))) {
                continue;
            }
            try {
                if (entry.getValue() != null && entry.getValue().isJoined()) {
                    entry.getValue().leave();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            it.remove();
        }
    }

    /** Leaves the role's rooms and logs it out of the assistant. */
    public static void logout(String juid) {
        leaveRooms(juid);
        ClassicGameAssistant.logout(juid);
    }
}
