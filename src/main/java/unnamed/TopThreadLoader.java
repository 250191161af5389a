/*
 * Fixes the two ModuleThreadLoader arguments to "topthread" and "fid"; everything else comes from
 * the base.
 */
package unnamed;

import android.content.Context;

/**
 * 一个版块的置顶帖（onEvent(fid)）
 */
public class TopThreadLoader extends ModuleThreadLoader {

    public TopThreadLoader(Context context) {
        super(context, "topthread", "fid");
    }
}
