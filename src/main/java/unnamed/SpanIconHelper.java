package unnamed;

/**
 * Level badges and icons in text (see {@link LevelBadge}).
 */
public class SpanIconHelper extends LevelBadge {

    public SpanIconHelper(int size, int levelIconRes) {
        super(size, levelIconRes);
    }

    /** For icons only. */
    public SpanIconHelper(int size) {
        super(size, 0);
    }
}
