package unnamed;

/**
 * The content of a floating window, told about the window's life: the app going to the background
 * and coming back, the window being closed, and a request to open the full screen.
 */
public interface FloatWindowListener {

    /** The app came back to the foreground. */
    void resumeIfNotPlaying();

    /** Home or recent apps was pressed. */
    void onEnterBackground();

    /** The window was removed. */
    void onDismiss();

    /** Open the screen this window stands for. */
    void launchActivity();
}
