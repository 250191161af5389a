/*
 * Describes one friend: name, headerPic and uid carry JsonKey mappings. serialId and authStatus
 * carry no key annotation and have no setters, so they are filled by direct assignment.
 */
package com.ixraro.zzb.bean;

import unnamed.JsonKey;

public class FriendInfo {
    @JsonKey("UNAME")
    public String name;

    @JsonKey("UHEADPIC")
    public String headerPic;

    @JsonKey("UID")
    public String uid;

    public String serialId;
    public int authStatus;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getHeaderPic() {
        return headerPic;
    }

    public String getName() {
        return name;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getUid() {
        return uid;
    }

}
