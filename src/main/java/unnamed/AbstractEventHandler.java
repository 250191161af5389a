/*
 * Adds to AbstractFuture one abstract callback for update events that carry message fields and a
 * send time.
 */
package unnamed;

import java.util.List;

public abstract class AbstractEventHandler<V> extends AbstractFuture<V> {
    public abstract void handleUpdate(int optCode,String msgId, String msgFrom, List<String> urlstr,long logType, String content, long send_time);
}
