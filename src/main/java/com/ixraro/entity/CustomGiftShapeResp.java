/*
 * Wraps a list of custom gift shapes as obj; getObj returns the stored list itself, so a caller
 * that modifies it changes this response.
 */
package com.ixraro.entity;

import com.ixraro.zzb.bean.CustomShapeBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

/**
 * @description 自定义礼物形状响应
 */
public class CustomGiftShapeResp extends BaseBean {

    public ArrayList<CustomShapeBean> obj;

    public ArrayList<CustomShapeBean> getObj() {
        return obj;
    }
}
