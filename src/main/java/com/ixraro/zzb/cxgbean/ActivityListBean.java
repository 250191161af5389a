/*
 * Wraps a list of CxgDrawBean entries in the data field of a BaseBean response, with a toString
 * that prints the list.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class ActivityListBean extends BaseBean {

    public List<CxgDrawBean> data;

    public List<CxgDrawBean> getData() {
        return data;
    }

    public void setData(List<CxgDrawBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Uses the list's own toString, so a null list prints as data=null.
        return "ActivityListBean{" +
                "data=" + data +
                '}';
    }
}
