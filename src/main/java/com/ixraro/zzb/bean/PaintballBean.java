/*
 * One chat prop item with expiry, status, in-use flag and extra values. isCanUse and isUseIng
 * derive availability and active state from those fields and the current time, and default-color
 * items are exempt from expiry.
 */
package com.ixraro.zzb.bean;

public class PaintballBean {

    public long exprieDate;//道具过期时间
    public String[] extra;
    public String goodsName;//道具名字
    public int inUse;//使用状态，1使用中
    public int status;//状态
    public int type;//各种类型
    /**
     * When true, both checks below skip exprieDate, so a default color never expires.
     */
    public boolean isdefaultColor = false;//默认色


    public PaintballBean(){
    }

    public long getExprieDate() {
        return exprieDate;
    }

    public void setExprieDate(long exprieDate) {
        this.exprieDate = exprieDate;
    }


    public String[] getExtra() {
        return extra;
    }

    public void setExtra(String[] extra) {
        this.extra = extra;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getInUse() {
        return inUse;
    }

    public void setInUse(int inUse) {
        this.inUse = inUse;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A default color is usable exactly when status is 1. Any other item also needs exprieDate
     * after the current time in milliseconds, so status 1 with an expiry one second in the past
     * gives false.
     */
    public boolean isCanUse() {//能否被使用
        if(isdefaultColor){
            if(status == 1){
                return true;
            }
            return false;
        } else {
            long curTime = System.currentTimeMillis();
            if (status == 1 && exprieDate > curTime) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A default color is active exactly when inUse is 1, without looking at status. Any other item
     * needs inUse 1, status 1 and an unexpired date, so an item marked in use but expired reports
     * false.
     */
    public boolean isUseIng() {//当前使用状态
        if(isdefaultColor){
            if(inUse == 1) {
                return true;
            }
            return false;
        }else {
            long curTime = System.currentTimeMillis();
            if (inUse == 1 && curTime < exprieDate && status == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public String toString() {
        return "PaintballBean{" +
                "exprieDate=" + exprieDate +
                ", extra=" + extra +
                ", goodsName='" + goodsName + '\'' +
                ", inUse=" + inUse +
                ", status=" + status +
                ", type=" + type +
                '}';
    }
}
