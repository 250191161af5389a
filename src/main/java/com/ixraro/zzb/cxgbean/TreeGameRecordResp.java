/*
 * Response wrapper with reward records one level down, at obj.dataList; Lombok adds getters to
 * both the outer and nested classes.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class TreeGameRecordResp extends BaseBean {

    public Obj obj;

    @Getter
    public static class Obj{
        public ArrayList<TreeGameRewardRecordBean> dataList;
    }

}
