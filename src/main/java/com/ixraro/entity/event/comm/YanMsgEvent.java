/*
 * Serializable wrapper around one message string supplied at construction.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 验证码消息
 */
public class YanMsgEvent implements Serializable {

    public String msg;

    public YanMsgEvent(String msg) {
        this.msg = msg;
    }
}
