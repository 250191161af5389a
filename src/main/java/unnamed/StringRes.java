/*
 * Holds resource ids for the title and body text of a permission tip dialog, with one pair for
 * each permission kind: camera, floating video, location, microphone, phone and storage. Callers
 * pick a title constant and the content constant with the same suffix.
 */
package unnamed;

import com.ixraro.zzb.R;

/**
 * Strings of the permission tip dialog.
 */
public final class StringRes {
    /**
     * Content ids hold the explanatory body text, and each one has a title counterpart below with
     * the same suffix.
     */
    public static final int permission_content_camera = R.string.permission_content_camera;
    public static final int permission_content_float_video = R.string.permission_content_float_video;
    public static final int permission_content_location = R.string.permission_content_location;
    public static final int permission_content_mic = R.string.permission_content_mic;
    public static final int permission_content_phone = R.string.permission_content_phone;
    public static final int permission_content_storage = R.string.permission_content_storage;
    public static final int permission_title_camera = R.string.permission_title_camera;
    public static final int permission_title_float_video = R.string.permission_title_float_video;
    public static final int permission_title_location = R.string.permission_title_location;
    public static final int permission_title_mic = R.string.permission_title_mic;
    public static final int permission_title_phone = R.string.permission_title_phone;
    public static final int permission_title_storage = R.string.permission_title_storage;

    /**
     * No instances are made; the class only carries constants.
     */
    private StringRes() {
    }
}
