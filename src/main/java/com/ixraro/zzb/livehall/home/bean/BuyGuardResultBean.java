/*
 * Wraps the result of a guard purchase: BaseBean plus one StubBean obj. The StubBean holds the
 * record's id, role id, guard type, count, start and end strings, and playMount. StubBean is a
 * plain set of fields with getters and setters, and nothing is parsed or checked here.
 */
package com.ixraro.zzb.livehall.home.bean;

/**
 * 购买vip 返回的总键全
 * {'id': 'long', 'roleId': 'long', 'guardType': 'str', 'count': int, 'startTime': 'yyyyMMdd', 'EndTime': 'yyyyMMdd', 'playMount'：'进场时，座驾'}
 */

public class BuyGuardResultBean extends BaseBean {
    /**
     * Null until it is set or filled from a response.
     */
    public StubBean obj;

    public StubBean getObj() {
        return obj;
    }

    public void setObj(StubBean obj) {
        this.obj = obj;
    }

    public static class StubBean {
        public long id;
        public long roleId;
        public String guardType;
        public int count;
        /**
         * startTime and endTime stay as yyyyMMdd strings, as the header shows, so callers parse
         * them if they need dates.
         */
        public String startTime;
        public String endTime;
        public String playMount;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getRoleId() {
            return roleId;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
        }

        public String getGuardType() {
            return guardType;
        }

        public void setGuardType(String guardType) {
            this.guardType = guardType;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getPlayMount() {
            return playMount;
        }

        public void setPlayMount(String playMount) {
            this.playMount = playMount;
        }
    }
}
