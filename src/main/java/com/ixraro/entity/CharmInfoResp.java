/*
 * Wraps charisma information as the obj payload of a BaseBean response, which getObj returns
 * unchanged.
 */
package com.ixraro.entity;

import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 获取魅力值等信息响应
 */
public class CharmInfoResp extends BaseBean {
    public AnchorCharismaBeen obj;

    public AnchorCharismaBeen getObj() {
        return obj;
    }
}
