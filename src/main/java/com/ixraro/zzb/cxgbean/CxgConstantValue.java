package com.ixraro.zzb.cxgbean;

/**
 * description: 插线纲常量值
 */
public class CxgConstantValue{

    /** Opens a live-hall H5 page under title; source (may be empty) goes along as a query parameter. */
    public static void openCxgH5(android.content.Context context, String url, String title, String source) {
        unnamed.IntentNavigator.openWebPage(context, url, title, "source",
                android.text.TextUtils.isEmpty(source) ? null : source);
    }

    public static final int MAX_CXG_CHAT_SIZE = 200;//cxg聊天消息最大条数

    public static String CxgConfig = "CxgConfig"; //插线纲配置的键名

    public static final String Acc_Unbind_Cxg_Logout = "unbind.cxg.logout"; //插线纲解绑退出的广播

    /**
     * Compared as a string, so the leading zeros are part of the code.
     */
    public static final String RetSuccess = "000000"; //成功返回码
}
