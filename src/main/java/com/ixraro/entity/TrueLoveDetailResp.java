/*
 * Response wrapper whose obj carries the group detail and application state.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class TrueLoveDetailResp extends BaseBean {

    public TrueLoveDetailBean obj;

    public TrueLoveDetailBean getObj() {
        return obj;
    }
}
