/*
 * Carries one text from key "a". As a String field it takes any JSON value in its text form, so
 * the number 5 arrives as "5".
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 特效通知（0xAA0001 显示在聊天区，0xAB0001 提示）。
 */
public class SpecialEffectsMsg extends PacketBase {

    @Mapping("a")
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "SpecialEffectsMsg{"
                + "message=" + message
                + "}";
    }
}
