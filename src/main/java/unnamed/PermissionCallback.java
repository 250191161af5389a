package unnamed;

/**
 * Result of a permission request. Implementations that also show a rationale override proceed
 * and cancel.
 */
public interface PermissionCallback extends PermissionPrompt {
    void onGranted();

    default void onDenied() {
    }

    @Override
    default void proceed() {
    }

    @Override
    default void cancel() {
    }
}
