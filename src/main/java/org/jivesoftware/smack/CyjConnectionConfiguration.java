package org.jivesoftware.smack;

/**
 * Connection settings that can change between reconnects: the host (a "see-other-host"
 * redirect), the login password (a fresh one-time password for each relogin) and the access
 * token the server issued. XMPPConnection reads host and password through the getters on every
 * connect, so a change takes effect on the next reconnect.
 */
public class CyjConnectionConfiguration extends ConnectionConfiguration {
    public String host;
    public String password;
    public String accessToken;

    public CyjConnectionConfiguration(String host, int port, String serviceName) {
        super(host, port, serviceName);
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public String getHost() {
        return host != null ? host : super.getHost();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    String getPassword() {
        return password != null ? password : super.getPassword();
    }

    @Override
    void setLoginInfo(String username, String password, String resource) {
        super.setLoginInfo(username, password, resource);
        this.password = null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
