/*
 * Wraps a friend list read from the RET key. Its elements use the inner FriendInfo class, which
 * maps name, head picture, remark and an id from FUID. This inner class is a different type from
 * the top-level FriendInfo in the same package, and in this file the name refers to the inner
 * class.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import unnamed.JsonKey;

public class FriendListResponse {
    @JsonKey("RET")
    public ArrayList<FriendInfo> list;

    public class FriendInfo {
        @JsonKey("UNAME")
        public String name;
        @JsonKey("UHEADPIC")
        public String headPic;
        @JsonKey("FUID")
        public String id;
        @JsonKey("REMARK")
        public String remark;
        /**
         * authStatus is a String here and has no JsonKey, while the top-level FriendInfo holds an
         * int field of the same name.
         */
        public String authStatus;

        public String getAuthStatus() {
            return authStatus;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }
    }

    public ArrayList<FriendInfo> getList() {
        return list;
    }
}
