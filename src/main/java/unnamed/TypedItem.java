package unnamed;

/**
 * A banner or list entry that chooses its own view type.
 */
public interface TypedItem {
    int getItemType();
}
