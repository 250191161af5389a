/*
 * Carries the grant-key response, whose data field is one string.
 */
package com.ixraro.entity;

/**
 * 获取授权密钥
 {"status":true,"code":"200","message":"请求成功","data":"<secret>"}
 */

public class GrantSecretResp extends GrantBaseResp {
    public String data;

    public String getData() {
        return data;
    }
}
