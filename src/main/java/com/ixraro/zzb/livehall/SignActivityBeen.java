/*
 * Plain serializable data holder for a sign-in activity: texts, start and end dates as both
 * strings and longs, display flags, the user's sign-in state and the award rules. It has no
 * parsing code, and its public fields are filled elsewhere. Its nested classes are non-static, so
 * each instance needs an enclosing SignActivityBeen and is serialized together with it.
 */
package com.ixraro.zzb.livehall;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Function: 签到活动
 */

public class SignActivityBeen implements Serializable {
    public String title;
    public String desc;
    public String startDateStr;
    public String endDdateStr;
    /**
     * The numeric dates sit beside the string forms above, and nothing in this class keeps the two
     * in step.
     */
    public long startDate;
    public long endDate;
    public long id;
    public int show;//显示签到 1、 不显示0
    public int cxg;//是否使用欣喜果服务 1、 使用 0、不使用
    public SignInfo signInfo; // 签到信息
    public int period;
    public ArrayList<AwardList> awardList; // 奖励规则
    public String mSession;


    /**
     * One award rule; being an inner class, it can only be created through an existing
     * SignActivityBeen.
     */
    public class AwardList implements Serializable {
        public String icon;
        public int days;
        public int next;
        public String dayStr;
        public int index;
    }

    public class SignInfo implements Serializable {
        public int isSigned; // 是否参与签到 0=未签到 1=已签到 2=显示动画
        public int times; // 连续签到天数
    }
}
