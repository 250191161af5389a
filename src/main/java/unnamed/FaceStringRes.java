/*
 * Gives the face SDK permission banner strings names in this package. Each constant equals the
 * app's R.string id of the same name.
 */
package unnamed;

import com.ixraro.zzb.R;

/**
 * String resources of the face SDK permission banner.
 */
public final class FaceStringRes {
    public static final int dtf_permission_audio = R.string.dtf_permission_audio;
    public static final int dtf_permission_camera = R.string.dtf_permission_camera;
    public static final int dtf_permission_screen_record = R.string.dtf_permission_screen_record;
    public static final int dtf_permission_title = R.string.dtf_permission_title;
    public static final int dtf_permission_content = R.string.dtf_permission_content;
    public static final int dtf_permission_sdk_name = R.string.dtf_permission_sdk_name;
}
