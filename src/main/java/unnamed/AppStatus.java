package unnamed;

/**
 * Process-wide flags about the app's foreground state.
 */
public final class AppStatus {

    /**
     * Set when a screen gets back the result of an activity it started (camera, gallery...), so
     * the return to the foreground is known to come from inside the app.
     */
    public static volatile boolean activityResultReturned;

    private AppStatus() {
    }
}
