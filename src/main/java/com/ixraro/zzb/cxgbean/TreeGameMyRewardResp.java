/*
 * Response wrapper whose obj is the list of reward entries; Lombok generates the getter.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import lombok.Getter;

@Getter
public class TreeGameMyRewardResp extends BaseBean {

    public ArrayList<TreeGameRewardBean> obj;

}
