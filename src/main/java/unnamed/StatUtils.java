/*
 * Forwards analytics events to the statistics service and skips the call when the given activity
 * or context, or its application context, is null. Each event is reported through the shared
 * AppContext's context rather than the one passed in, so the argument acts only as a guard.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobstat.StatService;

public class StatUtils {

    public static void onEvent(Activity activity, String eventId, String value, int valueId) {
        if (activity == null) {
            return;
        }
        if (activity.getApplicationContext() == null) {
            return;
        }

        StatService.onEvent(AppContext.getInstance().getContext(), eventId, value, valueId);
    }

    public static void onEvent(Context context, String eventId, String value, int valueId) {
        if (context == null) {
            return;
        }
        if (context.getApplicationContext() == null) {
            return;
        }
        StatService.onEvent(AppContext.getInstance().getContext(), eventId, value, valueId);
    }

    public static void onEvent(Context context, String eventId, String value) {
        if (context == null) {
            return;
        }
        if (context.getApplicationContext() == null) {
            return;
        }
        StatService.onEvent(AppContext.getInstance().getContext(), eventId, value);
    }

    /**
     * Passes count as the int valueId of the four-argument Context overload.
     */
    public static void onEventWithCount(Context context, String eventId, String value, int count) {
        onEvent(context, eventId, value, count);
    }
}
