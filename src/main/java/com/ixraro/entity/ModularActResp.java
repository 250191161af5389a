/*
 * Wraps modular activity information as the obj payload of a BaseBean response, which getObj
 * returns unchanged.
 */
package com.ixraro.entity;

import com.ixraro.zzb.cxgbean.ModularActivityBeen;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 模块化活动主播信息响应
 */
public class ModularActResp extends BaseBean {

    public ModularActivityBeen obj;

    public ModularActivityBeen getObj() {
        return obj;
    }
}
