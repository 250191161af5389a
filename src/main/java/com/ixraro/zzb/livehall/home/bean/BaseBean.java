package com.ixraro.zzb.livehall.home.bean;

import java.io.Serializable;

/**
 * Common envelope of the app's JSON answers: code and msg, as the server sends them.
 */
public class BaseBean implements Serializable {

    public String code;
    public String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** msg URL-decoded (UTF-8); msg itself when it is not URL-encoded text. */
    public String getMsgUtf8() {
        if (msg == null) {
            return null;
        }
        try {
            return java.net.URLDecoder.decode(msg, "UTF-8");
        } catch (Exception e) {
            return msg;
        }
    }

    /**
     * The services answer success as "0" (live rooms also "000000", newer services "200").
     */
    public boolean isSuccess() {
        return "0".equals(code) || "000000".equals(code) || "200".equals(code);
    }
}
