package com.ixraro.zzb.bean;

import unnamed.JsonKey;

public class GetSessionKeyResponse {
    /** 数字登陆ID **/
    @JsonKey("ID")
    public String id;

    /** 数字登陆值 **/
    @JsonKey("KEY")
    public String key;

    @JsonKey("BINDIDS")
    public String bindIDs;

    public int retGKey;

    public String getBindIDs() {
        return bindIDs;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getRetGKey() {
        return retGKey;
    }

    /**
     * A key was handed out: the answer carries both ID and KEY.
     */
    public boolean isSuccess() {
        return id != null && !id.isEmpty() && key != null && !key.isEmpty();
    }
}
