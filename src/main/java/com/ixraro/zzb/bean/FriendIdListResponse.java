/*
 * Carries a return code and a list of friend id strings, read from the RET and DATA keys through
 * JsonKey annotations.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import unnamed.JsonKey;

public class FriendIdListResponse {
    @JsonKey("RET")
    public int ret;

    @JsonKey("DATA")
    public ArrayList<String> list;

    public ArrayList<String> getList() {
        return list;
    }

    public int getRet() {
        return ret;
    }
}
