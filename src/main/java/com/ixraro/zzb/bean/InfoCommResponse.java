/*
 * Holds an error code and message; errCode starts at -1 and stays -1 unless the answer sets it.
 */
package com.ixraro.zzb.bean;

public class InfoCommResponse {
    public int errCode = -1;

    public String errMsg;

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
