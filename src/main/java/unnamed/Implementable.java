package unnamed;

import com.bumptech.glide.TransitionOptions;

/**
 * Transition options (how a loaded image appears) for one transcode type.
 */
public class Implementable<CHILD extends Implementable<CHILD, TranscodeType>, TranscodeType>
        extends TransitionOptions<CHILD, TranscodeType> {

    /** The default: no particular transition. */
    public static final class Default<T> extends Implementable<Default<T>, T> {
    }
}
