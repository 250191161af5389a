package unnamed;

import android.content.Context;

import com.ixraro.entity.AtomRetBean;

/** Blocking requests about another user's activity log; each answers null when the request fails. */
public class FriendRequestApi {

    /** Whether the session is still valid (ret 50 or 65 when not). */
    public static AtomRetBean checkStatus(Context context) {
        return request(context, "user/validateToken");
    }

    /** One page of uid's log as seen by myId; the page JSON (nextId, cyjUserLogBean) comes as msg. */
    public static AtomRetBean getUserLogs(Context context, String uid, String myId, int nextId) {
        return request(context, "user/userLogs", "cyjId", uid, "viewerId", myId, "nextId", nextId);
    }

    public static AtomRetBean deleteUserLog(Context context, String logId, String myId) {
        return request(context, "user/deleteUserLog", "logId", logId, "cyjId", myId);
    }

    public static AtomRetBean request(Context context, String path, Object... kv) {
        try {
            return CyjApi.atom(new ApiObservable.CallHandle(context), path, kv);
        } catch (Exception e) {
            return null;
        }
    }
}
