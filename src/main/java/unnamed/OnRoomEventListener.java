package unnamed;

/**
 * The live room layer, as seen by the room's helpers and panels that report back to it.
 */
public interface OnRoomEventListener {
}
