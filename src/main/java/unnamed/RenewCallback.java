package unnamed;

/**
 * Called when the user chose to renew (the guard tips dialog's renew button).
 */
public interface RenewCallback {
    void onRenew(Object data);
}
