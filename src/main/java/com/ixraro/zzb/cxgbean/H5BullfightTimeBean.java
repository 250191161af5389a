/*
 * Carries a countdown and an activity state as JSON. toJson serializes this object through
 * JsonUtil, and the static method named like the class parses a string back into a new bean. Both
 * catch every exception and return "" or null instead. Callers must check for those values,
 * because no exception reaches them.
 */
package com.ixraro.zzb.cxgbean;

import unnamed.JsonUtil;

public class H5BullfightTimeBean {

    /**
     * 倒计时时间
     */
    public int residualCountdown;
    
    /**
     * 斗牛活动状态
     */
    public int type;

    /**
     * 时间是否发生了改变
     */
    public boolean updateTime = false;

    public int getResidualCountdown() {
        return residualCountdown;
    }

    /**
     * getTyep and setTyep are the only accessors that read and write the field type.
     */
    public int getTyep() {
        return type;
    }

    public boolean isUpdateTime() {
        return updateTime;
    }

    public void setResidualCountdown(int residualCountdown) {
        this.residualCountdown = residualCountdown;
    }

    public void setTyep(int typeStatus) {
        this.type = typeStatus;
    }

    public void setUpdateTime(boolean updateTime) {
        this.updateTime = updateTime;
    }

    public String toJson() {
        try {
            JsonUtil jsonUtil = new JsonUtil();
            return jsonUtil.toJson(this);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * If fromJson throws, for example on text that is not valid JSON, the method returns null.
     */
    public static H5BullfightTimeBean H5BullfightTimeBean(String value) {
        try {
            JsonUtil jsonUtil = new JsonUtil();
            return jsonUtil.fromJson(value, H5BullfightTimeBean.class);
        } catch (Exception e) {
            return null;
        }
    }

}
