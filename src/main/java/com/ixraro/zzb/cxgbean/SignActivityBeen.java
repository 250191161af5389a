/*
 * Data for a sign-in reward activity: id, title, description, start and end dates as both long and
 * string, integer fields, a list of AwardList entries and a SignInfo. It contains fields only and
 * no logic.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Function: 签到活动领奖bean
 **/

public class SignActivityBeen implements Serializable{
    public String mSession;
    public long id;
    public String title;
    public String desc;
    public long startDate;
    public String startDateStr;
    public long endDate;
    public String endDdateStr;
    public int period;
    public int cxg;
    public int show;
    /**
     * Inner, non-static class, so each instance needs an enclosing SignActivityBeen, and Java
     * serialization of it also writes that enclosing object.
     */
    public class AwardList implements Serializable{
       public String icon;
       public String dayStr;
       public int days;
       public int next;
       public int index;
    }
    public ArrayList<AwardList> awardList;

    public class SignInfo implements Serializable{
        public int times;
        public int isSigned;
    }
    public SignInfo signInfo;
}
