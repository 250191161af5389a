package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Handle of a running subscription or scheduled task; disposing it stops the work.
 */
public interface vf1 extends Disposable {
}
