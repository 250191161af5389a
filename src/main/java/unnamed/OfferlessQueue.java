/*
 * A TypedDisposable whose offer always throws UnsupportedOperationException.
 */
package unnamed;

public abstract class OfferlessQueue<T> implements TypedDisposable<T> {
    @Override
    public final boolean offer(T val) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
