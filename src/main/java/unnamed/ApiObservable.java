package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.Call;

/**
 * One server request as an RxJava Observable: every subscription runs the request on a background
 * thread and delivers its single result (or the error) on the main thread. Disposing cancels the
 * HTTP call. Requests are registered under their tag in {@link RequestGroup}, so a screen can
 * cancel its own.
 */
public final class ApiObservable<T> extends io.reactivex.Observable<T> {

    public interface Work<T> {
        T run(CallHandle handle) throws Exception;
    }

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    public static Handler mainHandler;

    public final Work<T> work;
    public final Object tag;

    public ApiObservable(Object tag, Work<T> work) {
        this.tag = tag;
        this.work = work;
    }

    public static void runOnMain(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null || Looper.myLooper() == main) {
            r.run();
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(main);
        }
        mainHandler.post(r);
    }

    @Override
    protected void subscribeActual(final Observer<? super T> observer) {
        final CallHandle handle = new CallHandle(tag);
        observer.onSubscribe(handle);
        RequestGroup.track(tag, handle);
        EXECUTOR.execute(() -> {
            try {
                final T value = work.run(handle);
                runOnMain(() -> {
                    RequestGroup.untrack(tag, handle);
                    if (!handle.isDisposed()) {
                        if (value != null) {
                            observer.onNext(value);
                        }
                        observer.onComplete();
                    }
                });
            } catch (final Throwable e) {
                runOnMain(() -> {
                    RequestGroup.untrack(tag, handle);
                    if (!handle.isDisposed()) {
                        observer.onError(e);
                    }
                });
            }
        });
    }

    /** Runs the request; the answer and any error are not looked at. */
    public final Disposable start() {
        return subscribe(t -> {
        }, e -> {
        });
    }

    /** Runs the request and hands the answer to onNext; an error is not looked at. */
    public final Disposable onResult(Consumer<? super T> onNext) {
        return subscribe(onNext, e -> {
        });
    }

    /** Same as {@link #onResult(Consumer)}: runs the request and hands the answer to onNext. */
    public final Disposable enqueue(Consumer<? super T> onNext) {
        return onResult(onNext);
    }

    /** Runs the request and hands the answer to onNext; an error is not looked at. */
    public final Disposable execute(Consumer<? super T> onNext) {
        return onResult(onNext);
    }

    /** Runs the request: the answer goes to onNext, a failure to onError. */
    public final Disposable execute(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** Same as {@link #onResult(Consumer)}. */
    public final Disposable request(Consumer<? super T> onNext) {
        return onResult(onNext);
    }

    /**
     * Disposable of one running request; holds the HTTP call so that dispose cancels it.
     */
    public static final class CallHandle implements Disposable {
        public final AtomicBoolean disposed = new AtomicBoolean();
        public final Object tag;
        public volatile Call call;

        public CallHandle(Object tag) {
            this.tag = tag;
        }

        public void setCall(Call call) {
            this.call = call;
            if (disposed.get()) {
                call.cancel();
            }
        }

        @Override
        public void dispose() {
            if (disposed.compareAndSet(false, true)) {
                Call c = call;
                if (c != null) {
                    c.cancel();
                }
                RequestGroup.untrack(tag, this);
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed.get();
        }
    }
}
