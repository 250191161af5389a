/*
 * Shows an image over the room that closes on tap or after SHOW_MILLIS (5000 ms). Each show call
 * stores the live flag, id and room id, cancels the previous showing's pending dismissal, shows
 * the panel, loads the image and schedules a new dismissal.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * The "tokimeki memorial" picture shown over the room for a while; the anchor (live mode) sees
 * it too.
 */
public class MemorialDialog extends BasePanel {

    public static final long SHOW_MILLIS = 5000L;

    public ImageView imageView;
    public String id;
    public long roomId;
    public boolean liveMode;
    /**
     * A single Runnable instance, so removeCallbacks can match the one that postDelayed queued.
     */
    private final Runnable dismissRunnable = this::dismiss;

    public MemorialDialog(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener(v -> dismiss());
        return imageView;
    }

    public void show(String image, boolean liveMode, String id, long roomId) {
        this.liveMode = liveMode;
        this.id = id;
        this.roomId = roomId;
        // view is null before the first showing; cancelling the old timer keeps a second show from
        // being closed early by the first one's timer.
        if (view != null) {
            view.removeCallbacks(dismissRunnable);
        }
        show();
        ImageLoader.loadWithDefault(context, image, 0, imageView);
        // Uses view after show(), which has to have created it by then.
        view.postDelayed(dismissRunnable, SHOW_MILLIS);
    }
}
