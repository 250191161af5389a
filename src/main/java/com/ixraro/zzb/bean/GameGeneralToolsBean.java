/*
 * Defines integer codes for tool entries, plus a bean describing one entry with its name, type
 * code, two icon ints and a promotion title. ACCOUNT_AUTHORIZATION is 925, the other account codes
 * run from 9251 to 9260, and the numeric tool codes use 1000 to 1003, so no two constants share a
 * value.
 */
package com.ixraro.zzb.bean;

public class GameGeneralToolsBean {
    public static final int ACCOUNT_AUTHORIZATION=925;//账号授权
    public static final int ACCOUNT_BINDING=9257;//账号绑定
    public static final int NOSTALGIA_TOOL=9258;//怀旧工具
    public static final int CARNIVAL_TOOL=9259;//狂欢工具
    public static final int CARNIVAL_ACTIVITY_TOOL=9260;//狂欢活动工具


    /**实名认证 **/
    public static final int CERTIFIED_MOBILE_PHONE=9251;
    /**停止授权 **/
    public static final int RIGHT_TO_STOP=9252;
    /**修改密码 **/
    public static final int CHANGE_PASSWORD=9253;
    /**安全信箱**/
    public static final int SECURITY_MESSAGE=9254;
    /**远程桌面 **/
    public static final int REMOTE_DESKTOP=9255;
    public static final int REMOTE_FACE=9256;



    /**天龙数值工具 **/
    public static final int TOOL_NEW_LAW_PRO=1000;//新法模拟器
    public static final int TOOL_TEM_LEVEL=1001;//玩家角色等级属性
    public static final int TOOL_EQUIPENT_PRO=1002;//装备属性查询工具
    public static final int TOOL_SOUL_ATTRIBUTE=1003;//灵性属性查询工具


    /** 当前工具名称**/
    public String toolsName;
    public int toolsType;
    /**
     * icontools and iconTip have no initializer, so both read 0 until set.
     */
    public int icontools;
    public int iconTip;
    /**公告栏体验名称**/
    public String promotionTitle;
}
