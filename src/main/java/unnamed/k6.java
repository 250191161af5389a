package unnamed;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Disk cache strategy of an image request, one constant per Glide strategy:
 * a all, b none, c data (source) only, d resource (transformed) only, e automatic.
 */
public final class k6 {

    public static final k6 a = new k6(DiskCacheStrategy.ALL);
    public static final k6 b = new k6(DiskCacheStrategy.NONE);
    public static final k6 c = new k6(DiskCacheStrategy.DATA);
    public static final k6 d = new k6(DiskCacheStrategy.RESOURCE);
    public static final k6 e = new k6(DiskCacheStrategy.AUTOMATIC);

    /** The Glide strategy this constant stands for. */
    public final DiskCacheStrategy strategy;

    private k6(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
