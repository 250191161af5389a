/*
 * Keeps the obj payload of the room type reply as a raw String with no parsing.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * @description 语音or视频响应
 */
public class SetRoomTypeResp extends BaseBean {

    public String obj;

    public String getObj() {
        return obj;
    }

}
