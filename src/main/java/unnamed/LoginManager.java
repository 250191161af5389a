package unnamed;

import com.ixraro.asmack.bean.XmppMessageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in game role's session state: the cached channel messages of the game assistant,
 * keyed by role jid + "channl_type" + channel. Logging out or switching role drops them.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    private final Map<String, List<XmppMessageBean>> messages = new ConcurrentHashMap<String, List<XmppMessageBean>>();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The cached messages of the key; an empty list when none. */
    public List<XmppMessageBean> getMessages(String key) {
        List<XmppMessageBean> list = messages.get(key);
        return list == null ? new ArrayList<XmppMessageBean>() : new ArrayList<XmppMessageBean>(list);
    }

    public void put(String key, List<XmppMessageBean> list) {
        messages.put(key, new ArrayList<XmppMessageBean>(list));
    }

    public void clearMessages(String key) {
        messages.remove(key);
    }

    /** Drops every cached channel (role switched). */
    public void reset() {
        messages.clear();
    }

    /** Ends the session: the cached channels are dropped. */
    public void logout() {
        reset();
    }
}
