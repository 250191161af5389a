/*
 * Carries a token in obj and, like the anchor token response, can also be built from a boolean.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 更新房间信息token响应
 */
public class RoomTokenResp extends BaseBean {

    public Obj obj;

    public RoomTokenResp() {}

    public Obj getObj() {
        return obj;
    }

    /**
     * true sets the code "000000" and false sets an empty code; obj stays null either way.
     */
    public RoomTokenResp(boolean result) {
        setCode(result ? "000000" : "");
    }

    public static class Obj {

        public String token;

        public String getToken() {
            return token;
        }
    }
}
