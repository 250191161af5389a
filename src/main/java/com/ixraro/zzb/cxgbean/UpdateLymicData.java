/*
 * Plain holder of Lymic state: three flags that start false, a pic string, waitingNumber and a
 * list of LiesMicBean entries.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.bean.LiesMicBean;

import java.util.List;

public class UpdateLymicData {
    public boolean isLymicIng = false ;
    public boolean isMyLymic   =false;
    public boolean isCanLyMic  =false;
    public String picLymic ;
    public int waitingNumber;
    public List<LiesMicBean> lyMicBeans;

}
