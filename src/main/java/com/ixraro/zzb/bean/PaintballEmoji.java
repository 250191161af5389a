/*
 * Response wrapper whose data holds two lists, barrage props and emoticon packs; each element
 * decides its own usability through its isCanUse method.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class PaintballEmoji extends BaseBean {

    public DataWorldFight data;

    public DataWorldFight getData() {
        return data;
    }

    public void setData(DataWorldFight data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PaintballEmoji{" +
                "data=" + data +
                '}';
    }

    /**
     * Both lists are null until set and are returned as stored, not copied.
     */
    public static class DataWorldFight {

        public List<PaintballBean> barrage;//弹幕（道具）
        public List<EmoticonBean> emoticon;//表情包

        public List<PaintballBean> getBarrage() {
            return barrage;
        }

        public void setBarrage(List<PaintballBean> barrage) {
            this.barrage = barrage;
        }

        public List<EmoticonBean> getEmoticon() {
            return emoticon;
        }

        public void setEmoticon(List<EmoticonBean> emoticon) {
            this.emoticon = emoticon;
        }

        /**
         * Prints each list through the elements' own toString, so the output grows with list size.
         */
        @Override
        public String toString() {
            return "DataWorldFight{" +
                    "barrage=" + barrage +
                    ", emoticon=" + emoticon +
                    '}';
        }
    }
}
