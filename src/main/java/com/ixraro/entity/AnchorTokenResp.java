/*
 * Carries a token inside obj, next to an untyped count, on top of the shared BaseBean response
 * fields.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 主播token响应
 */
public class AnchorTokenResp extends BaseBean{

    /**
     * Typed as Object, so callers must check its runtime type before they use it as a number or a
     * string.
     */
    public Object count;
    public ObjBean obj;

    /**
     * Builds a response locally from a boolean outcome with no payload: true sets the code
     * "000000" and false sets an empty code, while obj and count stay null.
     */
    public AnchorTokenResp(boolean result) {
        setCode(result ? "000000" : "");
    }

    public Object getCount() {
        return count;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public AnchorTokenResp() {}

    public static class ObjBean {

        public String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
