/*
 * Reads a list of styles and a remaining count from obj, shaped like the sample in Data's comment.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import unnamed.JsonField;

/**
 * @description 弹幕余量及弹幕样式响应
 */
public class FlyScreenResp extends BaseBean {
    /**
     * JsonField binds data to the payload key "obj".
     */
    @JsonField("obj")
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * barrageList : [{"minLevel":1,"barrageStyleId":1},{"minLevel":1,"barrageStyleId":2}]
         * flyScreenCount : 0
         */
        public ArrayList<FlyScreenStyleBean> barrageList;
        /**
         * An unset int reads as 0, so an absent count and a real count of zero look the same here.
         */
        public int flyScreenCount;

        public ArrayList<FlyScreenStyleBean> getBarrageList() {
            return barrageList;
        }

        public int getFlyScreenCount() {
            return flyScreenCount;
        }
    }
}
