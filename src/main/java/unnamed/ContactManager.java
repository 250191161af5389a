/*
 * Keeps an in-memory cache of contact and room profile entries and of friend id sets, filled from
 * local storage when the singleton is first built. Stale or missing entries are refreshed in the
 * background. Callers read through loadEntry, which returns whatever is cached and queues ids
 * needing a refresh in pendingIds. A DispatchThread drains that queue once a second: it sends cyj_
 * and pub_ ids as one remote batch, lets a RoomMember request its own info for qz-cyj, gh-cyj and
 * tl_ ids, and writes results back through storeEntry. The same thread handles discover-item
 * pushes queued by enqueuePush, and clearAll tears everything down and drops the singleton.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.JidBase;
import com.ixraro.asmack.bean.XmppPublicAccountBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class ContactManager implements DisposableRegistry {
    /**
     * Marks ids handed to enqueueId (the value is always 1); cacheEntry removes the mark once an
     * entry arrives.
     */
    public ConcurrentHashMap<String, Integer> requestedIds = new ConcurrentHashMap<>();
    /**
     * Entries keyed by id; for ids containing tl_, loadEntry looks up the part before the first
     * slash.
     */
    public ConcurrentHashMap<String, RoomMember> entryCache = new ConcurrentHashMap<>();
    /**
     * Subscriptions registered through addDisposable; removeDisposed prunes disposed ones, and
     * clearAll disposes and drops the rest.
     */
    public ArrayList<Disposable> disposables = new ArrayList<>();
    /**
     * Holds the friend id sets under the keys CyjFriend and TLFriend; a key is absent until its
     * setter gets a non-null set, and again after clearAll.
     */
    public ConcurrentHashMap<String, Set<String>> friendSets = new ConcurrentHashMap<>();
    /**
     * Replaced wholesale by the set from MyRoleDao.getJuids in the constructor and in
     * isFriendAfterRefresh whenever a user is logged in; readers check it for null.
     */
    public Set<String> myFriends = new ConcurrentSkipListSet<>();

    /**
     * Ids awaiting a refresh; the dispatch thread empties it each pass and drops ids that match
     * none of its prefixes.
     */
    public ConcurrentLinkedQueue<String> pendingIds = new ConcurrentLinkedQueue<>();
    /**
     * Pushes from enqueuePush, drained by the dispatch thread after the id batch.
     */
    public ConcurrentLinkedQueue<DiscoverItems> pendingPushes = new ConcurrentLinkedQueue<>();

    /**
     * Started at the end of the constructor and interrupted by clearAll; a Java thread cannot be
     * restarted, so each new instance has its own.
     */
    public DispatchThread dispatchThread = new DispatchThread("Detail");

    /**
     * Set lazily by getInstance and reset to null by clearAll.
     */
    public static ContactManager instance;

    /**
     * 应用初次登陆时调用
     */
    public ContactManager() {
        // All stored data is loaded before the dispatch thread starts, so its first pass already
        // sees the cached users and rooms.
        ImStorage imStorage = new ImStorage(CYSecurity_Application.getAppInstance());
        // Without a current user only the TL friend set is loaded; users, rooms, role names and
        // myFriends are skipped.
        if(UserSession2.currentUser != null){
            List<XmppUserBean> batchget = imStorage.listUsers(UserSession2.currentUser.getCyjId());
            if (batchget != null) {
                for (int i = 0, sz = batchget.size(); i < sz; i++) {
                    XmppUserBean ac = batchget.get(i);
                    // storeEntry stamps each entry with the current time, so loaded users count as
                    // fresh until their age passes loadEntry's limits.
                    storeEntry(ac.getJid(), ac.getMemoryUserBean());
                }
            }
            setCyjFriends(imStorage.getCyjFriendIds(UserSession2.currentUser.getCyjId()));
        }
        // setTlFriends ignores null, leaving TLFriend absent from friendSets.
        setTlFriends(imStorage.getFriendRoleIdOthers());
        imStorage.close();

        if (UserSession2.currentUser != null) {
            MyRoleDao dao = new MyRoleDao(CYSecurity_Application.getAppInstance());
            dao.cacheRoleNames(UserSession2.currentUser.getCyjId());
            dao.close();
        }

        if (UserSession2.currentUser != null) {
            GroupRoomDao groomDao = new GroupRoomDao(CYSecurity_Application.getAppInstance());
            List<XmppRoomBean> batchget = groomDao.getRooms(UserSession2.currentUser.getCyjId());
            groomDao.close();
            if (batchget != null) {
                for (int i = 0, sz = batchget.size(); i < sz; i++) {
                    XmppRoomBean ac = batchget.get(i);
                    storeEntry(ac.getJid(), ac.getMemoryUserBean());
                }
            }

            MyRoleDao dao = new MyRoleDao(CYSecurity_Application.getAppInstance());
            this.myFriends = dao.getJuids(UserSession2.currentUser.getCyjId());
            dao.close();
        }
        dispatchThread.start();
    }

    /**
     * Builds an entry for a public account from its local CYIM_PubAcount row, copying name, head
     * and auth and stamping the current time. It returns null when the row is missing or the query
     * fails, since queryAccount returns null in both cases.
     */
    public final RoomMember buildCacheEntry(String id) {
        PublicAccountDao pubDao = new PublicAccountDao(CYSecurity_Application.getMqttPushService());
        XmppPublicAccountBean pubBean = pubDao.queryAccount(id);
        pubDao.close();

        RoomMember entry = null;
        if (pubBean != null) {
            entry = new RoomMember(id);
            entry.setName(pubBean.getName());
            entry.setHead(pubBean.getUserHead());
            entry.setAuth(pubBean.getAuth());
            entry.setUpdateTime(System.currentTimeMillis());

        }
        return entry;
    }

    /**
     * False when the CyjFriend set was never set or was cleared, as well as when the id is absent.
     */
    public boolean isCyjFriend(String id) {
        Set<String> friends = getCyjFriends();
        return friends != null && friends.contains(id);
    }

    /**
     * Reloads myFriends from storage before checking when a user is logged in; otherwise it checks
     * the set already held.
     */
    public boolean isFriendAfterRefresh(String id) {
        if (UserSession2.currentUser != null) {
            MyRoleDao dao = new MyRoleDao(CYSecurity_Application.getAppInstance());
            this.myFriends = dao.getJuids(UserSession2.currentUser.getCyjId());
            dao.close();
        }
        if (myFriends != null) {
            return myFriends.contains(id);
        } else {
            return false;
        }
    }

    /**
     * Skips the id only when it is both marked in requestedIds and still waiting in pendingIds.
     * For example, two calls with cyj_1 before the thread runs queue it once, but a call after the
     * thread has polled it queues it again.
     */
    public final void enqueueId(String id) {
        if (!(requestedIds.get(id) != null && pendingIds.contains(id))) {
            requestedIds.put(id, 1);
            pendingIds.offer(id);
        }
    }

    /**
     * Only ids starting with qz-cyj or gh-cyj are queued; others are ignored.
     */
    public void enqueueDeferrable(String id) {
        if (id.startsWith("qz-cyj") || id.startsWith("gh-cyj")) {
            enqueueId(id);
        }
    }

    /**
     * Null until setTlFriends gets a non-null set, and after clearAll.
     */
    public Set<String> getTlFriends() {
        return friendSets.get("TLFriend");
    }

    /**
     * Once a second, fetches queued ids in a batch and handles queued discover items.
     */
    public class DispatchThread extends Thread {
        public DispatchThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            DiscoverItemsHandler itemsHandler;
            List<String> batchget = new ArrayList<>();
            // Exits when interrupted, as clearAll does.
            while (true) {
                String remove;
                try {
                    // If clearAll interrupts during a pass, the interrupt flag stays set, so this
                    // sleep throws at once and the thread returns after that pass.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                // The batch list is reused on every pass, so it is emptied first.
                batchget.clear();
                boolean pending = false;
                // Routes each id by prefix in this order: cyj_ and pub_ join the batch; qz-cyj,
                // gh-cyj or any id containing tl_ get a RoomMember request; anything else is
                // dropped. For example, cyj_tl_5 joins the batch because the cyj_ test comes
                // first.
                while (true) {
                    remove = pendingIds.poll();
                    if (remove == null) {
                        break;
                    } else if (remove.startsWith("cyj_") || remove.startsWith("pub_")) {
                        batchget.add(remove);
                        pending = true;
                    } else if (remove.startsWith("qz-cyj") || remove.contains("tl_") || remove.startsWith("gh-cyj")) {
                        new RoomMember(remove).requestInfo();
                    }
                }
                // Without a current user the batch is dropped; because those ids are no longer in
                // pendingIds, a later enqueueId queues them again.
                if (pending && UserSession2.currentUser != null) {
                    // Results are saved to storage for the current user and then cached through
                    // storeEntry, which also clears their requestedIds marks; an empty result
                    // changes nothing.
                    CyjApi.getJidList(getInstance(), UserSession2.currentUser.getCyjId(), batchget).subscribe(accounts -> {
                        if (!accounts.isEmpty()) {
                            ImStorage imStorage = new ImStorage(CYSecurity_Application.getMqttPushService());
                            imStorage.saveAccounts(accounts, UserSession2.currentUser.getCyjId());
                            imStorage.close();
                            for (int i = 0, sz = accounts.size(); i < sz; i++) {
                                JidBase ac = accounts.get(i);
                                storeEntry(ac.getJid(), ac.getMemoryUserBean());
                            }
                        }
                    });
                }

                // A fresh handler collects this pass's pushes; a true result from persistAll
                // afterwards triggers the pushdetail broadcast.
                itemsHandler = new DiscoverItemsHandler();
                while (true) {
                    DiscoverItems items = pendingPushes.poll();
                    if (items == null) {
                        break;
                    } else {
                        itemsHandler.handleDiscoverItems(items);
                        // Tests the sender's part before @; for example, game-tl9@host/r gives
                        // game-tl9. A user.detail broadcast is sent for each such push that has at
                        // least one item.
                        String from = items.getFrom().split("@")[0];
                        boolean hasNext = items.getItems().hasNext();
                        if (from.startsWith("game-tl") && hasNext) {
                            Intent intent = new Intent();
                            intent.setAction("com.ixraro.user.detail");
                            LocalBroadcastManager.getInstance(CYSecurity_Application.getAppInstance()).sendBroadcast(intent);
                        }
                    }
                }

                if (itemsHandler.persistAll()) {
                    Intent intent2 = new Intent();
                    intent2.setAction("com.ixraro.pushdetail");
                    LocalBroadcastManager.getInstance(CYSecurity_Application.getAppInstance()).sendBroadcast(intent2);
                }
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one manager. The first call runs the
     * constructor's storage loads on the calling thread.
     */
    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    /**
     * Empties caches, friend sets and both queues, drops the singleton so the next getInstance
     * builds a fresh manager, stops the thread and disposes every subscription. An exception is
     * printed and skips the remaining steps.
     */
    public void clearAll() {
        try {
            entryCache.clear();
            requestedIds.clear();
            friendSets.clear();
            if (myFriends != null) {
                myFriends.clear();
            }
            pendingIds.clear();
            pendingPushes.clear();
            instance = null;
            dispatchThread.interrupt();
            Iterator<Disposable> it = disposables.iterator();
            while (it.hasNext()) {
                it.next().dispose();
            }
            disposables.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the previous name, or an empty string when no entry existed. An existing entry is
     * updated in place and keeps its requestedIds mark; a new one goes through storeEntry, which
     * clears it. For example, with cached name A, passing B returns A.
     */
    public String updateEntry(String key, String name, String avatar,
                              int auth, String des) {
        String name2 = "";
        RoomMember entry = entryCache.get(key);
        if (entry != null) {
            name2 = entry.getName();
            entry.setName(name);
            entry.setHead(avatar);
            entry.setDes(des);
            entry.setAuth(auth);
            entry.setUpdateTime(System.currentTimeMillis());

        } else {
            entry = new RoomMember(key);
            entry.setName(name);
            entry.setHead(avatar);
            entry.setDes(des);
            entry.setAuth(auth);
            entry.setUpdateTime(System.currentTimeMillis());
            storeEntry(key, entry);
        }
        return name2;
    }

    /**
     * Overwrites any update time the caller set. Removing the requestedIds mark lets enqueueId
     * queue the id again later.
     */
    public final void cacheEntry(String id, RoomMember entry) {
        entry.setUpdateTime(System.currentTimeMillis());
        entryCache.put(id, entry);
        requestedIds.remove(id);
    }

    public void storeEntry(String id, RoomMember entry) {
        cacheEntry(id, entry);
    }

    /**
     * Null until setCyjFriends gets a non-null set, and after clearAll.
     */
    public Set<String> getCyjFriends() {
        return friendSets.get("CyjFriend");
    }

    /**
     * A null argument keeps whichever set is already held.
     */
    public void setCyjFriends(Set<String> friends) {
        if (friends != null) {
            friendSets.put("CyjFriend", friends);
        }
    }

    public void setTlFriends(Set<String> friends) {
        if (friends != null) {
            friendSets.put("TLFriend", friends);
        }
    }

    /**
     * A passive read: it queues a refresh only when loadEntry finds the entry missing or stale.
     */
    public RoomMember getEntry(String id) {
        return loadEntry(id, false);
    }

    /**
     * A missing entry stays missing, though getEntry still queues its id for fetching.
     */
    public void setEntryName(String id, String name) {
        RoomMember entry = getEntry(id);
        if (entry != null) {
            entry.setName(name);
        }
    }

    public void setEntryHead(String id, String head) {
        RoomMember entry = getEntry(id);
        if (entry != null) {
            entry.setHead(head);
        }
    }

    /**
     * Returns the cached entry at once, possibly stale or null, and any refresh arrives later
     * through storeEntry. Ids containing tl_ are looked up without the part after the first slash
     * (x_tl_1/r gives x_tl_1), but the full id is queued. When active is true the id is always
     * queued, and the miss path's second enqueueId is then skipped as a duplicate.
     */
    public RoomMember loadEntry(String id, boolean active) {
        RoomMember entry;
        String cacheKey = id;
        if (id.contains("tl_")) {
            cacheKey = id.split("/")[0];
        }
        if (active) {
            enqueueId(id);
        }
        entry = entryCache.get(cacheKey);
        if (entry == null) {
            // A missing pub_ id is first built from the local public-account table and cached
            // under the full id; only when no row exists is it queued.
            if (id.startsWith("pub_")) {
                RoomMember built = buildCacheEntry(id);
                if (built != null) {
                    cacheEntry(id, built);
                    return built;
                }
            }
            // 延迟请求此用户资料
            enqueueId(id);
        } else if (entry.getAge() > 300 * 60) {
            // Reached when the entry's age exceeds 300*60 = 18000 in the units getAge returns.
            enqueueId(id);
        } else if (entry.getJid().startsWith("qz-cyj") && entry.getAge() > 1 * 60) {
            // Entries whose jid starts with qz-cyj are refreshed once their age passes 1*60 = 60,
            // far sooner than others.
            enqueueId(id);
        }
        return entry;
    }

    /**
     * Edits the held CyjFriend set in place; nothing happens when no set is held.
     */
    public void removeCyjFriend(String id) {
        Set<String> friends = getCyjFriends();
        if (friends != null) {
            friends.remove(id);
        }
    }

    /**
     * Processed on the dispatch thread's next pass, within about a second.
     */
    public void enqueuePush(DiscoverItems discoverItems) {
        this.pendingPushes.offer(discoverItems);
    }

    @Override
    public void addDisposable(Disposable vf) {
        disposables.add(vf);
    }

    @Override
    public void removeDisposed() {
        // Uses the iterator's remove so that entries can be dropped during the walk.
        Iterator<Disposable> it = disposables.iterator();
        while (it.hasNext()) {
            if (it.next().isDisposed()) {
                it.remove();
            }
        }
    }
}
