package unnamed;

/**
 * A pending runtime-permission request shown to the user in a rationale dialog: proceed asks the
 * system for the permissions, cancel gives up.
 */
public interface PermissionRequest {
    void proceed();

    void cancel();
}
