package unnamed;

import android.widget.ImageView;

import com.ixraro.view.dialog.TreeGameHomeFragment;

/** End of the water animation of the tree game (cultivate type 1). */
public class WaterAnimationListener extends CultivateAnimationListener {

    public WaterAnimationListener(TreeGameHomeFragment fragment, ImageView overlay) {
        super(fragment, overlay, 1);
    }
}
