/*
 * One shared manager (INSTANCE) shows the banners. show attaches a vertical container, merges each
 * item into the shown banner with the same uuid or else queues it, then fills free slots. Each
 * banner's hide runnable, reposted on every update, removes the banner after SHOW_MILLIS and calls
 * showWaiting for the next item. release clears pending hides, both lists and the container.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows combo-gift banners over the room, at most MAX_SHOWN at a time, each for SHOW_MILLIS after
 * its last update. An item whose uuid is on screen adds its count to that banner; others wait.
 */
public class ComboGiftManager {

    public static final int MAX_SHOWN = 2;
    public static final long SHOW_MILLIS = 3000L;
    public static final ComboGiftManager INSTANCE = new ComboGiftManager();

    /**
     * Items not yet on screen, in arrival order; an item merged into a shown banner never enters
     * this queue.
     */
    public final ArrayDeque<ComboGiftItem> waiting = new ArrayDeque<>();
    public final List<Banner> shown = new ArrayList<>();
    public LinearLayout container;
    public Activity activity;

    public static ComboGiftManager getInstance() {
        return INSTANCE;
    }

    public static class Banner {
        public ComboGiftItem item;
        public TextView view;
        public Runnable hide;
    }

    public void show(Activity activity, List<ComboGiftItem> items) {
        if (activity == null || activity.isFinishing() || items == null) {
            return;
        }
        attach(activity);
        for (ComboGiftItem item : items) {
            Banner banner = find(item.uuid);
            if (banner != null) {
                // Merging changes the shown banner's own item. A banner at count 3 that gets an
                // item with count 2 shows x5, its total grows the same way, and its hide timer
                // restarts.
                banner.item.count += item.count;
                banner.item.total += item.total;
                update(banner);
            } else {
                waiting.addLast(item);
            }
        }
        showWaiting();
    }

    public void attach(Activity activity) {
        // The container is reused only while it is still in a view tree of the same activity.
        // Otherwise release() first drops every banner and queued item that belonged to the
        // previous one.
        if (this.activity == activity && container != null && container.getParent() != null) {
            return;
        }
        release();
        this.activity = activity;
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        // The banners go into the room's gift container (GiftHelper) when this room attached one.
        ViewGroup room = GiftHelper.instance().getContainer();
        // A room container from another Context is skipped; the banners then go onto the
        // activity's content view, vertically centred at the start edge.
        if (room != null && room.getContext() == activity) {
            room.addView(container);
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container, params);
    }

    public Banner find(String uuid) {
        // An empty or null uuid never matches, so such an item always gets a banner of its own.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        for (Banner banner : shown) {
            if (uuid.equals(banner.item.uuid)) {
                return banner;
            }
        }
        return null;
    }

    public void showWaiting() {
        // With MAX_SHOWN 2 and one banner up, one waiting item is taken. With two up, items stay
        // queued until a hide frees a slot.
        while (shown.size() < MAX_SHOWN && !waiting.isEmpty()) {
            final Banner banner = new Banner();
            banner.item = waiting.pollFirst();
            banner.view = new TextView(activity);
            banner.view.setTextColor(Color.WHITE);
            banner.view.setBackgroundColor(Color.parseColor("#99000000"));
            int pad = DimenUtil.dp(6f);
            banner.view.setPadding(pad, pad, pad, pad);
            banner.hide = () -> {
                // A closed room's views have left their window and keep the hides they posted:
                // a banner that release() dropped goes with its container.
                if (!shown.remove(banner)) {
                    return;
                }
                container.removeView(banner.view);
                showWaiting();
            };
            shown.add(banner);
            container.addView(banner.view);
            update(banner);
        }
    }

    public void update(Banner banner) {
        ComboGiftItem item = banner.item;
        // userName "A", text "玫瑰", count 5 and groupNum 3 give "A 玫瑰 x5 ×3组". A groupNum of 1 or
        // less adds nothing.
        banner.view.setText(item.userName + " " + item.text + " x" + item.count
                + (item.groupNum > 1 ? " ×" + item.groupNum + "组" : ""));
        banner.view.setVisibility(View.VISIBLE);
        // Removing the old hide before posting keeps only one pending hide, so each update moves
        // the banner's end to SHOW_MILLIS after it.
        banner.view.removeCallbacks(banner.hide);
        banner.view.postDelayed(banner.hide, SHOW_MILLIS);
    }

    public void release() {
        for (Banner banner : shown) {
            banner.view.removeCallbacks(banner.hide);
        }
        shown.clear();
        waiting.clear();
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        container = null;
        activity = null;
    }
}
