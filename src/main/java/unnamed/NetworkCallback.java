package unnamed;

/**
 * Reply of one face-verify service request (PopNetHelper): data is the raw reply text.
 */
public interface NetworkCallback {
    void onSuccess(int eventId, String data, Object userData);

    void onError(int code, String message, Object userData);
}
