package unnamed;

import org.igniterealtime.jbosh.BOSHMessageEvent;

/**
 * An interface used by clients to monitor BOSH message interaction.
 */
public interface BoshMessageListener {

    /**
     * Called just before a request is sent to the server.
     * 在客户端请求服务器之前调用
     */
    void requestSent(BOSHMessageEvent event);
}
