package unnamed;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Schedulers for requests: work on the io threads, results on the main thread.
 */
public final class SchedulerProvider {

    private SchedulerProvider() {
    }

    /** Subscribes on the io threads and delivers on the main thread. */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The main thread, for streams built on TimedScheduler (see Single.observeOn). */
    public static TimedScheduler provide() {
        return MAIN;
    }

    public static final TimedScheduler MAIN = new TimedScheduler() {
        @Override
        public Worker createWorker() {
            final Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
            return new Worker() {
                @Override
                public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
                    return worker.schedule(run, delay, unit);
                }

                @Override
                public void dispose() {
                    worker.dispose();
                }

                @Override
                public boolean isDisposed() {
                    return worker.isDisposed();
                }
            };
        }
    };
}
