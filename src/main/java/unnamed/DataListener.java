package unnamed;

/**
 * Data events of the live room layer.
 */
public interface DataListener {

    /** Implemented by the room layer fragments that receive the room data. */
    interface Callback {
    }
}
