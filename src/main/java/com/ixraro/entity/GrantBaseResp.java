package com.ixraro.entity;

import java.io.Serializable;

/**
 * Common envelope of the account-grant answers: code 200 is success, msg the server's text.
 */
public class GrantBaseResp implements Serializable {

    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
