/*
 * Public static names and base https URLs for log and push endpoints. None of the fields is final,
 * so any code can reassign them at runtime and every later reader sees the new value.
 */
package unnamed;

public class UmengConfig {
    public static String zcfgName = "zcfg";
    public static String heartbeatName = "heartbeat";
    public static String ulogsUrl="https://ulogs.umeng.com";
    public static String ulogsCloudUrl="https://ulogs.umengcloud.com";
    public static String unifyLogsName = "unify_logs";
    public static String umpxShareName="umpx_share";
    public static String umpxPushRegisterName="umpx_push_register";
    public static String umpxPushLaunchName="umpx_push_launch";
    public static String umpxPushLogsName="umpx_push_logs";
    public static String pikachuName="pikachu";
    public static String alogusUrl="https://alogus.umeng.com";
    public static String alogsusUrl="https://alogsus.umeng.com";
}
