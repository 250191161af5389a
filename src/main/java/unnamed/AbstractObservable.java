package unnamed;

import io.reactivex.ObservableSource;

/**
 * The app's Observable under another name; {@code AbstractObservable.just(x)} starts a chain.
 */
public class AbstractObservable<T> extends Observable<T> {
    public AbstractObservable(ObservableSource<T> source) {
        super(source);
    }
}
