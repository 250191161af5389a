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

    public BottomHelper bottomHelper;
    public int layoutMode;
    public View anchorView;
    public View container;

    public void setBottomHelper(BottomHelper bottomHelper) {
        this.bottomHelper = bottomHelper;
    }

    /** The room layer's layout mode (1 portrait, 2 landscape). */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /** The view that popups of the sender are shown against. */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /** The layout that the sender's panels are added to. */
    public void setContainer(View container) {
        this.container = container;
    }
}
