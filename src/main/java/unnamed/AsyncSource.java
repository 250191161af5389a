package unnamed;

import io.reactivex.ObservableSource;

/**
 * A source of items a flatMap step may return.
 */
public interface AsyncSource<T> extends ObservableSource<T> {
}
