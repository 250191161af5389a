package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Handle of a running subscription of the live-room Rx chains.
 */
public interface ir1 extends Disposable {

    /**
     * Gives the subscription as an ir1, wrapping it only when needed.
     */
    static ir1 of(final Disposable disposable) {
        if (disposable instanceof ir1) {
            return (ir1) disposable;
        }
        return new ir1() {
            @Override
            public void dispose() {
                disposable.dispose();
            }

            @Override
            public boolean isDisposed() {
                return disposable.isDisposed();
            }
        };
    }
}
