/*
 * Holds static state and event names that the live and chat parts share, so all of it is global
 * and has no locking.
 */
package unnamed;

import android.util.DisplayMetrics;

import com.ixraro.zzb.bean.CyjUserBean;

/**
 * 直播和即时消息部分共用的状态与事件名
 */
public class ImEventType {

    /** 发给自己、通知其他端刷新角色的消息内容 */
    public static final String ROLE_REFRESH = "role_refresh";

    /**
     * Read once, when the class loads, from the system resources, so it needs no app context and
     * describes the whole screen.
     */
    public static DisplayMetrics displayMetrics = android.content.res.Resources.getSystem().getDisplayMetrics();
    public static CyjUserBean currentUser;
    public static CyjUserBean userInfo;
    public static boolean needRelogin;
}
