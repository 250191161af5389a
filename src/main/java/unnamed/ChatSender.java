package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * 直播间发言区：竖屏/横屏布局和发送按钮所在的视图
 */
public class ChatSender {
    public final Activity activity;
    public final View rootView;
    public boolean landscape;
    public boolean fullScreen;

    public ChatSender(Activity activity, View rootView, boolean landscape, boolean fullScreen) {
        this.activity = activity;
        this.rootView = rootView;
        this.landscape = landscape;
        this.fullScreen = fullScreen;
    }

    public void setLayoutMode(boolean landscape, boolean fullScreen) {
        this.landscape = landscape;
        this.fullScreen = fullScreen;
    }
}
