/*
 * Holds a single string result bound through @JsonKey to the uppercase key REQDEL.
 */
package com.ixraro.zzb.bean;

import unnamed.JsonKey;

public class UnbindResponse {

    @JsonKey("REQDEL")
    public String reqDel;

    public String getReqDel() {
        return reqDel;
    }
}
