/*
 * Response wrapper for a claimed group reward: the group name and level it came from, and the
 * item's name, icons and count. Level and count arrive as strings, so callers must parse them if
 * they need numbers.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class TrueLoveRewardResp extends BaseBean {

    public TrueLoveReward obj;

    public TrueLoveReward getObj() {
        return obj;
    }

    public static class TrueLoveReward {
        public String name;//组织名称
        public String level;//领取的组织等级
        public String giftName;//领取的道具名称
        public String giftUrlApp;//领取的道具图标
        public String giftUrlPC;
        public String count;//领取的道具个数

        public String getCount() {
            return count;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftUrlApp() {
            return giftUrlApp;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }
    }
}
