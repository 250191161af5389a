package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.ixraro.view.dialog.TreeGameHomeFragment;

/**
 * End of a tree-game cultivate animation (the icon flying off its button): hands the overlay back
 * to the fragment, which removes it and restores the button. Cultivate types: 1 water,
 * 2 fertilizer, 3 clip, 4 wipe out.
 */
public class CultivateAnimationListener extends AnimatorListenerAdapter {

    public final TreeGameHomeFragment fragment;
    public final ImageView overlay;
    public final int taskType;

    public CultivateAnimationListener(TreeGameHomeFragment fragment, ImageView overlay, int taskType) {
        this.fragment = fragment;
        this.overlay = overlay;
        this.taskType = taskType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.onCultivateAnimationEnd(taskType, overlay);
    }
}
