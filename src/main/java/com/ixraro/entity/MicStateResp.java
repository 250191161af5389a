/*
 * Reads a nested state object found at obj.order under the key "1", following the sample in the
 * comments, and exposes its isMute field as a boolean.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonField;

/**
 * @description 主播麦克风开闭状态
 */
public class MicStateResp extends BaseBean {

    /**
     * obj : {"order":{"1":{"isMute":0}}}
     */

    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        /**
         * order : {"1":{"isMute":0}}
         */

        public Order order;

        public Order getOrder() {
            return order;
        }

        /**
         * Order models only the entry under the key "1"; any other keys in the order object have
         * no field to land in.
         */
        public static class Order {
            /**
             * 1 : {"isMute":0}
             */

            @JsonField("1")
            public State state;

            public State getState() {
                return state;
            }

            public static class State {
                /**
                 * isMute : 0
                 */

                public int isMute;

                public boolean isMute() {
                    return isMute == 0;
                }
            }
        }
    }
}
