/*
 * Abstract subclass of AbstractFuture that adds no members of its own.
 */
package unnamed;

public abstract class ValueTask<V> extends AbstractFuture<V> {
}
