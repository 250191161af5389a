/*
 * Reports screen on and off to a single listener. start stores the listener, registers a receiver
 * for the screen-on and screen-off broadcasts, then immediately reports the current state read
 * from PowerManager. The isScreenOn method is looked up by reflection on each constructor call and
 * kept in a static field shared by all instances.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import java.lang.reflect.Method;

public class ScreenStateWatcher {

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();
    }

    /***
     * 屏幕状态广播接收者
     */
    public class ScreenReceiver extends BroadcastReceiver {

        public String lastAction = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
                // There is no null check here, which is why start assigns the listener before
                // registering.
                ScreenStateWatcher.this.listener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                ScreenStateWatcher.this.listener.onScreenOff();
            }
        }
    }

    public static Method isScreenOnMethod;
    public Context context;
    public ScreenReceiver receiver;
    public ScreenStateListener listener;

    public ScreenStateWatcher(Context context) {
        this.context = context;
        this.receiver = new ScreenReceiver();
        try {
            // If the lookup fails, the field keeps its prior value, which is null on first use.
            isScreenOnMethod = PowerManager.class.getMethod("isScreenOn");
        } catch (NoSuchMethodException e) {
            // ignored, no such method then
        }
    }

    public final void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(receiver, intentFilter);
    }

    public void unregisterReceiver() {
        // Pairs with registerReceiver on the same context.
        context.unregisterReceiver(receiver);
    }

    public void start(ScreenStateListener listener) {
        this.listener = listener;
        // 动态注册屏幕广播
        registerReceiver();

        // The immediate dispatch lets the listener learn the state without waiting for the next
        // broadcast.
        dispatchScreenState();

    }

    public final void dispatchScreenState() {

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // 检查屏幕状态
        if (isScreenOn(pm)) {
            if (listener != null) listener.onScreenOn();
        } else {
            if (listener != null) listener.onScreenOff();
        }
    }

    /***
     * 检查屏幕状态
     *
     * 方法: PowerManager.isScreenOn()
     */
    public static boolean isScreenOn(PowerManager powerManager) {
        boolean screenOn = false;
        try {
            // When the Method is null or the invocation throws, the exception is caught and the
            // screen is reported off.
            screenOn = (Boolean) isScreenOnMethod.invoke(powerManager);
        } catch (Exception e) {
            // nothing to do
        }

        return screenOn;
    }



}
