package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

/**
 * Full screen of the PC room layer: entering keeps the chat list position and takes the window
 * full screen, leaving gives the status bar back; applyFullScreen hides the system bars again
 * after a layout change.
 */
public class ScreenModeHelper {

    public final Activity activity;
    public final ListView chatList;
    public int selection;
    public boolean fullScreen;

    public ScreenModeHelper(Activity activity, ListView chatList) {
        this.activity = activity;
        this.chatList = chatList;
    }

    public void enterFullScreen() {
        if (chatList != null) {
            selection = chatList.getFirstVisiblePosition();
        }
        fullScreen = true;
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void exitFullScreen() {
        fullScreen = false;
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public void applyFullScreen() {
        if (activity != null && fullScreen) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** The chat list position kept when full screen was entered. */
    public int getSelection() {
        return selection;
    }
}
