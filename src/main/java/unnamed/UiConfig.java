package unnamed;

/**
 * Switches of the face SDK UI.
 */
public class UiConfig {
    /** Show the banner that explains why a permission is asked. */
    public static boolean showPermissionToast = true;
    /** How long the banner stays, in ms. */
    public static long permissionToastDuration = 3000;
}
