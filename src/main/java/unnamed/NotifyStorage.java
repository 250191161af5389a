package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Stored notification flags of the chats, one int per user and chat id. Changes are collected and
 * written by {@link #apply()}.
 */
public class NotifyStorage {

    public static final String PREFS = "im_notify_counts";
    public static final String SEPARATOR = "|";

    public final SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public NotifyStorage(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String key(String jid, String userId) {
        return userId + SEPARATOR + jid;
    }

    public SharedPreferences.Editor edit() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    /** Puts the stored flags of the signed-in user (all users when nobody is signed in) into counts, by chat id. */
    public void loadCounts(Map<String, Integer> counts) {
        String userId = GlobalState.currentUser != null ? GlobalState.currentUser.getCyjId() : null;
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String key = entry.getKey();
            int cut = key.indexOf(SEPARATOR);
            if (cut < 0 || !(entry.getValue() instanceof Integer)) {
                continue;
            }
            if (userId == null || key.substring(0, cut).equals(userId)) {
                counts.put(key.substring(cut + 1), (Integer) entry.getValue());
            }
        }
    }

    public void save(String jid, String userId, int count) {
        edit().putInt(key(jid, userId), count);
    }

    public void remove(String jid, String userId) {
        edit().remove(key(jid, userId));
    }

    /** Writes the collected changes. */
    public void apply() {
        if (editor != null) {
            editor.apply();
            editor = null;
        }
    }
}
