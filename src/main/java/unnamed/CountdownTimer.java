/*
 * Counts down once per second on its own HandlerThread, passing each remaining value to a
 * Listener, then reporting completion and quitting the thread. The first tick runs on the thread
 * that builds the timer, and later ticks come from delayed messages.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class CountdownTimer implements Handler.Callback {

    public HandlerThread updateThread;
    public Handler handler;
    public int remaining = 0;

    /**
     * Becomes true once the countdown finishes or is stopped; handleMessage then ignores every
     * message.
     */
    public volatile boolean running = false;

    public Listener listener;

    public CountdownTimer(int count, Listener listener) {
        remaining = count;
        this.listener = listener;
        updateThread = new HandlerThread("CountdownUpdater");
        updateThread.start();
        handler = new Handler(updateThread.getLooper(), this);
        // Tick trace for count 3: updates 3, 2, 1 and 0, with completion on the same tick as 0,
        // about three seconds after construction.
        handleMessage(handler.obtainMessage());
    }

    public void stop() {
        running = true;
        handler.removeMessages(0);
        handler.removeCallbacks(null);
        releaseThread();
    }

    /**
     * Unlike stop, this keeps the thread alive and leaves the running flag alone, so trigger can
     * restart ticking.
     */
    public void cancelPending() {
        handler.removeMessages(0);
        handler.removeCallbacks(null);
    }


    public final void releaseThread() {
        if (updateThread != null) {
            updateThread.quit();
        }
        synchronized (this) {
            listener = null;
        }
    }

    /**
     * Runs an extra tick on the handler thread. It also decrements remaining and queues one more
     * delayed message.
     */
    public void trigger() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (running) {
            return false;
        }
        // A local copy, so that if releaseThread clears the listener on another thread between the
        // check and the call, no null dereference follows.
        Listener listener = this.listener;
        if (listener != null) {
            listener.onCountDownUpdate(remaining);
        }
        remaining--;
        if (remaining >= 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        } else {
            running = true;
            synchronized (this) {
                if (this.listener != null) {
                    this.listener.onCountdownCompleted();
                }
            }
            releaseThread();
        }
        return false;
    }

    public static CountdownTimer create(int count, Listener listener) {
        return new CountdownTimer(count, listener);
    }

    public interface Listener {

        void onCountDownUpdate(int countDownSeconds);

        void onCountdownCompleted();

    }

}
