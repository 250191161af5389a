package unnamed;

import com.ixraro.zzb.R;

/**
 * View ids of the permission tip dialog.
 */
public final class ViewIdRes {
    public static final int tv_allow = R.id.tv_allow;
    public static final int tv_content = R.id.tv_content;
    public static final int tv_forbid = R.id.tv_forbid;
    public static final int tv_title = R.id.tv_title;

    private ViewIdRes() {
    }
}
