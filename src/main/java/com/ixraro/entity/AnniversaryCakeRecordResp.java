/*
 * Lists past draw records in obj. The getters turn each record's numeric type and allowEdit flag
 * into a task name and a boolean.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

public class AnniversaryCakeRecordResp extends BaseBean {

    public ArrayList<RecordBean> obj;

    public ArrayList<RecordBean> getObj() {
        return obj;
    }

    public static class RecordBean {

        public int type;
        public String prizeName;
        /**
         * The time is kept as a raw long, with no unit conversion or formatting here.
         */
        public long time;
        public int allowEdit;

        public String getPrizeName() {
            return prizeName;
        }

        public String getTaskName() {
            // Types 1, 2 and 3 map to fixed task names. Any other value, including 0 for an unset
            // field, gives an empty string, e.g. type 2 gives "进阶作战抽奖".
            switch (type) {
                case 1:
                    return "基础作战抽奖";
                case 2:
                    return "进阶作战抽奖";
                case 3:
                    return "彩蛋作战抽奖";
                default:
                    return "";
            }
        }

        public long getTime() {
            return time;
        }

        public boolean isIPad() {
            // True only for allowEdit 1; 0 or 2 give false.
            return allowEdit == 1;
        }
    }
}
