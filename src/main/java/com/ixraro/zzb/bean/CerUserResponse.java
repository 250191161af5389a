/*
 * Response holding a CER string and an error message, annotated with the keys CER and errMsg,
 * exposed through read-only getters.
 */
package com.ixraro.zzb.bean;

import unnamed.JsonField;

public class CerUserResponse {

    @JsonField("CER")
    public String cer;
    @JsonField("errMsg")
    public String errMsg;

    public String getCer() {
        return cer;
    }

    public String getErrMsg() {
        return errMsg;
    }


}
