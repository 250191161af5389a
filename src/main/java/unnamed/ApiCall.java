package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * A request of an {@link ApiFactory} service. Its chain is written with the RxJava operators:
 * observeOn(scheduler), compose(transformer), doFinally(action) and subscribe(observer) starts
 * the request.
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
}
