package unnamed;

import com.ixraro.zzb.R;

/**
 * Attributes of the vertical banner: index 0 auto scroll interval (ms), 1 loop enabled.
 */
public class BannerStyleable {
    public static final int[] VerticalBanner = R.styleable.VerticalBanner;
}
