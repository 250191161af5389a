/*
 * Adds an id and key to a login answer and inherits result, sessionId and the isSuccess check from
 * LoginResponse.
 */
package com.ixraro.zzb.bean;

public class LoginKeyResponse extends LoginResponse {
    public String id;
    public String key;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
