package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Calendar;

/**
 * Settings of a picker built by {@link DialogBuilder} (type 2, date/time) or {@link RequestBuilder}
 * (type 1, options). Colors, sizes and counts are kept as given.
 */
public class DialogParams {
    public static final int TYPE_OPTIONS = 1;
    public static final int TYPE_TIME = 2;

    public final int type;
    public Context context;
    public ViewGroup container;
    public boolean cancelable = true;

    // date/time picker
    public DialogCallback callback;
    /** year, month, day, hour, minute, second: which fields are picked */
    public boolean[] selectedItems = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public boolean hasTitle = true;
    public int gravity;
    public int width;
    public int height;
    public float alpha = 1.0F;

    // option picker
    public SelectListener listener;
    public int placeholder;
    public int errorImage;
    public int fallback;
    public int timeout;
    public boolean animated = true;

    public DialogParams(int type) {
        this.type = type;
    }
}
