package unnamed;

import io.reactivex.ObservableSource;

/**
 * The app's Observable under another name; {@code ObservableChain.of(x)} starts a chain with the one item.
 */
public class ObservableChain<T> extends Observable<T> {
    public ObservableChain(ObservableSource<T> source) {
        super(source);
    }

    public static <T> ObservableChain<T> of(T item) {
        return new ObservableChain<>(io.reactivex.Observable.just(item));
    }
}
