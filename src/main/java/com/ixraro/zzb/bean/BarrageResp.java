/*
 * Response listing barrage colour options, each with a name, a minimum level, a type and colour
 * strings, plus a local selection flag.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class BarrageResp extends BaseBean{

    /**
     * Fills data from the JSON key "obj".
     */
    @SerializedName("obj")
    public ArrayList<BarrageBean> data;

    public ArrayList<BarrageBean> getData() {
        return data;
    }

    public static class BarrageBean{

        public String barrageColorName;
        public int minLevel;
        public int barrageColorType;
        /**
         * Colour strings as received; their format is not checked here.
         */
        public String[] colors;
        // 是否选中
        public boolean isSelected;

        public String getBarrageColorName() {
            return barrageColorName;
        }

        public int getMinLevel() {
            return minLevel;
        }

        public int getBarrageColorType() {
            return barrageColorType;
        }

        public String[] getColors() {
            return colors;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
