/*
 * Tracks running Rx subscriptions per owner key in one static map guarded by the class lock. track
 * adds a disposable under a key, untrack removes it and drops the key once its list is empty, and
 * take removes and returns a key's whole list. An instance binds one key, and cancel takes its
 * list out before disposing each entry, so dispose runs outside the lock.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The requests running for one owner (a screen, a presenter or a tag string such as "login").
 * cancel and clear both dispose them.
 */
public final class RequestGroup {

    /**
     * Every method here reads or writes this map under the RequestGroup class lock.
     */
    public static final Map<Object, List<Disposable>> running = new HashMap<>();

    public final Object key;

    public RequestGroup(Object key) {
        this.key = key;
    }

    public static synchronized void track(Object key, Disposable d) {
        // A null key is ignored, so a request without an owner is never tracked.
        if (key == null) return;
        List<Disposable> list = running.get(key);
        if (list == null) {
            list = new ArrayList<>();
            running.put(key, list);
        }
        list.add(d);
    }

    public static synchronized void untrack(Object key, Disposable d) {
        if (key == null) return;
        List<Disposable> list = running.get(key);
        if (list != null) {
            list.remove(d);
            if (list.isEmpty()) running.remove(key);
        }
    }

    public static synchronized List<Disposable> take(Object key) {
        List<Disposable> list = running.remove(key);
        // An absent key yields a fresh empty list, so cancel can loop without a null check.
        return list == null ? new ArrayList<>() : list;
    }

    public void cancel() {
        for (Disposable d : take(key)) {
            d.dispose();
        }
    }

    public void clear() {
        cancel();
    }

    public int size() {
        synchronized (RequestGroup.class) {
            List<Disposable> list = running.get(key);
            return list == null ? 0 : list.size();
        }
    }
}
