/*
 * Reads a broadcast count and a usability flag from obj and exposes the integer flag as a boolean.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonField;

/**
 * @description 广播响应
 */
public class CXGBroadcastResp extends BaseBean {

    /**
     * JsonField binds this field to the key "obj", so the Java name data differs from the payload
     * key.
     */
    @JsonField("obj")
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * radioCount
         * isUsable
         */
        public int radioCount;
        public int isUsable;

        public int getRadioCount() {
            return radioCount;
        }

        public boolean isUsable() {
            // Only the value 1 counts as usable; 0, 2 or -1 all give false.
            return isUsable == 1;
        }
    }
}
