/*
 * Keeps every live FloatWindow in the static windows map keyed by tag and builds new ones through
 * Builder. A null tag in get and dismiss means DEFAULT_TAG. Builder.build closes and replaces any
 * window already stored under its tag, so a tag holds at most one window. dismiss removes the map
 * entry before dismissing the window.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the floating windows by tag. A window is built with {@link #with(Context)}; its start
 * position is given as a share of the screen width (type 0) or height (type 1).
 */
public class FloatWindowManager {

    public static final int SCREEN_WIDTH = 0;
    public static final int SCREEN_HEIGHT = 1;
    public static final String DEFAULT_TAG = "default_float_window_tag";

    /**
     * Holds windows until dismiss removes them; building a window does not show it.
     */
    public static final Map<String, FloatWindow> windows = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatWindow get(String tag) {
        return windows.get(tag == null ? DEFAULT_TAG : tag);
    }

    /** Removes the window with this tag, if any. */
    public static void dismiss(String tag) {
        FloatWindow window = windows.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            window.dismiss();
        }
    }

    public static void close(String tag) {
        dismiss(tag);
    }

    public static class Builder {
        public final Context context;
        public View view;
        /**
         * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so by default the window sizes to its view.
         */
        public int width = -2;
        public int height = -2;
        public int x;
        public int y;
        /**
         * By default windows can be dragged and snap to the nearer side.
         */
        public int moveType = FloatWindow.MOVE_SLIDE;
        public String tag = DEFAULT_TAG;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            // The ratio is applied to the screen size at call time. On a 1080 px wide screen,
            // setX(SCREEN_WIDTH, 0.5f) gives x 540.
            this.x = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            this.y = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public final int screenSize(int screenType) {
            // Any type other than SCREEN_WIDTH reads the height.
            return screenType == SCREEN_WIDTH ? context.getResources().getDisplayMetrics().widthPixels
                    : context.getResources().getDisplayMetrics().heightPixels;
        }

        /** Creates the window, replacing (and closing) one with the same tag. */
        public FloatWindow build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            // A window already under this tag is removed from the map and dismissed before the new
            // one is stored.
            FloatWindow old = windows.get(tag);
            if (old != null) {
                dismiss(tag);
            }
            FloatWindow window = new FloatWindow(context, view, tag, width, height, x, y, moveType);
            windows.put(tag, window);
            return window;
        }
    }
}
