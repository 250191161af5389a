/*
 * Wraps a weekly rank object as the obj payload of a BaseBean response, which getObj returns
 * unchanged.
 */
package com.ixraro.entity;

import com.ixraro.zzb.cxgbean.AnchorWeekRankBeen;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 主播周贡献榜响应
 */
public class AnchorWeekResp extends BaseBean {

    public AnchorWeekRankBeen obj;

    public AnchorWeekRankBeen getObj() {
        return obj;
    }
}
