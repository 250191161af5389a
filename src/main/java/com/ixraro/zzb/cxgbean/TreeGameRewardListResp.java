/*
 * Response wrapper with the reward list nested as obj.awardList; Lombok generates getters for both
 * levels.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class TreeGameRewardListResp extends BaseBean {

    public Obj obj;

    @Getter
    public static class Obj{
        public ArrayList<TreeGameRewardBean> awardList;
    }

}
