package com.ixraro.basemodule.entity;

import java.io.Serializable;

import unnamed.JsonKey;

/**
 * Common envelope of the GM (customer service) answers: ret 0 is success, msg the server's text.
 */
public class GMResponse implements Serializable {

    @JsonKey("ret")
    public int ret = -1;

    @JsonKey("msg")
    public String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return ret == 0;
    }
}
