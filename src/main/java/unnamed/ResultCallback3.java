package unnamed;

/**
 * Listener of a RecordStore upload: switched on while the extra content still has to be sent
 * again with the verify request.
 */
public interface ResultCallback3 {
    void setEnabled(boolean enabled);
}
