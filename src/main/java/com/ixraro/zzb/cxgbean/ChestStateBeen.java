/*
 * Builds a ChestStateBeen from an org.json JSONObject by reading each known key with the opt
 * accessors and copying it in through the setters. The result is a Serializable snapshot of the
 * chest times, status, level, timer values and the response code and message. After parsing, the
 * bean is only plain getters and setters.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

import org.json.JSONObject;

public class ChestStateBeen implements Serializable{

    public int silverTime;
    public int bronzeTime;
    public int goldTime;
    public int status;
    public int level;
    public long timer1;
    public long timer2;
    public int boxActivityStatus;
    public String code;
    public String msg;

    /**
     * The opt accessors do not throw on a missing or mistyped key: optInt and optLong give 0 and
     * optString gives an empty string, so an empty object {} still yields a bean with zeroed
     * fields rather than null. Numeric strings are coerced, so {"level":"3"} sets level to 3. Null
     * comes back only for a null argument or for an exception caught below, whose stack trace is
     * printed first.
     */
    public static ChestStateBeen getJsonToData( JSONObject json) {
        if (json == null) {
            return null;
        }

        try {
            ChestStateBeen bean = new ChestStateBeen();
            bean.setSilverTime(json.optInt("silverTime"));
            bean.setBronzeTime(json.optInt("bronzeTime"));
            bean.setLevel(json.optInt("level"));
            bean.setBoxActivityStatus(json.optInt("boxActivityStatus"));
            bean.setTimer1(json.optLong("timer1"));
            bean.setTimer2(json.optLong("timer2"));
            bean.setStatus(json.optInt("status"));
            bean.setGoldTime(json.optInt("goldTime"));
            bean.setCode(json.optString("code"));
            bean.setMsg(json.optString("msg"));
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getBoxActivityStatus() {
        return boxActivityStatus;
    }

    public int getBronzeTime() {
        return bronzeTime;
    }

    public String getCode() {
        return code;
    }

    public int getGoldTime() {
        return goldTime;
    }

    public int getLevel() {
        return level;
    }

    public String getMsg() {
        return msg;
    }

    public int getSilverTime() {
        return silverTime;
    }

    public int getStatus() {
        return status;
    }

    public long getTimer1() {
        return timer1;
    }

    public long getTimer2() {
        return timer2;
    }

    public void setBoxActivityStatus(int boxActivityStatus) {
        this.boxActivityStatus = boxActivityStatus;
    }

    public void setBronzeTime(int bronzeTime) {
        this.bronzeTime = bronzeTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setGoldTime(int goldTime) {
        this.goldTime = goldTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSilverTime(int silverTime) {
        this.silverTime = silverTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimer1(long timer1) {
        this.timer1 = timer1;
    }

    public void setTimer2(long timer2) {
        this.timer2 = timer2;
    }
}
