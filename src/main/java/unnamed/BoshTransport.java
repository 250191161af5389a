package unnamed;

import org.igniterealtime.jbosh.BOSHException;

/**
 * 提供请求 ID 与请求体的 BOSH 传输接口
 */
public interface BoshTransport {
    /**
     * Either call may block; an interrupt surfaces as InterruptedException.
     */
    Session getBody() throws InterruptedException, BOSHException;
    int getRid() throws InterruptedException, BOSHException;
}
