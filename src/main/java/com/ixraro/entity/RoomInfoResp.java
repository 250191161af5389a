/*
 * Keeps the obj payload as a raw String, so callers must parse any structure it holds themselves.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 房间信息响应
 */
public class RoomInfoResp extends BaseBean {

    public String obj;

    public String getObj() {
        return obj;
    }
}
