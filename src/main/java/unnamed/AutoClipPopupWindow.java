/*
 * Popup window that switches its clipping and right padding with the device orientation. In
 * landscape it turns clipping off and, through applyPadding, may pad the content on the right by
 * the navigation bar width. In portrait it clears the padding and clips. The layout is set when
 * content is attached and again on each show through registerConfigCallbacks. After that, a
 * ComponentCallbacks registered on the application context reacts to configuration changes, and
 * dismiss unregisters it.
 */
package unnamed;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public class AutoClipPopupWindow extends PopupWindow {
    /**
     * Registered on the application context while the window is shown; on each configuration
     * change it reapplies the orientation layout to the visible content.
     */
    public final ComponentCallbacks configCallbacks;
    public boolean registered = false;

    public AutoClipPopupWindow(Context context) {
        super(context);
        this.setFocusable(true);
        // Initial clipping follows the orientation of the context that creates the window.
        int ori = context.getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            setClippingEnabled(false);
        } else {
            setClippingEnabled(true);
        }

        // 初始化一个 ComponentCallbacks 对象
        this.configCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration newConfig) {
                View contentView = getContentView();
                // Changes that arrive while the content is not attached to a window, such as after
                // dismiss, are ignored.
                if (contentView == null || !contentView.isAttachedToWindow()) {
                    return; // 窗口未显示或已经 dismiss，无需处理
                }
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 横屏
                    applyPadding(contentView);
                    setClippingEnabled(false);
                    // update() pushes the changed clipping and padding to the window that is
                    // already showing.
                    update(); // ❗️记得调用 update() 来应用新的布局参数
                } else {
                    // 竖屏
                    contentView.setPadding(0, 0, 0, 0); // 清除 Padding
                    setClippingEnabled(true);
                    update(); // ❗️记得调用 update()
                }
            }

            @Override
            public void onLowMemory() {
            }
        };
    }

    public final void refreshLayout() {
        View contentView = getContentView();
        if (contentView == null) return;
        int ori = contentView.getContext().getResources().getConfiguration().orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            applyPadding(contentView);
            setClippingEnabled(false);
        } else {// 竖屏
            contentView.setPadding(0, 0, 0, 0);
            setClippingEnabled(true);
        }
    }


    @Override
    public void dismiss() {
        // The callbacks are removed once the window closes; the next show registers them again.
        super.dismiss();
        // 不再需要它时，必须移除监听器
        AppContext.getInstance().getContext().unregisterComponentCallbacks(configCallbacks);
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            // 确保一开始横屏时就调用一次
            int ori = contentView.getContext().getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                applyPadding(contentView);
            } else {
                contentView.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        registerConfigCallbacks();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        registerConfigCallbacks();
        super.showAtLocation(parent, gravity, x, y);
    }

    public final void registerConfigCallbacks() {
        try {
            if (registered) {
                return;
            }
            // The layout is refreshed before showing so the window opens in the current
            // orientation's state.
            refreshLayout();
            // Unregistering first keeps the same callbacks object from being registered twice on
            // the application context.
            AppContext.getInstance().getContext().unregisterComponentCallbacks(AutoClipPopupWindow.this.configCallbacks);
            AppContext.getInstance().getContext().registerComponentCallbacks(AutoClipPopupWindow.this.configCallbacks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将 Padding 设置封装为方法，方便在多处调用
     */
    public final void applyPadding(View contentView) {
        if (contentView == null) return;
        int screenWidth = ScreenUtil.getScreenWidth();
        int be = ScreenUtil.getRealWidth();
        int padding = ScreenUtil.getNavigationBarWidth();
        int height = ScreenUtil.getStatusBarHeight();
        // Padding is added only when screen width plus status bar height is below the real width.
        // For example, 2000 + 80 = 2080 < 2160 pads the right edge, while 2100 + 80 = 2180 leaves
        // the existing padding unchanged.
        int px = screenWidth + height;
        if (px < be) {
            contentView.setPadding(0, 0, padding, 0);
        }
    }
}
