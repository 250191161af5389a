/*
 * Keeps the local friend list in step with the XMPP roster. Added and deleted entries are turned
 * into bare ids and stored or removed through ImStorage, and updated entries change nothing
 * locally. Every roster change, but not a presence change, ends with the same local broadcast that
 * tells the friend list to reload. Presence changes are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Collection;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

/**
 * 好友名单（roster）变动时更新本地的好友 id 并通知好友列表刷新
 */
public class RosterChangeListener implements RosterListener {
    public Context context;
    public Roster roster;
    /**
     * Passed to ImStorage when a friend is deleted, so the removal is made for this user.
     */
    public String nowUserId;

    public RosterChangeListener(Context context, Roster roster, String nowUserId) {
        this.context = context;
        this.roster = roster;
        this.nowUserId = nowUserId;
    }

    /** "cyj_123@host/res" 中的 "123" */
    public static String idOf(String jid) {
        // A jid without the "cyj_" prefix keeps its whole local part. For example, "abc@host"
        // gives "abc".
        String local = jid.split("@")[0];
        return local.startsWith("cyj_") ? local.substring(4) : local;
    }

    @Override
    public void entriesAdded(Collection<String> addresses) {
        // One storage is opened for the whole batch and closed after the loop.
        ImStorage storage = new ImStorage(context);
        for (String jid : addresses) {
            storage.addCyjFriend(idOf(jid));
        }
        storage.close();
        notifyFriendList();
    }

    @Override
    public void entriesUpdated(Collection<String> addresses) {
        notifyFriendList();
    }

    @Override
    public void entriesDeleted(Collection<String> addresses) {
        ImStorage storage = new ImStorage(context);
        for (String jid : addresses) {
            // Unlike adding, deleting also passes the current user's id.
            storage.deleteCyjFriend(idOf(jid), nowUserId);
        }
        storage.close();
        notifyFriendList();
    }

    @Override
    public void presenceChanged(Presence presence) {
    }

    public void notifyFriendList() {
        Intent intent = new Intent();
        intent.setAction("com.ixraro.asmack.refresh.friendlist");
        // getType "success" marks the refresh as a successful load for the receiver.
        intent.putExtra("getType", "success");
        // the roster is the phone friends: "common" is the list that reads them (the game friends' list passes it by)
        intent.putExtra("which", "common");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
