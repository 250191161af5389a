package unnamed;

import com.kenai.jbosh.BOSHException;

public interface SessionFactory {
  StringMapHolder createSession(String xmppDomain) throws BOSHException;
}
