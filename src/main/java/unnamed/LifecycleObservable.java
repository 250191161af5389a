package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observer;

/**
 * A stream that ends when its owner's lifecycle ends (made by LifecycleBinder and
 * LifecycleTransformers.bind for compose(...)).
 */
public class LifecycleObservable<T> extends Observable<T> {

    public final ObservableSource<T> source;

    public LifecycleObservable(ObservableSource<T> source) {
        this.source = source;
    }

    /** For compose(...): the stream completes when end emits. */
    public static <T> ObservableTransformer<T, T> until(Observable<Object> end) {
        return upstream -> new LifecycleObservable<>(upstream.takeUntil(end));
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
