/*
 * Hides the choice between Scroller and OverScroller behind one abstract API so callers fling and
 * read positions the same way on every SDK level. create returns the Scroller-backed
 * implementation below API 9 and the OverScroller-backed one otherwise. Callers start motion with
 * fling, then call computeScrollOffset repeatedly and read getCurrX and getCurrY while it returns
 * true; forceFinished ends the motion early.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat {
    public static ScrollerCompat create(Context paramContext) {
        // OverScroller exists only from API 9, so older devices fall back to Scroller.
        if (Build.VERSION.SDK_INT < 9) {
            return new ScrollerCompat.ScrollerImpl(paramContext);
        }
        return new ScrollerCompat.OverScrollerImpl(paramContext);
    }

    public abstract boolean computeScrollOffset();

    /**
     * Argument order follows OverScroller.fling: start x and y, velocity x and y, min and max x,
     * min and max y, then the overscroll ranges for x and y.
     */
    public abstract void fling(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9, int paramInt10);

    public abstract void forceFinished(boolean paramBoolean);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public static class ScrollerImpl extends ScrollerCompat {
        public Scroller mScroller;

        public ScrollerImpl(Context paramContext) {
            mScroller = new Scroller(paramContext);
        }

        @Override
        public boolean computeScrollOffset() {
            // Returns true while the animation is still running, after moving the current position
            // forward.
            return mScroller.computeScrollOffset();
        }

        @Override
        public void fling(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9, int paramInt10) {
            // Scroller.fling takes only eight arguments, so the two overscroll ranges are dropped
            // and no overscroll happens here.
            mScroller.fling(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8);
        }

        @Override
        public void forceFinished(boolean paramBoolean) {
            mScroller.forceFinished(paramBoolean);
        }

        @Override
        public int getCurrX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mScroller.getCurrY();
        }
    }

    /**
     * Only created by create when SDK_INT is 9 or more, which matches this annotation.
     */
    @TargetApi(9)
    public static class OverScrollerImpl extends ScrollerCompat {
        public OverScroller mOverScroller;

        public OverScrollerImpl(Context paramContext) {
            mOverScroller = new OverScroller(paramContext);
        }

        @Override
        public boolean computeScrollOffset() {
            return mOverScroller.computeScrollOffset();
        }

        @Override
        public void fling(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, int paramInt9, int paramInt10) {
            mOverScroller.fling(paramInt1, paramInt2, paramInt3, paramInt4, paramInt5, paramInt6, paramInt7, paramInt8, paramInt9, paramInt10);
        }

        @Override
        public void forceFinished(boolean paramBoolean) {
            mOverScroller.forceFinished(paramBoolean);
        }

        @Override
        public int getCurrX() {
            return mOverScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mOverScroller.getCurrY();
        }
    }
}
