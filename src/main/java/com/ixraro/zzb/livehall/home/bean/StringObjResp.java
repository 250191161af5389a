/*
 * Response bean whose only payload is a String obj, null until the public field is assigned.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * 通用字符串的返回bean
 */
public class StringObjResp extends BaseBean {

    public String obj;

    public String getObj() {
        return obj;
    }
}
