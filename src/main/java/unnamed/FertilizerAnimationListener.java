package unnamed;

import android.widget.ImageView;

import com.ixraro.view.dialog.TreeGameHomeFragment;

/** End of the fertilizer animation of the tree game (cultivate type 2). */
public class FertilizerAnimationListener extends CultivateAnimationListener {

    public FertilizerAnimationListener(TreeGameHomeFragment fragment, ImageView overlay) {
        super(fragment, overlay, 2);
    }
}
