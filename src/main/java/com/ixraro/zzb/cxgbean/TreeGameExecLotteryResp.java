/*
 * Lottery result response. obj carries the reward type, a state code, an award id, an award name
 * and a URL, and isExecSuccess reduces the state to a boolean.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonFieldName;

/**
 * 抽奖结果
 */

public class TreeGameExecLotteryResp extends BaseBean {

    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    public static class Obj {
        /**
         * 奖励类型1.花灯2.馨钻4.宝石5.经验6.聊天室背景7. 强力炮弹8.飞屏9.奖池 20002 聊天滚屏 20003 聊天表情 20004 贵族特权卡 20005 聊天特效 21002 头衔
         */
        public int type;
        /**
         * 0 失败 1 成功
         */
        public int state;
        public long awardId;
        /**
         * The annotation holds the name awardname apart from the Java field name, so renaming the
         * field leaves that name unchanged. The same holds for lotteryUrl on url.
         */
        @JsonFieldName("awardname")
        public String awardName;
        @JsonFieldName("lotteryUrl")
        public String url;

        public void setType(int type) {
            this.type = type;
        }

        public long getAwardId() {
            return awardId;
        }

        public String getAwardName() {
            return awardName;
        }

        public int getState() {
            return state;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        /**
         * True only for state 1. A state of 0 or any other code gives false.
         */
        public boolean isExecSuccess() {
            return state == 1;
        }
    }
}
