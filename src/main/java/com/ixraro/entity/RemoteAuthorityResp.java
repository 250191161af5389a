/*
 * Models the response to a remote authority query: an inherited status code and a Data payload
 * carrying a boolean flag and a list of login-to-master pairs. Every level implements
 * Serializable, so a parsed response can be stored or passed on as one object graph.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class RemoteAuthorityResp extends BaseBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps the stream identity steady when fields change; changing this
     * number makes objects stored earlier fail to read back.
     */
    public static final long serialVersionUID = 495017732771736773L;
    public Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isSuccess() {
        // Success means the status code is exactly "0", the same rule as the other BaseBean
        // responses that use "0"; null gives false.
        return TextUtils.equals(getCode(), "0");
    }

    public static class Data implements Serializable {

        public boolean flag;
        /**
         * The list may be null when the payload lacks it, so callers should check before
         * iterating.
         */
        public ArrayList<LoginInfo> cnmasters;

        public boolean isFlag() {
            return flag;
        }

        public ArrayList<LoginInfo> getCnmasters() {
            return cnmasters;
        }
    }

    /**
     * LoginInfo also implements Serializable, because each list element must be serializable for
     * the enclosing Data to serialize.
     */
    public static class LoginInfo implements Serializable {

        public String cnlogin;
        public String cnmaster;

        public String getCnlogin() {
            return cnlogin;
        }

        public String getCnmaster() {
            return cnmaster;
        }

        /**
         * cnmaster is the only field with a setter, so callers can rewrite the master of an entry
         * after parsing.
         */
        public void setCnmaster(String cnmaster) {
            this.cnmaster = cnmaster;
        }
    }

}
