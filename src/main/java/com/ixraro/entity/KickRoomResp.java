/*
 * JsonField maps the obj payload straight to a single boolean, which isKickPCSuccess exposes.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonField;

/**
 * @description 发送踢出房间响应
 */
public class KickRoomResp extends BaseBean {

    @JsonField("obj")
    public boolean kickPCSuccess;

    public boolean isKickPCSuccess() {
        return kickPCSuccess;
    }
}
