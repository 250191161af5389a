package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * Handle of a running task (a download, a scheduled runnable); disposing it stops the work.
 */
public interface Disposable2 extends Disposable {
}
