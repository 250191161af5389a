/*
 * Holds the user part of a room detail response: getUserIconId wraps a, getUserId b, getRoleName c
 * and getTLVipLevel d.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

/**
 * 获取房间详细信息返回数据的用户相关数据
 */
@SuppressWarnings("serial")
public class CxgPdHoleUserInfo implements Serializable {

    /**
     * Declared in the order b, c, a, d, so the field order does not follow the letters; go by the
     * accessors' mapping.
     */
    public long b; //用户id
    public String c; //角色名
    public int a; //用户图标id
    public int d; //vip等级

    public String getRoleName() {
        return c;
    }

    public int getTLVipLevel() {
        return d;
    }

    public int getUserIconId() {
        return a;
    }

    public long getUserId() {
        return b;
    }

    public void setRoleName(String roleName) {
        this.c = roleName;
    }

    public void setTLVipLevel(int tlVipLevel) {
        this.d = tlVipLevel;
    }

    public void setUserIconId(int userIconId) {
        this.a = userIconId;
    }

    public void setUserId(long userId) {
        this.b = userId;
    }
}
