/*
 * Wraps competition data as the obj payload of a BaseBean response, which getObj returns
 * unchanged.
 */
package com.ixraro.entity;

import com.ixraro.zzb.cxgbean.CompetitionBeen;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 答题通知
 */
public class SevenAnswerResp extends BaseBean {

    public CompetitionBeen obj;

    public CompetitionBeen getObj() {
        return obj;
    }
}
