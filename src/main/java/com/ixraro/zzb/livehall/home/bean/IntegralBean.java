/*
 * A result type for a points task list. It extends BaseBean with an obj field that wraps a list of
 * StubBean tasks and an int point total. The classes only hold and expose values; none of them
 * computes anything.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.List;

/**
 * 积分任务
 */

public class IntegralBean extends BaseBean {
    public Wrapper obj;

    public Wrapper getObj() {
        return obj;
    }

    public void setObj(Wrapper obj) {
        this.obj = obj;
    }

    /**
     * Groups the task list with a separate point value; nothing here derives point from the tasks
     * in list.
     */
    public static class Wrapper {
        public List<StubBean> list;
        public int point;

        public List<StubBean> getList() {
            return list;
        }

        public int getPoint() {
            return point;
        }

        public void setList(List<StubBean> list) {
            this.list = list;
        }

        public void setPoint(int point) {
            this.point = point;
        }
    }

    /**
     * One task entry. progress and total are stored independently, so nothing here keeps progress
     * within 0..total.
     */
    public static class StubBean {

        public int code;
        public long id;
        public int progress;
        public String receive;
        public String taskName;
        public int total;
        public String url;

        public int getCode() {
            return code;
        }

        public long getId() {
            return id;
        }

        public int getProgress() {
            return progress;
        }

        public String getReceive() {
            return receive;
        }

        public String getTaskName() {
            return taskName;
        }

        public int getTotal() {
            return total;
        }

        public String getUrl() {
            return url;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
