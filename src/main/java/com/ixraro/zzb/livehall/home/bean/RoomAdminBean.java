/*
 * Holds integer count and status values, a list of DataBean entries and an obj of type
 * CommitLiveListBean, each with a getter and setter.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.List;

public class RoomAdminBean extends BaseBean {

    public int count;
    public int status;
    public List<DataBean> data;
    public CommitLiveListBean obj;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public CommitLiveListBean getObj() {
        return obj;
    }

    public void setObj(CommitLiveListBean obj) {
        this.obj = obj;
    }

    /**
     * Prints count, status and data only; obj is left out. The data list is printed through the
     * list's own toString.
     */
    @Override
    public String toString() {
        return "RoomAdminBean{" +
                "count=" + count +
                ", status=" + status +
                ", data=" + data +
                '}';
    }
}
