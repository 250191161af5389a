/*
 * Serializable holder of a game role's details. The public fields can be read directly or through
 * getter and setter pairs, which store and return values unchanged.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;

public class CYRoleInformation implements Serializable {

    /**
     * Fixed at 1, so Java serialization accepts saved instances as long as the fields stay
     * compatible.
     */
    public static final long serialVersionUID = 1L;

    //rid  服务端唯一id
    public String rid;
    //头像
    public String avatar;
    //昵称
    public String name;
    //区服
    public String server;
    //战力
    public String score;
    //等级
    public String level;
    //门派
    public int menPai;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public int getMenPai() {
        return menPai;
    }

    public void setMenPai(int menPai) {
        this.menPai = menPai;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    /**
     * Takes all seven fields in declaration order. score and level are kept as strings, so no
     * numeric check is made.
     */
    public CYRoleInformation(String rid, String avatar, String name, String server, String score, String level, int menPai) {
        this.rid = rid;
        this.avatar = avatar;
        this.name = name;
        this.server = server;
        this.score = score;
        this.level = level;
        this.menPai = menPai;
    }

    /**
     * Leaves every string null and menPai at 0 until set.
     */
    public CYRoleInformation() {
    }
}
