/*
 * Declares no members beyond AbstractFuture, typed by value V.
 */
package unnamed;

public abstract class BaseValueWrapper<V> extends AbstractFuture<V> {



}
