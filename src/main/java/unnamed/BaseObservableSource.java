/*
 * Abstract generic subclass of AbstractFuture that declares no members of its own.
 */
package unnamed;

public abstract class BaseObservableSource<V> extends AbstractFuture<V> {
}
