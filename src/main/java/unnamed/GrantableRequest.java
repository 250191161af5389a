package unnamed;

/**
 * A permission request waiting for the user: proceed asks the system again, cancel drops it,
 * grant runs what was waiting for the permission.
 */
public interface GrantableRequest {

    void grant();

    void cancel();

    void proceed();
}
