/*
 * Shows text messages one after another through one Toast, with all work posted to the main
 * looper. show(CharSequence) queues a message and, if none is running, starts a chain. MSG_SHOW
 * displays the head of the queue and schedules MSG_SHOW_SUCCESS, which removes that head and posts
 * MSG_SHOW again until the queue is empty. show(Toast) must supply the Toast before any message is
 * handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class ToastQueue extends Handler implements ToastHelper {

    private static final int MSG_SHOW = 1;
    private static final int MSG_SHOW_SUCCESS = 2;
    private static final int MSG_CANCEL = 3;

    /**
     * Holds at most three messages, including the one being shown.
     */
    public volatile Queue<CharSequence> messages = createQueue();
    public Toast toast;
    public volatile boolean showing;

    public ToastQueue() {
        super(Looper.getMainLooper());
    }

    @Override
    public void cancel() {
        if (showing) {
            showing = false;
            sendEmptyMessage(MSG_CANCEL);
        }
    }


    @Override
    public void show(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void show(CharSequence message) {
        // A message already in the queue is not added again. When the queue is full, the oldest
        // entry is dropped to make room.
        if (messages.isEmpty() || !messages.contains(message)) {
            if (!messages.offer(message)) {
                messages.poll();
                messages.offer(message);
            }
        }
        // Only the first call posts MSG_SHOW, 300 ms later. Calls made while showing only add to
        // the queue.
        if (!showing) {
            showing = true;
            sendEmptyMessageDelayed(MSG_SHOW, 300);
        }
    }

    public Queue<CharSequence> createQueue() {
        return new ArrayBlockingQueue<CharSequence>(3/*queue size*/);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW:
                // peek leaves the message queued, so a new duplicate is still skipped while it is
                // on screen.
                CharSequence message = messages.peek();
                if (message != null) {
                    this.toast.setText(message);
                    this.toast.show();
                    // The next step waits 300 ms plus the display time. A 25-character message
                    // waits 3800 ms.
                    sendEmptyMessageDelayed(MSG_SHOW_SUCCESS, 300 + durationOf(message));
                } else {
                    showing = false;
                }
                break;
            case MSG_SHOW_SUCCESS:
                // Removes the message just shown, then shows the next or ends the chain.
                messages.poll();
                if (!messages.isEmpty()) {
                    sendEmptyMessage(MSG_SHOW);
                } else {
                    showing = false;
                }
                break;
            case MSG_CANCEL:
                showing = false;
                // Clearing the queue ends the chain, because the next handled message finds
                // nothing left.
                messages.clear();
                this.toast.cancel();
                break;
        }
    }

    // display time in milliseconds
    public int durationOf(CharSequence message) {
        // Messages over 20 characters get 3500 ms, and others get 2000 ms.
        return message.length() > 20 ? 3500 : 2000;
    }
}
