package unnamed;

import com.ixraro.zzb.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Image loader options: a user's head image, cached, with the default head while loading or on failure. */
public class DisplayOptions {
    public static final DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.default_head).showImageForEmptyUri(R.drawable.default_head)
            .showImageOnFail(R.drawable.default_head).cacheInMemory(true).cacheOnDisk(true).build();
}
