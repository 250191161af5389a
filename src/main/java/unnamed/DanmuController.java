package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.ixraro.zzb.livehall.danmu.DanmuContainerView;

import java.util.ArrayDeque;

/**
 * Feeds danmu lines into the danmu view. While paused (or while the screen is shielded) new lines
 * wait in a queue; resuming sends the waiting lines.
 */
public class DanmuController {

    /** At most this many lines wait while paused; older ones are dropped. */
    public static final int MAX_PENDING = 50;

    public final Context context;
    public DanmuContainerView container;
    public final ArrayDeque<DanmuItem> pending = new ArrayDeque<>();
    public boolean paused;
    public boolean shieldScreen;

    public DanmuController(Context context, DanmuContainerView container) {
        this.context = context;
        this.container = container;
    }

    public void add(DanmuItem item) {
        if (item == null || TextUtils.isEmpty(item.text) || shieldScreen) {
            return;
        }
        if (paused || container == null) {
            if (pending.size() >= MAX_PENDING) {
                pending.pollFirst();
            }
            pending.addLast(item);
            return;
        }
        show(item);
    }

    public void show(DanmuItem item) {
        int color = Color.WHITE;
        if (!TextUtils.isEmpty(item.textColor)) {
            try {
                color = Color.parseColor(item.textColor);
            } catch (IllegalArgumentException ignored) {
            }
        } else if (item.isGuard) {
            color = Color.parseColor("#FFD700");
        }
        container.addDanmu(item.text, color);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            while (!pending.isEmpty() && container != null) {
                show(pending.pollFirst());
            }
        }
    }

    /** Shielding hides the danmu: what is on screen is cleared and new lines are dropped. */
    public void setShieldScreen(boolean shieldScreen) {
        this.shieldScreen = shieldScreen;
        if (shieldScreen) {
            clear();
        }
    }

    public void clear() {
        pending.clear();
        if (container != null) {
            container.clear();
        }
    }

    public void release() {
        clear();
        container = null;
    }
}
