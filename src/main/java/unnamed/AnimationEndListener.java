package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes a temporarily added view from its parent when its animation ends.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    private final View view;
    private final ViewGroup parent;

    public AnimationEndListener(View view, ViewGroup parent) {
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (parent != null && view != null) {
            // Removing inside the callback can crash the draw pass, so it is posted.
            parent.post(() -> parent.removeView(view));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
