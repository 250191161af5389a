package unnamed;

import com.ixraro.entity.TabResData;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the skin (tab icons, dynamic-page images and colours) the screens draw with. Until a skin
 * is set every field is null and the screens use their built-in look. Setting a different skin
 * posts it on the EventBus so open screens re-apply it.
 */
public final class TabResManager {

    private static TabResData tabRes = new TabResData();

    private TabResManager() {
    }

    public static synchronized TabResData getTabRes() {
        return tabRes;
    }

    public static void setTabRes(TabResData data) {
        TabResData next = data == null ? new TabResData() : data;
        synchronized (TabResManager.class) {
            if (next.equals(tabRes)) {
                return;
            }
            tabRes = next;
        }
        EventBus.getDefault().post(next);
    }
}
