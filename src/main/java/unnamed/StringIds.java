package unnamed;

import com.ixraro.zzb.R;

/**
 * String resources of the face SDK language download.
 */
public final class StringIds {
    public static final int dtf_multi_lan_download_url = R.string.dtf_multi_lan_download_url;
}
