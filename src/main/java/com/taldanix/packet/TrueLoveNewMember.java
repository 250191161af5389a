/*
 * Notice of a new member joining the group, or an existing member being adjusted: ids and names,
 * the wealth level as text, and entrance animations for app and PC. The keys are spelled as in
 * SendTrueLoveGift ("roleId", "name", "username", "level"), and roleId is an int there too.
 * toString adds only the inherited type.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//------------------新晋堂吧成员和原有堂吧成员调整-------------------//
public class TrueLoveNewMember extends PacketBase {

    @Mapping("roleId")
    public int roleId;         // 账号ID

    @Mapping("name")
    public String name;        // 角色名

    @Mapping("username")
    public String username;    //  用户名

    @Mapping("level")
    public String level;       // 用户财富等级

    /**
     * appImg and pcSvga are two animation sources, one per platform; neither is checked for null
     * here.
     */
    @Mapping("appImg")
    public String appImg;    //  app新晋堂吧会员进场动画

    @Mapping("pcSvga")
    public String pcSvga;     //  pc新晋堂吧会员进场动画

    public String getAppImg() {
        return appImg;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getPcSvga() {
        return pcSvga;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getUsername() {
        return username;
    }

    public void setAppImg(String appImg) {
        this.appImg = appImg;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcSvga(String pcSvga) {
        this.pcSvga = pcSvga;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * appImg is printed without quotes, unlike the other strings, so a null shows as null rather
     * than 'null'.
     */
    @Override
    public String toString() {
        return "TrueLoveNewMember{" +
                "type=" + type +
                ", roleId=" + roleId +
                ", name='" + name + '\'' +
                ", username='" + username + '\'' +
                ", level='" + level + '\'' +
                ", appImg=" + appImg +
                ", pcSvga='" + pcSvga + '\'' +
                '}';
    }
}
