/*
 * Plain holder for a live-list response: a count, an icon, a master id and name, and a list of
 * DataBean rows, each with a getter and setter. Unlike many beans in this package, it does not
 * extend BaseBean.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.List;

public class CommitLiveListBean {
    public int count;
    public String icon;
    public long masterid;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getMasterid() {
        return masterid;
    }

    public void setMasterid(long masterid) {
        this.masterid = masterid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * count : 1
     * data : [{"fanLevel":1,"lastLoginTime":"2018-06-11 21:51:34","masterId":20,"masterLevel":1,"roleId":44548,"roleid":111,"serverName":"[诺紫]败星","timestamp":2010001002305,"vipLevel":"03000000"}]
     * masterid : 5
     * name : 和活动鱼塘4.0
     */
    public String name ;
    /**
     * data stays null until it is set; count is a separate number and is not derived from the list
     * size.
     */
    public List<DataBean> data;
}
