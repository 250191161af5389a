package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The late-night show (宵夜) entry of the app-type-2 room: a small label over the room that opens
 * the show list page of the room.
 */
public class MoonPanelHelper {

    public final View rootView;
    public final Activity activity;
    public final Object owner;
    public TextView entry;

    public MoonPanelHelper(View rootView, Activity activity, Object owner) {
        this.rootView = rootView;
        this.activity = activity;
        this.owner = owner;
    }

    public void show() {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        if (entry == null) {
            entry = new TextView(activity);
            entry.setText("宵夜节目");
            entry.setTextColor(Color.WHITE);
            entry.setBackgroundColor(Color.parseColor("#99000000"));
            int pad = DimenUtil.dp(6f);
            entry.setPadding(pad, pad, pad, pad);
            entry.setOnClickListener(v -> IntentNavigator.openAction(activity, "moonShowList"));
            ((ViewGroup) rootView).addView(entry);
        }
        entry.setVisibility(View.VISIBLE);
    }
}
