package unnamed;

/**
 * Level badges in text (see {@link LevelBadge}).
 */
public class LevelSpan extends LevelBadge {

    public LevelSpan(int size, int levelIconRes) {
        super(size, levelIconRes);
    }
}
