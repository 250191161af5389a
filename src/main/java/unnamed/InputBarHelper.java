package unnamed;

import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import com.ixraro.view.custom.ChatCXGInputPanel;

/**
 * The PC room's input bar: the landscape entry and the portrait bar with its send button. It
 * follows rotation and the keyboard height.
 */
public class InputBarHelper {

    public final ChatCXGInputPanel inputPanel;
    public final View landscapeEntry;
    public final View portraitBar;
    public final View sendView;

    public InputBarHelper(ChatCXGInputPanel inputPanel, View landscapeEntry, View portraitBar, View sendView) {
        this.inputPanel = inputPanel;
        this.landscapeEntry = landscapeEntry;
        this.portraitBar = portraitBar;
        this.sendView = sendView;
    }

    public void onConfigurationChanged(Configuration config, LinearLayout inputLayout, int keyboardHeight) {
        boolean landscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (inputPanel != null) {
            inputPanel.setLandscape(landscape);
            if (keyboardHeight > 0) {
                inputPanel.setPanelHeight(keyboardHeight);
            }
        }
        if (inputLayout != null) {
            inputLayout.requestLayout();
        }
    }

    /** Visibilities (View.VISIBLE / GONE) of the landscape entry, the portrait bar and its send view. */
    public void setVisibilities(int landscapeEntryVisibility, int portraitBarVisibility, int sendVisibility) {
        if (landscapeEntry != null) {
            landscapeEntry.setVisibility(landscapeEntryVisibility);
        }
        if (portraitBar != null) {
            portraitBar.setVisibility(portraitBarVisibility);
        }
        if (sendView != null) {
            sendView.setVisibility(sendVisibility);
        }
    }
}
