package unnamed;

import org.igniterealtime.jbosh.BOSHMessageEvent;

/**
 * Listener interface to receive HTTP responses.
 *
 * <b>NOTE:</b>Implementations of this <i>must</i> be thread safe! <code>
 * responseReceived()</code> may be called by multiple threads, although they may
 * be called in any order responses are received from the connection manager.
 */
public interface BoshResponseListener {
	/**
	 * Called when an HTTP response is received.
	 *
	 * @param evt
	 *            event object describing the response received
	 */
	void responseReceived(BOSHMessageEvent evt);
}
