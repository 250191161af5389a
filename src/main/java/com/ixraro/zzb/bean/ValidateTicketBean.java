/*
 * Holds a response with an integer code, a message and a list of DataBean entries, each carrying
 * three strings; every field has a matching getter and setter.
 */
package com.ixraro.zzb.bean;

import java.util.List;

public class ValidateTicketBean {

    public int code;
    public String msg;
    /**
     * Null until assigned; getData returns this same list reference, so changes made through it
     * show up in this object.
     */
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so entries can be created without an outer ValidateTicketBean.
     */
    public static class DataBean {

        public String cn;
        public String loginCn;
        public String loginCnCiphertext;

        public String getCn() {
            return cn;
        }

        public String getLoginCn() {
            return loginCn;
        }

        public String getLoginCnCiphertext() {
            return loginCnCiphertext;
        }

        public void setCn(String cn) {
            this.cn = cn;
        }

        public void setLoginCn(String loginCn) {
            this.loginCn = loginCn;
        }

        public void setLoginCnCiphertext(String loginCnCiphertext) {
            this.loginCnCiphertext = loginCnCiphertext;
        }
    }
}
