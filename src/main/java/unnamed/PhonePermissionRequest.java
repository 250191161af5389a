package unnamed;

/**
 * A pending READ_PHONE_STATE request shown to the user in a rationale dialog.
 */
public interface PhonePermissionRequest extends PermissionRequest {
}
