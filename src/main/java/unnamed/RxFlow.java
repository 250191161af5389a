package unnamed;

import io.reactivex.ObservableSource;

/**
 * The app's Observable under another name; {@code RxFlow.of(x)} starts a chain with the one item.
 */
public class RxFlow<T> extends Observable<T> {
    public RxFlow(ObservableSource<T> source) {
        super(source);
    }

    public static <T> RxFlow<T> of(T item) {
        return new RxFlow<>(io.reactivex.Observable.just(item));
    }
}
