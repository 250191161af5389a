/*
 * Tracks Glide requests so they can be started, paused, resumed, restarted and cleared together.
 * requests holds every tracked request through weak keys, and pendingRequests holds strong
 * references to the requests cleared while paused. isPaused decides whether runRequest and
 * restartRequests begin a request now or queue it. The bulk operations iterate over a copy of the
 * set, so requests changing state during the loop do not disturb the iteration.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker {
    /**
     * Weak keys let a request that nothing else references drop out of tracking.
     */
    public final Set<Request> requests =
            Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
    /**
     * These are strong references that keep paused requests alive until resume or clear.
     */
    public final List<Request> pendingRequests = new ArrayList<>();
    public boolean isPaused;

    public void runRequest(@NonNull Request request) {
        this.requests.add(request);
        if (!this.isPaused) {
            request.begin();
        } else {
            // Hold the request until requests are resumed.
            request.clear();
            if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
                Log.v("RequestTracker", "Paused, delaying request");
            }

            this.pendingRequests.add(request);
        }

    }

    public boolean clearRequest(@Nullable Request request) {
        return removeRequest(request, true);
    }

    public void restartRequests() {
        Iterator iterator = CollectionUtils.copyOf(this.requests).iterator();

        while(iterator.hasNext()) {
            Request request = (Request) iterator.next();
            // Only requests that are neither complete nor cleared are restarted; finished ones
            // keep their result.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                if (!this.isPaused) {
                    request.begin();
                } else {
                    this.pendingRequests.add(request);
                }
            }
        }

    }

    public void resumeRequests() {
        this.isPaused = false;
        Iterator iterator = CollectionUtils.copyOf(this.requests).iterator();

        while(iterator.hasNext()) {
            Request request = (Request) iterator.next();
            // Begins every unfinished request that is not running, including ones that were never
            // queued, so the pending list can then simply be emptied.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }

        this.pendingRequests.clear();
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + this.requests.size() + ", isPaused=" + this.isPaused + "}";
    }

    public final boolean removeRequest(@Nullable Request request, boolean isNotRemoveInList) {
        if (request == null) {
            // A null request counts as removed.
            return true;
        } else {
            boolean isOwnedByUs = this.requests.remove(request);
            // Removal from both collections is attempted, and the request is treated as owned if
            // it was in either one.
            isOwnedByUs = this.pendingRequests.remove(request) || isOwnedByUs;
            if (isOwnedByUs) {
                request.clear();
                // clearRequest passes true, so the request is cleared and recycled; clearRequests
                // passes false, so it is only cleared.
                if (isNotRemoveInList) {
                    request.recycle();
                }
            }

            return isOwnedByUs;
        }
    }

    public void clearRequests() {
        Iterator iterator = CollectionUtils.copyOf(this.requests).iterator();

        while(iterator.hasNext()) {
            Request request = (Request) iterator.next();
            this.removeRequest(request, false);
        }

        this.pendingRequests.clear();
    }

    public void pauseRequests() {
        this.isPaused = true;
        Iterator iterator = CollectionUtils.copyOf(this.requests).iterator();

        while(iterator.hasNext()) {
            Request request = (Request) iterator.next();
            // Only running requests are stopped and queued; complete or idle ones are left as they
            // are.
            if (request.isRunning()) {
                request.clear();
                this.pendingRequests.add(request);
            }
        }

    }
}
