/*
 * Result of taking a live-room treasure box gift, adding a numeric status to BaseBean.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * 直播间：领取宝箱礼物
 */

public class TakeBoxGiftBean extends BaseBean{
    public int status;

    public int getStatus() {
        return status;
    }
}
