package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.entity.UserInfoEntity;

/**
 * 用户信息改变监听器
 */
public interface UserInfoListener {
    /**
     * 用户信息改变回调
     *
     * @param context  上下文
     * @param userInfo 用户类
     */
    void onUserInfo(Context context, UserInfoEntity userInfo);
}
