package unnamed;

import io.reactivex.ObservableSource;

/**
 * The app's Observable under another name; {@code EventStream.of(x)} starts a chain with the one item.
 */
public class EventStream<T> extends Observable<T> {
    public EventStream(ObservableSource<T> source) {
        super(source);
    }

    public static <T> EventStream<T> of(T item) {
        return new EventStream<>(io.reactivex.Observable.just(item));
    }
}
