/*
 * Creates a session holder for an XMPP domain and may throw BOSHException.
 */
package unnamed;

import org.igniterealtime.jbosh.BOSHException;

public interface SessionFactory {
  StringMapHolder createSession(String xmppDomain) throws BOSHException;
}
