package unnamed;

/**
 * Outcome of a face/NFC verify request.
 */
public interface ValidateCallback {
    void onSuccess();

    void onValidateFail(String code, String msg, String token);

    void onServerError(String code, String msg);

    void onError(String code, String msg);

    void onNextVerify(int type, String url);
}
