/*
 * Holds a follow response: BaseBean plus type, isFollow, and an obj with the master's fan count
 * and a subscription status.
 */
package com.ixraro.zzb.livehall.home.bean;

public class FollowResp extends BaseBean{
    /*
    {
    "code":"int", /* -1 失败；  0成功**/
    /*"msg":"str",
    "type":1, /* 可选参数 0 用户自己点击， 1 后台判断返回**/
    /*"isFollow":false,
    "obj":{
        "masterFanNum":int, //主播粉丝数
        "subStatus":1, //0未订阅 1 已订阅
    }
    }

     */

    public int type;
    public boolean isFollow;
    public FollowObj obj;
    /**
     * FollowObj is a non-static inner class, so each instance belongs to an enclosing FollowResp.
     * Only masterFanNum has a setter, and subStatus is held as a String.
     */
    public class FollowObj {
        public int masterFanNum;
        public String subStatus;

        public int getMasterFanNum() {
            return masterFanNum;
        }

        public void setMasterFanNum(int masterFanNum) {
            this.masterFanNum = masterFanNum;
        }

        public String getSubStatus() {
            return subStatus;
        }
    }
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    /**
     * obj has only a getter, so it is set by direct field access or by a mapper.
     */
    public FollowObj getObj() {
        return obj;
    }
}
