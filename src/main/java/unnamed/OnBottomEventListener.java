package unnamed;

/**
 * Marks the room layer that handles the bottom bar's events.
 */
public interface OnBottomEventListener {
}
