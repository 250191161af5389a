/*
 * Adds the text of a SpanText message to a DanmuContainerView in the message's first colour.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;

import com.ixraro.zzb.livehall.danmu.DanmuContainerView;

/**
 * Shows the live room's fly-screen (飞屏) messages as danmu flying across the danmu container.
 */
public class FlyDanmuHelper {

    public final DanmuContainerView container;
    public final Activity activity;

    public FlyDanmuHelper(DanmuContainerView container, Activity activity) {
        this.container = container;
        this.activity = activity;
    }

    public void show(SpanText msg) {
        if (container == null || msg == null || msg.getText() == null) {
            return;
        }
        // A first colour of 0 is treated as unset and replaced by white, so a fully transparent
        // colour never reaches the container.
        int color = msg.getFirstColor() != 0 ? msg.getFirstColor() : Color.WHITE;
        container.addDanmu(msg.getText(), color);
    }
}
