package com.ixraro.zzb.bean;

import java.io.Serializable;

/**
 * Answer of the captcha-image request: code 200 carries the image (Base64) and the key that the
 * code request must send back.
 */
public class VerifyCodeImageBean implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String verifyCodeImage;
        public String verifyCodeKey;

        public String getVerifyCodeImage() {
            return verifyCodeImage;
        }

        public String getVerifyCodeKey() {
            return verifyCodeKey;
        }
    }
}
