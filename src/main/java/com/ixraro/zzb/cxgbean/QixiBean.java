/*
 * Plain public-field record of an event's start, end, current and rank times, two progress counts,
 * two consumption totals and two asset paths.
 */
package com.ixraro.zzb.cxgbean;

public class QixiBean {
    public long startDate;
    public long endDate;
    public long currentTime;
    public long rankStartDate;
    public long rankEndDate;
    public String broadcastBgPath;
    public int finishNum;
    public int finishTotalNum;
    public int manConsumption;
    public int womanConsumption;
    public String finishAnimationPath;

}
