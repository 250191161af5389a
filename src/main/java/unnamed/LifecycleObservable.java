package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * A stream that ends when its owner's lifecycle ends (made by LifecycleBinder / jg1).
 */
public class LifecycleObservable<T> extends Observable<T> {

    public final ObservableSource<T> source;

    public LifecycleObservable(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
