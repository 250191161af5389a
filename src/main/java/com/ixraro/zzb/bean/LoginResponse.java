/*
 * Holds a login result code and a session id; the session id can be replaced through its setter.
 */
package com.ixraro.zzb.bean;

import android.text.TextUtils;

public class LoginResponse {
    /** 登陆结果  0为成功*/
    public String result;
    /** sessionID **/
    public String sessionId;

    public String getResult() {
        return result;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * TextUtils.equals accepts null, so a null result gives false instead of throwing; only the
     * exact string "0" succeeds, so " 0" or "00" fail.
     */
    public boolean isSuccess(){
        return TextUtils.equals(result,"0");
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
