/*
 * Generic abstract base that adds no members to AbstractFuture.
 */
package unnamed;

public abstract class AbstractDataHolder<V> extends AbstractFuture<V> {
}
