package unnamed;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Global hooks of the stream classes: undeliverable errors and scheduled tasks go through the
 * RxJava plugin handlers.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    /** Reports an error that can no longer reach a subscriber. */
    public static void onError(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    /** Same as onError. */
    public static void report(Throwable error) {
        RxJavaPlugins.onError(error);
    }

    /** Lets the installed schedule handler wrap a task before it is scheduled. */
    public static Runnable onSchedule(Runnable run) {
        return RxJavaPlugins.onSchedule(run);
    }

    /** Hook for a Single's subscriber; no hook is installed, so the observer is returned as is. */
    public static <T> SingleCallback<? super T> onSubscribe(Single<T> source, SingleCallback<? super T> observer) {
        return observer;
    }
}
