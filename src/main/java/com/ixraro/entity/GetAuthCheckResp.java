/*
 * Maps an authorization-check response whose data boolean lands in isOpen; success requires code
 * to equal "200", and a null code counts as failure.
 */
package com.ixraro.entity;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonKey;

/**
 * 决策雷达返回授权信息
 */

public class GetAuthCheckResp extends BaseBean {
    @JsonKey("data")
    public boolean isOpen;

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public boolean isSuccess() {
        return TextUtils.equals(getCode(), "200");
    }
}
