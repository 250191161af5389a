/*
 * Checks the callback for null, then runs subscribeActual; anything it throws leaves subscribe as
 * a NullPointerException, either the original one or a new one carrying the other throwable as its
 * cause.
 */
package unnamed;

/**
 * Base of the app's single-value sources: subscribe hands the callback to subscribeActual.
 */
public abstract class SingleBase<T> implements SubscribeSource<T> {

    @Override
    public final void subscribe(SingleCallback<? super T> callback) {
        if (callback == null) {
            throw new NullPointerException("callback is null");
        }
        try {
            subscribeActual(callback);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable t) {
            // Only a throwable that Exceptions.throwIfFatal lets through gets wrapped.
            Exceptions.throwIfFatal(t);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(t);
            throw npe;
        }
    }

    protected abstract void subscribeActual(SingleCallback<? super T> callback);
}
