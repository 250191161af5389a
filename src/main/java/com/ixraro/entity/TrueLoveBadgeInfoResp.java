/*
 * Response wrapper whose obj holds a badge's name, level, dropped flag and red-dot flag. Both the
 * wrapper and the nested type are Serializable, and the fixed serialVersionUID keeps serialized
 * forms compatible while the fields stay the same.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.io.Serializable;

/**
 * obj:
 *   name  徽章名称
 *   down  是否掉落
 *   level 徽章等级
 *   red   是否显示红点
 */
public class TrueLoveBadgeInfoResp extends BaseBean implements Serializable {
    public static final long serialVersionUID = 29883638577063406L;
    public TrueLoveBadgeInfo obj;

    public TrueLoveBadgeInfo getObj() {
        return obj;
    }

    public static class TrueLoveBadgeInfo implements Serializable {
        public String name;
        public boolean down;
        public String level;
        public boolean red;

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public boolean isDown() {
            return down;
        }

        public boolean isRed() {
            return red;
        }
    }
}
