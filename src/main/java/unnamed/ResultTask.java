/*
 * Future of V whose subclasses must also handle index change notifications.
 */
package unnamed;

public abstract class ResultTask<V> extends AbstractFuture<V> {
    public abstract void onIndexChanged(int index);
}
