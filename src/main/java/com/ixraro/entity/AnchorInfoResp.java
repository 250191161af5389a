/*
 * Wraps an anchor profile as the obj payload of a BaseBean response; getObj returns null when no
 * payload was set.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 主播信息响应
 */
public class AnchorInfoResp extends BaseBean {

    public AnchorInfoBean obj;

    public AnchorInfoBean getObj() {
        return obj;
    }
}
