package unnamed;

import android.app.Activity;

/**
 * 论坛交给宿主应用处理的操作：extra 为当前论坛用户（UserInfoEntity，未加载时为 null）时是登录/切换账号，
 * 为 ShareInfo 时是分享帖子
 */
public interface LoginHandler {
    void login(Activity activity, Object extra);
}
