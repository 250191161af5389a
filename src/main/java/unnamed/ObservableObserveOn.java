/*
 * Re-emits an Emitter's signals on a TimedScheduler worker, as RxJava's observeOn does. A
 * TrampolineScheduler is bypassed: the observer subscribes directly. Any other scheduler gets an
 * ObserveOnObserver per subscriber, which buffers items in a queue and schedules itself as a
 * Runnable. A work-in-progress counter from BasicIntQueueDisposable keeps only one drain running
 * at a time. The upstream may share its own queue through fusion, and downstream may fuse with
 * this observer in async mode, in which case drainOutput only signals that items are ready.
 */
package unnamed;

import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.internal.observers.BasicIntQueueDisposable;

public final class ObservableObserveOn<T> extends BaseWrapper<T, T> {
    public final TimedScheduler scheduler;

    public final boolean delayError;

    /**
     * Capacity hint for the SpscLinkedArrayQueue created when upstream does not fuse.
     */
    public final int bufferSize;

    public ObservableObserveOn(Emitter<T> source, TimedScheduler scheduler, boolean delayError, int bufferSize) {
        super(source);
        this.scheduler = scheduler;
        this.delayError = delayError;
        this.bufferSize = bufferSize;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super T> observer) {
        TimedScheduler timedScheduler = scheduler;

        if (timedScheduler instanceof TrampolineScheduler) {
            source.subscribe(observer);
        } else {
            TimedScheduler.Worker w = timedScheduler.createWorker();

            source.subscribe(new ObserveOnObserver<T>(observer, w, delayError, bufferSize));
        }
    }

    public static final class ObserveOnObserver<T> extends BasicIntQueueDisposable<T> implements io.reactivex.Observer<T>, Runnable {

        public static final long serialVersionUID = 6576896619930983584L;

        public final io.reactivex.Observer<? super T> downstream;

        public final TimedScheduler.Worker worker;

        public final boolean delayError;

        public final int bufferSize;

        public SimpleQueue<T> queue;

        public Disposable upstream;

        public Throwable error;
        /**
         * done and cancelled are volatile because upstream threads set them while the worker
         * thread reads them. error is written before done, so a reader that sees done also sees
         * the error.
         */
        public volatile boolean done;

        public volatile boolean cancelled;

        public int sourceMode;

        public boolean outputFused;

        public ObserveOnObserver(io.reactivex.Observer<? super T> actual, TimedScheduler.Worker worker, boolean delayError, int bufferSize) {

            this.downstream = actual;

            this.worker = worker;

            this.delayError = delayError;

            this.bufferSize = bufferSize;

        }



        @Override

        public void onNext(T t) {

            if (done) {

                return;

            }



            // In async-fused mode the items already sit in the upstream's queue, so onNext only
            // triggers a drain.
            if (sourceMode != QueueFuseable.ASYNC) {

                queue.offer(t);

            }

            schedule();

        }



        @Override

        public void onError(Throwable t) {

            if (done) {

                // A signal after termination is routed to ErrorHandler.report instead of
                // downstream.
                ErrorHandler.report(t);

                return;

            }

            error = t;

            done = true;

            schedule();

        }



        @Override

        public void onComplete() {

            if (done) {

                return;

            }

            done = true;

            schedule();

        }



        @Override

        public void dispose() {

            if (!cancelled) {

                cancelled = true;



                upstream.dispose();

                worker.dispose();



                // A counter of 0 means no drain is running, so the queue is cleared here.
                // Otherwise the running drain sees cancelled and clears it in checkTerminated.
                if (getAndIncrement() == 0) {

                    queue.clear();

                }

            }

        }



        @Override

        public boolean isDisposed() {

            return cancelled;

        }



        public void schedule() {

            // Only the call that lifts the counter from 0 schedules a drain. Later calls just
            // raise it so that the running drain loops again.
            if (getAndIncrement() == 0) {

                worker.schedule(this);

            }

        }



