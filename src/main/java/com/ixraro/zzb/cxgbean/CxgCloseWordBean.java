/*
 * Carries start and end time strings for a closed-word period and decides, against ZZBUtil's
 * current time, whether that period is active now.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.StringUtil;
import unnamed.TimeUtil;

public class CxgCloseWordBean extends BaseBean {


    public StubObj obj;

    public StubObj getObj() {
        return obj;
    }

    public void setObj(StubObj obj) {
        this.obj = obj;
    }

    public static class StubObj {

        public String endTime;
        public String startTime;
        public boolean isCloseWord;

        public String getEndTime() {
            return endTime;
        }

        public String getStartTime() {
            return startTime;
        }

        // true while the current time lies between startTime and endTime
        public boolean isCloseWord() {
            // Both bounds are inclusive. The stored isCloseWord field is ignored here, and
            // setCloseWord only writes that field. A missing string, a thrown exception or a
            // non-positive parsed time all end in false.
            if (StringUtil.isEmpty(endTime) ||
                    StringUtil.isEmpty(startTime)) {
                return false;
            }

            try {
                long start = TimeUtil.parseTime(TimeUtil.pattern, startTime);
                long end = TimeUtil.parseTime(TimeUtil.pattern, endTime);
                // A parse result of 0 or below counts as unusable, so the check falls through to
                // the final false.
                if (start > 0 && end > 0) {
                    long current = ZZBUtil.getCurrentTime();
                    return current >= start && current <= end;
                }
            } catch (Exception e) {

            }
            return false;
        }

        public void setCloseWord(boolean closeWord) {
            isCloseWord = closeWord;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
