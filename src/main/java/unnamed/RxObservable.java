package unnamed;

import io.reactivex.Observable;

/**
 * Name under which some screens start RxJava chains (RxObservable.just(...)); the factory methods
 * are those of io.reactivex.Observable.
 */
public abstract class RxObservable<T> extends Observable<T> {
}
