/*
 * Holds one emoticon pack entry and decides from its type, status and expiry whether it can be
 * used now; the getters and setters just expose the public fields.
 */
package com.ixraro.zzb.bean;

public class EmoticonBean {

    public int noSelection;
    public int selection;
    /**
     * Compared against System.currentTimeMillis(), so it is read as epoch milliseconds.
     */
    public long exprieDate;//表情包过期时间
    public String goodsName;//表情包名字
    public int status;//表情包状态
    public int type;//各种类型



    public long getExprieDate() {
        return exprieDate;
    }

    public void setExprieDate(long exprieDate) {
        this.exprieDate = exprieDate;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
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
     * Type 0 is usable regardless of status or expiry. Any other type needs status 1 and an expiry
     * strictly after the current time: status 1 with exprieDate one minute ahead gives true, while
     * exprieDate equal to now gives false.
     */
    public boolean isCanUse() {//能否被使用
        if (type == 0) {
            return true;
        } else {
            long curTime = System.currentTimeMillis();
            if (status == 1 && exprieDate > curTime) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public String toString() {
        return "EmoticonBean{" +
                "exprieDate=" + exprieDate +
                ", goodsName='" + goodsName + '\'' +
                ", status=" + status +
                ", type=" + type +
                '}';
    }
}
