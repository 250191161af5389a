/*
 * Adapts an Emitter into an RxJava Observable; each subscription goes straight to the emitter's
 * subscribe, with no operators in between.
 */
package unnamed;

import io.reactivex.Observable;

public final class WrappedSource<T> extends Observable<T> {

    public final Emitter<T> source;

    public WrappedSource(Emitter<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(io.reactivex.Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
