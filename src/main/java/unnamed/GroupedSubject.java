/*
 * Buffers the values of one group-by key until a single observer subscribes, then replays them and
 * forwards later ones in order. Producer calls queue values and set done and error, then call
 * drain. The inherited AtomicInteger counts pending drain requests, so only one thread emits at a
 * time. Disposal sets cancelled, and the emitting loop or dispose itself clears state and tells
 * the parent to drop the key.
 */
package unnamed;

import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.operators.observable.ObservableGroupBy.GroupByObserver;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class GroupedSubject<T, K> extends AtomicInteger
        implements Disposable,Emitter<T> {

    public static final long serialVersionUID = -3852313036005250360L;

    public final K key;
    public final SpscLinkedArrayQueue<T> queue;
    public final GroupByObserver<?, K, T> parent;
    public final boolean delayError;

    public final AtomicBoolean cancelled;
    public final AtomicBoolean once;
    public final AtomicReference<io.reactivex.Observer<? super T>> downstream;

    /**
     * error is written before the volatile done, so a drain that reads done as true also sees the
     * error.
     */
    public volatile boolean done;
    public Throwable error;

    public GroupedSubject(int bufferSize, GroupByObserver<?, K, T> parent, K key, boolean delayError) {
        this.cancelled = new AtomicBoolean();
        this.once = new AtomicBoolean();
        this.downstream = new AtomicReference<io.reactivex.Observer<? super T>>();

        this.queue = new SpscLinkedArrayQueue<T>(bufferSize);
        this.parent = parent;
        this.key = key;
        this.delayError = delayError;
    }

    public void onNext(T value) {
        queue.offer(value);
        drain();
    }

    public void onError(Throwable error) {
        this.error = error;
        done = true;
        drain();
    }

    public void onComplete() {
        done = true;
        drain();
    }

    @Override
    public void dispose() {
        if (cancelled.compareAndSet(false, true)) {
            // The counter is 0 only if no drain is running; in that case cleanup happens here.
            // Otherwise the running drain sees cancelled in checkTerminated.
            if (getAndIncrement() == 0) {
                downstream.lazySet(null);
                parent.cancel(key);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return cancelled.get();
    }

    @Override
    public void subscribe(io.reactivex.Observer<? super T> observer) {
        // once admits only the first observer. Later ones receive an IllegalStateException through
        // EmptyDisposable.error.
        if (once.compareAndSet(false, true)) {
            observer.onSubscribe(this);
            downstream.lazySet(observer);
            // This check comes after storing the observer, because onSubscribe may have disposed
            // this subject; the reference is then dropped instead of draining.
            if (cancelled.get()) {
                downstream.lazySet(null);
            } else {
                drain();
            }
        } else {
            EmptyDisposable.error(new IllegalStateException("Only one Observer allowed!"), observer);
        }
    }

    public void drain() {
        if (getAndIncrement() != 0) {
            return;
        }

        final SpscLinkedArrayQueue<T> q = queue;
        int missed = 1;
        final boolean delayError = this.delayError;
        io.reactivex.Observer<? super T> observer = downstream.get();

        for (; ; ) {

            if (observer != null) {

                for (; ; ) {
                    // done is read before polling, so an empty poll with d true means nothing more
                    // can arrive.
                    boolean d = done;
                    T v = q.poll();
                    boolean empty = v == null;

                    if (checkTerminated(d, empty, observer, delayError)) {
                        return;
                    }

                    if (empty) {
                        break;
                    }

                    observer.onNext(v);
                }
            }

            // Example: the counter is 1 on entry and two more signals arrive while emitting,
            // making it 3. addAndGet(-1) gives 2, so the loop repeats with missed 2, and
            // addAndGet(-2) gives 0, which exits.
            missed = addAndGet(-missed);
            if (missed == 0) {
                break;
            }

            // Until a subscriber arrives, values stay queued and the observer is re-read on each
            // extra pass.
            if (observer == null) {
                observer = downstream.get();
            }
        }
    }

    public boolean checkTerminated(boolean d, boolean empty, io.reactivex.Observer<? super T> observer, boolean delayError) {
        if (cancelled.get()) {
            queue.clear();
            parent.cancel(key);
            downstream.lazySet(null);
            return true;
        }

        // With delayError the terminal event waits until the queue is empty. Without it an error
        // discards the queued values and is emitted at once, while completion still waits for
        // empty.
        if (d) {
            if (delayError) {
                if (empty) {
                    Throwable e = error;
                    downstream.lazySet(null);
                    if (e != null) {
                        observer.onError(e);
                    } else {
                        observer.onComplete();
                    }
                    return true;
                }
            } else {
                Throwable e = error;
                if (e != null) {
                    queue.clear();
                    downstream.lazySet(null);
                    observer.onError(e);
                    return true;
                } else if (empty) {
                    downstream.lazySet(null);
                    observer.onComplete();
                    return true;
                }
            }
        }

        return false;
    }
}
