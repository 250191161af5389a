package unnamed;

/**
 * A pending permission request shown behind a rationale: proceed asks again, cancel gives up.
 */
public interface PermissionPrompt extends PermissionRequest {
    void proceed();

    void cancel();
}
