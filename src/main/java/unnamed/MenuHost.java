package unnamed;

import android.view.View;

import com.ixraro.zzb.bean.CXGMoreBean;

/**
 * The room that owns the "more" menu and the definition panel: it gets the menu item taps.
 */
public class MenuHost {

    public interface MenuListener {
        /**
         * A menu item was tapped. Returns 1 after switching to audio, 2 after switching to video,
         * -1 for items that do not switch mode.
         */
        int onMoreItemClick(View v, CXGMoreBean bean);
    }
}
