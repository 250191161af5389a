package unnamed;

import com.ixraro.zzb.R;

/**
 * Layouts of the permission tip dialog.
 */
public final class LayoutRes {
    public static final int dialog_permission_tip = R.layout.dialog_permission_tip;

    private LayoutRes() {
    }
}
