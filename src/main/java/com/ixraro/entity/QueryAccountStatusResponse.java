/*
 * Maps the account-binding status response: JsonKey binds RET to ret and DATA to a list of
 * AccountStatus entries. Each entry has a binding status, a bind id and optional cnMaster and
 * loginCn. Only status and bindID have getters.
 */
package com.ixraro.entity;

import java.util.ArrayList;

import unnamed.JsonKey;

/**
 * Tob端查询是否需要进入微信
 */

public class QueryAccountStatusResponse {
    /**
     * RET : 0
     * MSG : null
     * DATA : [{"status":1,"bindID":"weixin","cnMaster":"","loginCn":""}]
     */

    @JsonKey("RET")
    public int ret;

    /**
     * Null if the value mapped under DATA is never assigned, so callers should check before
     * iterating.
     */
    @JsonKey("DATA")
    public ArrayList<AccountStatus> data;

    public int getRet() {
        return ret;
    }

    public ArrayList<AccountStatus> getData() {
        return data;
    }

    /**
     * status：账号与第三方绑定状态 0：未绑定 1：绑定
     * bindID：第三方账号标识
     * cnMaster：可空
     * loginCn：可空
     */
    public static class AccountStatus {
        public int status;

        public String bindID;

        public String cnMaster;

        public String loginCn;

        public int getStatus() {
            return status;
        }

        public String getBindID() {
            return bindID;
        }

    }
}
