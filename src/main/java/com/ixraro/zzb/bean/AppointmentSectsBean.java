/*
 * Models a response whose obj wraps a data entry, on top of the fields BaseBean already provides.
 * That entry carries a type, an activity name, an image URL and an app URL.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class AppointmentSectsBean extends BaseBean {
    public WrapStub obj;

    public WrapStub getObj() {
        return obj;
    }

    public void setObj(WrapStub obj) {
        this.obj = obj;
    }

    /**
     * Middle layer of the nesting. The payload is reached as getObj().getData(), and either step
     * can be null when the field is absent.
     */
    public static class WrapStub {
        public Stub data;

        public Stub getData() {
            return data;
        }

        public void setData(Stub data) {
            this.data = data;
        }
    }

    /**
     * Payload entry. type is a plain int whose values are not interpreted here.
     */
    public static class Stub {

        public int type;
        public String activityName;
        public String imageUrl;
        public String appUrl;

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }
    }
}
