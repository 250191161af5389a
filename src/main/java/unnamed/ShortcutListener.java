package unnamed;

/**
 * Click on a shortcut phrase: the item is the phrase text.
 */
public interface ShortcutListener<T> extends OnItemClickListener<T> {
}
