package unnamed;

/**
 * Adapts an Emitter to an Observable; every subscription is handed straight to the source.
 */
public final class WrappedSource<T> extends Observable<T> {

    public final Emitter<T> source;

    public WrappedSource(Emitter<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(StreamObserver<? super T> observer) {
        source.subscribe(observer);
    }
}
