/*
 * Watches the decor view's visible display frame on every global layout. It reports the keyboard
 * as shown or hidden when the visible height shrinks or grows by more than 200 pixels. The last
 * height is kept in visibleHeight and is replaced only on a first reading or on a reported change.
 * Callers set a listener through attach, because the setter is private.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘高度监测
 */

public class SoftKeyboardWatcher {

    public int visibleHeight;

    public View rootView;

    public KeyboardListener listener;

    public SoftKeyboardWatcher(Activity activity) {

        rootView = activity.getWindow().getDecorView();
        // The decor view usually has no height yet during construction, which gives 0 here. The
        // first layout callback then records a real baseline.
        visibleHeight = Math.max(rootView.getHeight() - 100, 0);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);


                int visibleTemp = rect.height();

                // The first measured height becomes the baseline without being reported.
                if (visibleHeight == 0) {
                    visibleHeight = visibleTemp;
                    return;
                }

                if (visibleHeight == visibleTemp) {
                    return;
                }

                // For example, a baseline of 1800 and a new height of 1000 reports shown with 800
                // and makes 1000 the new baseline. A drop of 150 reports nothing and keeps the old
                // baseline, so small changes can add up over several layouts.
                if (visibleHeight - visibleTemp > 200) { // 超过200认为是软键盘弹出
                    if (listener != null){
                        listener.onKeyboardShown(visibleHeight - visibleTemp);
                    }
                    visibleHeight = visibleTemp;
                    return;
                }

                // The mirror case: a growth of more than 200 pixels reports hidden with the
                // difference and resets the baseline.
                if (visibleTemp - visibleHeight > 200) {
                    if (listener != null)
                    listener.onKeyboardHidden(visibleTemp - visibleHeight);
                    visibleHeight = visibleTemp;
                    return;
                }
            }
        });
    }

    private void setOnSoftKeyBoardChangeListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public static void attach(Activity activity, KeyboardListener listener){
        new SoftKeyboardWatcher(activity).setOnSoftKeyBoardChangeListener(listener);
    }

    /**
     * 键盘高度监听接口定义
     */
    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
