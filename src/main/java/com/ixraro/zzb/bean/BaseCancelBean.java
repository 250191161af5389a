/*
 * Adds string RET and MSG fields with getters and setters to whatever BaseBean declares.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class BaseCancelBean extends BaseBean {

    public String RET;
    public String MSG;

    public String getRET() {
        return RET;
    }

    public void setRET(String RET) {
        this.RET = RET;
    }

    public String getMSG() {
        return MSG;
    }

    public void setMSG(String MSG) {
        this.MSG = MSG;
    }
}
