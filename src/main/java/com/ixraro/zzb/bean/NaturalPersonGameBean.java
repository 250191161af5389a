/*
 * Holds one person's game data: an auth level defaulting to 0, a display flag, a list of played
 * game ids and a list of XmppRoleBean roles. getAdapterType reports the fixed type 22 through
 * AdapterTyped.
 */
package com.ixraro.zzb.bean;

import com.ixraro.asmack.bean.XmppRoleBean;

import java.util.List;

import unnamed.AdapterTyped;

public class NaturalPersonGameBean implements AdapterTyped {

    public int auth = 0;
    public boolean tlFlag;//是否展示天龙角色
    /**
     * Both lists stay null until set, and playedGameList holds boxed Integers, so readers should
     * check for null before iterating or unboxing.
     */
    public List<Integer> playedGameList;
    public List<XmppRoleBean> roleList;

    public int getAuth() {
        return auth;
    }

    public List<Integer> getPlayedGameList() {
        return playedGameList;
    }

    public List<XmppRoleBean> getRoleList() {
        return roleList;
    }

    public boolean isTlFlag() {
        return tlFlag;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setPlayedGameList(List<Integer> playedGameList) {
        this.playedGameList = playedGameList;
    }

    public void setRoleList(List<XmppRoleBean> roleList) {
        this.roleList = roleList;
    }

    public void setTlFlag(boolean tlFlag) {
        this.tlFlag = tlFlag;
    }

    @Override
    public int getAdapterType() {
        // The value is fixed at 22 for every instance, distinct from the album bean's 23, so the
        // two beans can be told apart by this value alone.
        return 22;
    }

}
