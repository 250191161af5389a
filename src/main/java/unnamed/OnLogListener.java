package unnamed;

/**
 * Callback with separate methods for error messages and info messages, both passed as strings.
 */
public interface OnLogListener {
    void onError(String message);

    void onInfo(String message);
}
