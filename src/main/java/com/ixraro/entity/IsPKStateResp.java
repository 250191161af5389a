/*
 * Reads a list of role IDs from obj; getRoles returns that list itself, or null when none was set.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

public class IsPKStateResp extends BaseBean {

    public Obj obj;
    public Obj getObj() {
        return obj;
    }
    public static class Obj {

        public ArrayList<Long> roles;
        public ArrayList<Long> getRoles() { return roles; }
    }
}
