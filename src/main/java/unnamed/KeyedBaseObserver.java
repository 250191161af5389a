/*
 * Observable base for subclasses that carry a single key, fixed at construction.
 */
package unnamed;

import io.reactivex.Observable;

/**
 * 带有 key 的 Observable
 */
public abstract class KeyedBaseObserver<K, T> extends Observable<T> {

    public final K key;

    public KeyedBaseObserver(K key) {
        this.key = key;
    }

}
