/*
 * Extends TextToast and, on construction, reaches into Toast's private mTN object by reflection
 * and replaces its mHandler with a SafeHandler that wraps the original. Messages then go through
 * the wrapper, which swallows WindowManager.BadTokenException thrown while handling them. If any
 * reflective step fails, the exception is ignored and the toast keeps its original handler.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

public final class ToastHandlerHook extends TextToast {

    public static final class SafeHandler extends Handler {
        public Handler delegate;

        @Override
        public void handleMessage(Message msg) {
            try {
                // Other exception types still propagate.
                delegate.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {

            }
        }

        public SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }
    }

    public ToastHandlerHook(Application application) {
        super(application);



        try {
            // 获取 Toast 类中定义的 mTN 的反射字段
            Field mTN = Toast.class.getDeclaredField("mTN");
            mTN.setAccessible(true);
            // 获取 Toast - mTN
            Object TN = mTN.get(this);
            // 获取 TN 类中定义的 mHandler 的反射字段
            Field mHandler = mTN.getType().getDeclaredField("mHandler");
            mHandler.setAccessible(true);
            // 获取 mHandler 中的值
            Handler mHandlerValue = (Handler) mHandler.get(TN);
            // 注入自定义的 mHandler
            mHandler.set(TN, new SafeHandler(mHandlerValue));
        } catch (Exception e) {
            // ignore error ...
        }
    }
}
