/*
 * Wraps a publish-dynamic response holding a CxgDynamicBean.StubBean. It is Serializable, which
 * also needs the fields of BaseBean and of that StubBean to be serializable.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.io.Serializable;

/**
 * 发布动态 返回数据实体
 */

public class DynamicPublishBean extends BaseBean implements Serializable {
    public CxgDynamicBean.StubBean data;

    public CxgDynamicBean.StubBean getData() {
        return data;
    }

    public void setData(CxgDynamicBean.StubBean data) {
        this.data = data;
    }
}
