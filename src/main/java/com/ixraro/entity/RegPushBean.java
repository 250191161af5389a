/*
 * Holds the answer to a push registration: an ID, a password, a server address and port, and a raw
 * result string, each kept as a String and exposed through read-only getters.
 */
package com.ixraro.entity;

public class RegPushBean {

    public String pushID;
    public String password;
    public String serverIP;
    /**
     * The port stays a String, so callers must parse it themselves before opening a connection.
     */
    public String serverPort;
    public String regRet;

    public String getPushID() {
        return pushID;
    }

    public String getPassword() {
        return password;
    }

    public String getServerIP() {
        return serverIP;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getRegRet() {
        return regRet;
    }
}
