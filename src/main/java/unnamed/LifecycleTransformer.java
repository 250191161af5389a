package unnamed;

/**
 * Binds a stream to a lifecycle scope: the returned wrapper subscribes it and disposes it when
 * the scope ends (see RxLifecycleBinder).
 */
public interface LifecycleTransformer<T> {

    ChainTask<T> applyToObservable(Observable<T> upstream);

    SingleSource<T> applyToSingle(Single<T> upstream);
}
