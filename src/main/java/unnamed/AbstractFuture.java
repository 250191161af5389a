package unnamed;

/**
 * Base of the presenters: holds the attached view and the subscriptions made for it.
 */
public abstract class AbstractFuture<V> extends DisposableHost<V> {
}
