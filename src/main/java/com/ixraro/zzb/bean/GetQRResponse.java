/*
 * Extends GMResponse with a code string and an expire value held as a long; nothing here gives a
 * unit for expire.
 */
package com.ixraro.zzb.bean;

import com.ixraro.basemodule.entity.GMResponse;

public class GetQRResponse extends GMResponse{
    public String code;
    public long expire;

    public String getCode() {
        return code;
    }

    public long getExpire() {
        return expire;
    }
}