        public void drainNormal() {

            int missed = 1;



            final SimpleQueue<T> q = queue;

            final io.reactivex.Observer<? super T> a = downstream;

            for (; ; ) {

                if (checkTerminated(done, q.isEmpty(), a)) {

                    return;

                }

                for (; ; ) {

                    // done is read before polling, so a null poll after done was seen means
                    // nothing more can arrive.
                    boolean d = done;

                    T v;

                    try {

                        v = q.poll();

                    } catch (Throwable e) {

                        Exceptions.throwIfFatal(e);

                        cancelled = true;

                        upstream.dispose();

                        q.clear();

                        a.onError(e);

                        worker.dispose();

                        return;

                    }

                    boolean empty = v == null;



                    if (checkTerminated(d, empty, a)) {

                        return;

                    }

                    if (empty) {

                        break;

                    }

                    a.onNext(v);

                }



                // Example: a drain starts with counter 1 and two onNext calls raise it to 3.
                // addAndGet(-1) leaves 2, so the loop runs again; the next addAndGet(-2) reaches 0
                // and the drain exits.
                missed = addAndGet(-missed);

                if (missed == 0) {

                    break;

                }

            }

        }



        public boolean checkTerminated(boolean d, boolean empty, io.reactivex.Observer<? super T> a) {

            if (cancelled) {

                queue.clear();

                return true;

            }

            // With delayError, any terminal event waits until the queue is empty. Without it, an
            // error goes out at once and queued items are dropped, while completion still waits
            // for the queue to drain. Each terminal path sets cancelled and disposes the worker,
            // so no further signals follow.
            if (d) {

                Throwable e = error;

                if (delayError) {

                    if (empty) {

                        cancelled = true;

                        if (e != null) {

                            a.onError(e);

                        } else {

                            a.onComplete();

                        }

                        worker.dispose();

                        return true;

                    }

                } else {

                    if (e != null) {

                        cancelled = true;

                        queue.clear();

                        a.onError(e);

                        worker.dispose();

                        return true;

                    } else

                        if (empty) {

                            cancelled = true;

                            a.onComplete();

                            worker.dispose();

                            return true;

                        }

                }

            }

            return false;

        }



        public void drainOutput() {

            int missed = 1;

            final io.reactivex.Observer<? super T> a = downstream;

            for (; ; ) {

                if (cancelled) {

                    return;

                }



                boolean d = done;



                Throwable ex = error;

                if (!delayError && d && ex != null) {

                    cancelled = true;



                    a.onError(error);



                    worker.dispose();

                    return;

                }



                // Under output fusion, a null onNext tells the fused downstream to pull values
                // itself through poll().
                a.onNext(null);



                if (d) {

                    cancelled = true;



                    ex = error;

                    if (ex != null) {



                        a.onError(ex);

                    } else {



                        a.onComplete();

                    }



                    worker.dispose();

                    return;

                }



                missed = addAndGet(-missed);

                if (missed == 0) {

                    break;

                }

            }

        }



        @Override

        public void run() {

            if (outputFused) {

                drainOutput();

            } else {

                drainNormal();

            }

        }



        @Override

        public boolean isEmpty() {

            return queue.isEmpty();

        }



        @Override

        public void clear() {

            queue.clear();

        }



        @Override

        public T poll() throws Exception {

            return queue.poll();

        }



        @Override

        public void onSubscribe(Disposable disposable) {
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                if (disposable instanceof TypedDisposable) {
                    TypedDisposable queueDisposable = (TypedDisposable) disposable;
                    // Mode 1 (SYNC) means the upstream queue already holds every item, so done is
                    // set and a drain is scheduled at once. Mode 2 (ASYNC) means upstream's onNext
                    // calls only announce items that are read from its queue. Any other answer
                    // falls through to a private SpscLinkedArrayQueue. In each branch,
                    // downstream.onSubscribe runs only after queue is set, so a fused downstream
                    // can poll it.
                    int mode = queueDisposable.requestFusion(7);
                    if (mode == 1) {
                        this.sourceMode = mode;
                        this.queue = queueDisposable;
                        this.done = true;
                        this.downstream.onSubscribe(this);
                        this.schedule();
                        return;
                    }
                    if (mode == 2) {
                        this.sourceMode = mode;
                        this.queue = queueDisposable;
                        this.downstream.onSubscribe(this);
                        return;
                    }
                }

                this.queue = new SpscLinkedArrayQueue<>(this.bufferSize);
                this.downstream.onSubscribe(this);
            }
        }


        @Override

        public int requestFusion(int mode) {

            // Only async fusion is granted, and granting it switches run() to drainOutput.
            // Sync-only requests get NONE.
            if ((mode & QueueFuseable.ASYNC) != 0) {

                outputFused = true;

                return QueueFuseable.ASYNC;

            }

            return QueueFuseable.NONE;

        }

    }

}
