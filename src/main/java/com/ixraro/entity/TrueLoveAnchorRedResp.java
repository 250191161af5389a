/*
 * Response holding one boolean, read through isShowRed, that decides whether the badge red dot
 * shows.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonName;

public class TrueLoveAnchorRedResp extends BaseBean {

    /** 是否显示徽章红点 */
    @JsonName("obj")
    public boolean showRed;

    public boolean isShowRed() {
        return showRed;
    }
}
