package unnamed;

import io.reactivex.ObservableSource;

/**
 * An operator Observable that reads from one upstream source.
 */
public abstract class AbstractObservableWithUpstream<T, U> extends io.reactivex.Observable<U> {

    /** The upstream. */
    protected final ObservableSource<T> source;

    public AbstractObservableWithUpstream(ObservableSource<T> source) {
        this.source = source;
    }

    public final ObservableSource<T> source() {
        return source;
    }
}
