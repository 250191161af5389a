package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.functions.Action;

/**
 * A request of an {@link ApiFactory} service whose chain is written with the short names:
 * a(scheduler) delivers on that scheduler, a(transformer) composes, a(action) runs the action when
 * the request ends (success, error or dispose), a(observer) starts the request.
 */
public class ApiCall<T> extends Observable<T> {

    public final ObservableSource<T> source;

    public ApiCall(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public final ApiCall<T> a(Scheduler scheduler) {
        return new ApiCall<>(observeOn(scheduler));
    }

    public final <R> ApiCall<R> a(ObservableTransformer<T, R> transformer) {
        return new ApiCall<>(transformer.apply(this));
    }

    public final ApiCall<T> a(Action onFinally) {
        return new ApiCall<>(doFinally(onFinally));
    }

    public final void a(Observer<? super T> observer) {
        subscribe(observer);
    }
}
