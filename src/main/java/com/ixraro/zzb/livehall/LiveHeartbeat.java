/*
 * Sends a heartbeat for one live from a background timer thread; start replaces any running timer
 * and stop cancels it.
 */
package com.ixraro.zzb.livehall;

import com.ixraro.zzb.api.LiveRoomApi;

import java.util.Timer;
import java.util.TimerTask;

/** Tells the server every 30 seconds that the anchor's live liveId is still pushing. */
public class LiveHeartbeat {

    public static final long PERIOD_MS = 30_000L;

    public final long liveId;
    public Timer timer;

    public LiveHeartbeat(long liveId) {
        this.liveId = liveId;
    }

    public synchronized void start() {
        // Cancels any previous timer first, so calling start twice never leaves two timers
        // beating.
        stop();
        // A daemon thread, so the timer alone does not keep the process alive.
        timer = new Timer("live-heartbeat", true);
        // The first beat goes out at once (delay 0), then one every PERIOD_MS.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LiveRoomApi.heartbeat(liveId);
            }
        }, 0, PERIOD_MS);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
