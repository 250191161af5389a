/*
 * Response wrapper for quick-answer information, returning the payload object through getObj.
 */
package com.ixraro.entity;

import com.ixraro.zzb.cxgbean.VieToAnswerBeen;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

/** 抢答信息响应 */
public class ViewToAnswerResp extends BaseBean {
    public VieToAnswerBeen obj;

    public VieToAnswerBeen getObj() {
        return obj;
    }
}
