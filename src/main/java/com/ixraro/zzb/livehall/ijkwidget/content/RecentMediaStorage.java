/*
 * Keeps a most-recently-used list of URLs in a private SharedPreferences file under the keys url0,
 * url1 and so on, with url0 the newest. saveUrl reads the list through getUrls, moves the URL to
 * the front and rewrites every key. saveUrlAsync hands that work to one shared background thread,
 * so queued saves run one after another in the order they were queued.
 */
package com.ixraro.zzb.livehall.ijkwidget.content;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The most recently played stream URLs (newest first, at most {@link #MAX} of them).
 */
public class RecentMediaStorage {

    public static final String PREFS = "recent_media";
    public static final int MAX = 20;
    /**
     * Static, so every instance queues on the same single thread and two saves never interleave.
     */
    public static final Executor WRITER = Executors.newSingleThreadExecutor();

    public final Context context;

    public RecentMediaStorage(Context context) {
        // Only the application context is kept, not the context the caller passed in.
        this.context = context.getApplicationContext();
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveUrlAsync(final String url) {
        WRITER.execute(() -> saveUrl(url));
    }

    public synchronized void saveUrl(String url) {
        // A null or empty URL is ignored and leaves the stored list untouched.
        if (url == null || url.isEmpty()) {
            return;
        }
        List<String> urls = getUrls();
        // Removing first drops a duplicate, so a replayed URL moves to index 0 instead of
        // appearing twice.
        urls.remove(url);
        urls.add(0, url);
        // clear() wipes every key in the file before the rewrite. For example, with 20 stored URLs
        // and a new one the list holds 21, and the loop writes only 20, so the oldest is dropped.
        SharedPreferences.Editor editor = prefs().edit().clear();
        for (int i = 0; i < urls.size() && i < MAX; i++) {
            editor.putString("url" + i, urls.get(i));
        }
        editor.apply();
    }

    public synchronized List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        SharedPreferences prefs = prefs();
        for (int i = 0; i < MAX; i++) {
            String url = prefs.getString("url" + i, null);
            // Reading stops at the first missing key, so the list ends at the first gap.
            if (url == null) break;
            urls.add(url);
        }
        return urls;
    }
}
