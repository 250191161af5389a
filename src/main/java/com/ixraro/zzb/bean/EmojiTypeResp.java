/*
 * Response whose obj array holds EmojiBean entries, each an emoji type number, a name and a
 * minimum level, set through the constructor and read through getters.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import unnamed.JsonField;

public class EmojiTypeResp extends BaseBean {

    @JsonField("obj")
    public ArrayList<EmojiBean> data;

    public ArrayList<EmojiBean> getData() {
        return data;
    }

    public static class EmojiBean {
        public int emojiType;
        public String emojiName;
        public int minLevel;

        public EmojiBean(int emojiType, String emojiName, int minLevel){
            this.emojiType = emojiType;
            this.emojiName = emojiName;
            this.minLevel = minLevel;
        }

        public String getEmojiName() {
            return emojiName;
        }

        public int getEmojiType() {
            return emojiType;
        }

        public int getMinLevel() {
            return minLevel;
        }
    }
}
