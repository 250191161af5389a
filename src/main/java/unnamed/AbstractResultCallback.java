/*
 * An AbstractFuture subtype that declares no members of its own.
 */
package unnamed;

public abstract class AbstractResultCallback<V> extends AbstractFuture<V> {

}
