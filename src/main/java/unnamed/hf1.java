package unnamed;

/**
 * Emitter handed to an if1 source: it pushes values, an error or completion to the subscriber.
 */
public interface hf1<T> {
    void onNext(T value);

    void onError(Throwable error);

    void onComplete();

    boolean isDisposed();
}
