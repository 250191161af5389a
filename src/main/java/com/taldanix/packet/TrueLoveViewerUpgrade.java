/*
 * Notice that a viewer was upgraded: role id, wealth level, user name, role name and app and PC
 * animations. It uses the same keys as TrueLoveNewMember, but roleId is a String here, so the two
 * classes cannot share id handling without conversion. toString adds only the inherited type.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

//--------------------证实之爱观众升级-----------------//
public class TrueLoveViewerUpgrade extends PacketBase {

    /**
     * Because roleId is a String, the value is kept as text and must be parsed wherever a number
     * is needed.
     */
    @Mapping("roleId")
    public String roleId;       // 账号ID

    @Mapping("level")
    public String level;        // 用户财富等级

    @Mapping("username")
    public String username;     // 用户名

    @Mapping("name")
    public String name;         // 角色名

    /**
     * Bound to the same keys "appImg" and "pcSvga" as in TrueLoveNewMember.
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

    public String getRoleId() {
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

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * appImg is the only unquoted string in the output.
     */
    @Override
    public String toString() {
        return "TrueLoveViewerUpgrade{" +
                "type=" + type +
                ", roleId='" + roleId + '\'' +
                ", level='" + level + '\'' +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", appImg=" + appImg +
                ", pcSvga='" + pcSvga + '\'' +
                '}';
    }
}
