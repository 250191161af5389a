/*
 * Holds a sign-code reply with an upper-case RET status and a CODE value, and judges success from
 * RET alone.
 */
package com.ixraro.entity;

import android.text.TextUtils;

public class SignCodeResp {

    public String RET;
    public String CODE;

    /**
     * Returns the CODE payload, not the status; the status is RET.
     */
    public String getCode() {
        return CODE;
    }

    public boolean isSuccess() {
        // Success only when RET is exactly "0"; a null RET gives false.
        return TextUtils.equals(RET, "0");
    }

    @Override
    public String toString() {
        // Builds text such as SignCodeResp{RET='0', CODE='x'} for logging; a null field prints as
        // null.
        return "SignCodeResp{" +
                "RET='" + RET + '\'' +
                ", CODE='" + CODE + '\'' +
                '}';
    }
}
