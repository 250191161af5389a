// Stand-in for the Lebo (hpplay) screen-projection SDK: a found TV / box.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    public String name;
    public String ip;
    public String uid;
    public String types;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public String getUid() {
        return uid;
    }

    /** The protocols the device speaks, e.g. "Lelink" or "IM". */
    public String getTypes() {
        return types;
    }
}
