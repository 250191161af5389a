/*
 * Adds a single boolean data field to BaseBean for responses shaped like the sample.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

//{"data":true,"code":0,"message":"success"}
public class CYJConfigInfoResp extends BaseBean {

    public boolean data;

    public boolean getData() {
        return data;
    }
}
