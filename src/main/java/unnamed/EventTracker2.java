package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Usage statistics: page shows and their durations, launch-screen clicks and stall clicks. The
 * records go to the log under the tag "EventTracker2".
 */
public class EventTracker2 {
    public static final String TAG = "EventTracker2";

    public static void onPageStart(Context context, String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void trackPageStart(long pageId) {
        Log.d(TAG, "page start " + pageId);
    }

    /** seconds: how long the page was shown */
    public static void trackPageEnd(long pageId, long seconds) {
        Log.d(TAG, "page end " + pageId + " after " + seconds + "s");
    }

    /** seconds: how long the page identified by pageId was used */
    public static void track(long pageId, long seconds) {
        Log.d(TAG, "usage " + pageId + " " + seconds + "s");
    }

    public static void onLaunchStart() {
        Log.d(TAG, "launch start");
    }

    public static void onSkipClick(long pageId, long seconds) {
        Log.d(TAG, "launch skip " + pageId + " after " + seconds + "s");
    }

    public static void onLaunchImageClick(long pageId) {
        Log.d(TAG, "launch image click " + pageId);
    }

    public static void trackStallItemClick(Object money, Object yuanBao, Object sceneId, Object area,
                                           Object coinType, Object coordinates, String event,
                                           Object itemGuid, Object goodsName, Object goodsCount,
                                           Object price) {
        Log.d(TAG, event + " scene=" + sceneId + " area=" + area + " coin=" + coinType
                + " pos=" + coordinates + " item=" + itemGuid + " name=" + goodsName
                + " count=" + goodsCount + " price=" + price + " money=" + money
                + " yuanbao=" + yuanBao);
    }
}
