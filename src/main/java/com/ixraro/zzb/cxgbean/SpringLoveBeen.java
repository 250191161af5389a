/*
 * Plain record of a rank, a list flag and four raw time values.
 */
package com.ixraro.zzb.cxgbean;

public class SpringLoveBeen {
    public int rank;
    public boolean inList;

    public long startDate;
    public long stopDate;
    public long displayDate;
    public long currentTimestamp;

}
