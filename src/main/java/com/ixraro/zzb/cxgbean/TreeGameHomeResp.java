/*
 * Response wrapper whose obj holds the tree home state; Lombok generates its getter.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import lombok.Getter;

@Getter
public class TreeGameHomeResp extends BaseBean {

    public TreeGameHomeInfo obj;

}
