/*
 * Owns one view shown as a system overlay window through WindowManager, with its LayoutParams kept
 * in params for the whole life of the object. The constructor fills params and, for any move type
 * other than MOVE_FIXED, installs a touch listener that drags the window by rewriting params.x and
 * params.y through updatePosition. show adds the view once and later only makes it visible again,
 * hide only sets it GONE, and dismiss removes it. showing tracks whether the view is attached, so
 * layout updates are pushed only while it is. Content implementing FloatWindowListener is told
 * about taps, home presses and removal.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * A view floating over other apps (system overlay window). Unless its move type is fixed it can be
 * dragged; with the slide type it settles at the nearer screen side when released. Without the
 * overlay permission it is not shown.
 */
public class FloatWindow {

    public static final int MOVE_FIXED = 0;
    public static final int MOVE_FREE = 1;
    public static final int MOVE_SLIDE = 3;

    public final Context context;
    public final View view;
    public final String tag;
    public final int moveType;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams params;
    public boolean showing;

    public FloatWindow(Context context, View view, String tag, int width, int height, int x, int y, int moveType) {
        // The application context is kept so the window does not hold on to the activity that
        // created it.
        this.context = context.getApplicationContext();
        this.view = view;
        this.tag = tag;
        this.moveType = moveType;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // API 26 and later require TYPE_APPLICATION_OVERLAY for overlays; older releases use
        // TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch-modal, so the window never takes keyboard focus and touches
        // outside its bounds go to the app underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // With START|TOP gravity, x and y are pixel offsets from the top-left corner, which the
        // drag and snap code relies on.
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = width;
        params.height = height;
        params.x = x;
        params.y = y;
        if (moveType != MOVE_FIXED) {
            enableDrag();
        }
    }

    public View getView() {
        return view;
    }

    public String getTag() {
        return tag;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public void show() {
        // Once added, the view is only made visible again, undoing hide, because adding it a
        // second time would fail.
        if (showing) {
            view.setVisibility(View.VISIBLE);
            return;
        }
        // Without the overlay permission nothing happens and showing stays false; the caller gets
        // no signal.
        if (!canDrawOverlays()) {
            return;
        }
        try {
            windowManager.addView(view, params);
            // showing becomes true only after addView succeeds; a RuntimeException leaves it
            // false.
            showing = true;
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public void updateSize(int width, int height) {
        params.width = width;
        params.height = height;
        // Before show, the new values are only stored and take effect when addView uses params.
        if (showing) {
            windowManager.updateViewLayout(view, params);
        }
    }

    public void updatePosition(int x, int y) {
        params.x = x;
        params.y = y;
        if (showing) {
            windowManager.updateViewLayout(view, params);
        }
    }

    /** Home was pressed: the content is told it went to the background. */
    public void onHomeKey() {
        if (view instanceof FloatWindowListener) {
            ((FloatWindowListener) view).onEnterBackground();
        }
    }

    /** Removes the window; the content is told. */
    public void dismiss() {
        if (showing) {
            try {
                windowManager.removeView(view);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            showing = false;
        }
        // The listener is notified even when the window was never shown.
        if (view instanceof FloatWindowListener) {
            ((FloatWindowListener) view).onDismiss();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void enableDrag() {
        view.setOnTouchListener(new View.OnTouchListener() {
            float downX;
            float downY;
            int startX;
            int startY;
            boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drag threshold is 8 dp; at density 3 that is 24 px.
                int slop = (int) (8 * v.getResources().getDisplayMetrics().density);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = params.x;
                        startY = params.y;
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Once moved is set, the window keeps following the finger even if it
                        // comes back inside the threshold. The new position is the start position
                        // plus the raw finger offset.
                        if (moved || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                            moved = true;
                            updatePosition(startX + (int) dx, startY + (int) dy);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only MOVE_SLIDE snaps, sending the window to the side its centre is on.
                        // With a 1080 px screen and a 200 px view, x 300 gives centre 400, below
                        // 540, so x becomes 0; x 500 gives centre 600, so x becomes 880.
                        if (moved && moveType == MOVE_SLIDE) {
                            int screenWidth = v.getResources().getDisplayMetrics().widthPixels;
                            int centerX = params.x + v.getWidth() / 2;
                            updatePosition(centerX < screenWidth / 2 ? 0 : screenWidth - v.getWidth(), params.y);
                        }
                        // A drag is not a click of the content; a tap asks it to open its full screen.
                        if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && view instanceof FloatWindowListener) {
                            ((FloatWindowListener) view).launchActivity();
                        }
                        // Returning true after a drag consumes the release. After a tap it returns
                        // false, so the view's own touch handling still runs.
                        return moved;
                    default:
                        break;
                }
                return false;
            }
        });
    }
}
