package unnamed;

/**
 * A permission the user refused before, handed to the screen's rationale dialog: proceed asks
 * again, cancel gives up (it carries the pending {@link PermissionRequest}).
 */
public class PermissionDeniedException extends Exception implements PermissionRequest {
    public final transient PermissionRequest request;

    public PermissionDeniedException(PermissionRequest request) {
        super("permission denied");
        this.request = request;
    }

    @Override
    public void proceed() {
        if (request != null) {
            request.proceed();
        }
    }

    @Override
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
