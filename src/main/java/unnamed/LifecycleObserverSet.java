/*
 * Forwards onStart, onStop and onDestroy calls to a set of Target2 observers that it holds only
 * weakly. Dispatch and getObservers both work on SnapshotUtil.snapshot of the set rather than on
 * the live set.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleObserverSet implements LifecycleCallback {

    /**
     * Backed by a WeakHashMap, so an observer drops out once nothing else refers to it, without
     * any call to removeObserver.
     */
    public final Set<Target2<?>> observers = Collections.newSetFromMap(new WeakHashMap<Target2<?>, Boolean>());

    public void addObserver(@NonNull Target2<?> target) {
        observers.add(target);
    }

    public void removeObserver(@NonNull Target2<?> target) {
        observers.remove(target);
    }

    public void clearObservers() {
        observers.clear();
    }

    @NonNull
    public List<Target2<?>> getObservers() {
        return SnapshotUtil.snapshot(observers);
    }

    @Override
    public void onStart() {
        for (Target2 target : SnapshotUtil.snapshot(observers)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (Target2 target : SnapshotUtil.snapshot(observers)) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (Target2 target : SnapshotUtil.snapshot(observers)) {
            target.onDestroy();
        }
    }
}
