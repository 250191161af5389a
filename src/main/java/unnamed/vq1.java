package unnamed;

import io.reactivex.ObservableSource;

/**
 * A source that the mapping steps of rq1 chains return.
 */
public interface vq1<T> extends ObservableSource<T> {
}
