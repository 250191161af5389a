package unnamed;

import io.reactivex.Observable;

/**
 * Name under which some screens start RxJava chains (AsyncFlow.just(...)); the factory methods
 * are those of io.reactivex.Observable.
 */
public abstract class AsyncFlow<T> extends Observable<T> {
}
