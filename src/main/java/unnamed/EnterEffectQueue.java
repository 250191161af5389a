package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The users whose entry bar (入场条) is still to be shown, oldest first. The show time is stamped
 * when a user is queued.
 */
public class EnterEffectQueue {

    public static final int MAX_SIZE = 30;
    public static final ConcurrentLinkedQueue<UserInfo> QUEUE = new ConcurrentLinkedQueue<>();

    public static void enqueue(UserInfo info) {
        if (info == null) {
            return;
        }
        while (QUEUE.size() >= MAX_SIZE) {
            QUEUE.poll();
        }
        info.setShowTime(System.currentTimeMillis());
        QUEUE.offer(info);
    }

    public static UserInfo poll() {
        return QUEUE.poll();
    }

    public static boolean isEmpty() {
        return QUEUE.isEmpty();
    }

    public static void clear() {
        QUEUE.clear();
    }
}
