package unnamed;

/**
 * Addresses of a server on this machine (the non-production environments of the environment
 * setting). The base URL is the system property "api.test.url" (default
 * http://127.0.0.1:8080/); every service of the app (API, web pages, statistics, secure login)
 * is served under it, and the IM host is the property "xmpp.test.host" (default 127.0.0.1), its
 * port "xmpp.test.port" (default 5222), with the chat domain im.chat.example.
 */
public class LocalEnvConfig extends BaseEnvConfig {

    public static String baseUrl() {
        return withSlash(System.getProperty("api.test.url", "http://127.0.0.1:8080/"));
    }

    @Override
    public String getSecureUrlPrimary() {
        return baseUrl() + "secure/";
    }

    @Override
    public String getSecureUrlSecondary() {
        return baseUrl() + "secure/";
    }

    @Override
    public String getHdBaseUrl() {
        return baseUrl() + "hd/";
    }

    @Override
    public String getDataStatUrl() {
        return baseUrl() + "stat/";
    }

    @Override
    public String getAppBaseUrl() {
        return baseUrl();
    }

    @Override
    public String getImHost() {
        return System.getProperty("xmpp.test.host", "127.0.0.1");
    }

    /** The chat domain (XmppClient.serverDomain): the one the chat code names in its addresses. */
    @Override
    public String getShareUrl() {
        return "im.chat.example";
    }
}
