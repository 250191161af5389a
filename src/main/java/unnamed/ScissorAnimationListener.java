package unnamed;

import android.widget.ImageView;

import com.ixraro.view.dialog.TreeGameHomeFragment;

/** End of the clip animation of the tree game (cultivate type 3). */
public class ScissorAnimationListener extends CultivateAnimationListener {

    public ScissorAnimationListener(TreeGameHomeFragment fragment, ImageView overlay) {
        super(fragment, overlay, 3);
    }
}
