/*
 * Holds a login reply as six strings with plain getters and no parsing; othJson is kept as the raw
 * string it was given.
 */
package com.ixraro.zzb.bean;

public class UserLoginResponse {

    public String othJson;

    public String msg;

    public String snret;

    public String sRet2;

    public String nRet;

    public String sRet;


    public String getMsg() {
        return msg;
    }

    public String getSNRet() {
        return snret;
    }

    public String getSRet2() {
        return sRet2;
    }
    public String getNRet() {
        return nRet;
    }
    public String getSRet() {
        return sRet;
    }
    public String getOthJson() {
        return othJson;
    }
}
