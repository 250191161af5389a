package unnamed;

import android.widget.ImageView;

import com.ixraro.view.dialog.TreeGameHomeFragment;

/** End of the wipe-out animation of the tree game (cultivate type 4). */
public class CatchAnimationListener extends CultivateAnimationListener {

    public CatchAnimationListener(TreeGameHomeFragment fragment, ImageView overlay) {
        super(fragment, overlay, 4);
    }
}
