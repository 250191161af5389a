/*
 * Response bean with an int status and a boolean data flag; there are no setters, so values arrive
 * through the public fields.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * 灰度配置的返回
 */
public class GrayConfigInfoResp extends BaseBean {

    public int status;

    public boolean data;

    public boolean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
