/*
 * Combines FusionRequestable and Disposable into one interface without adding members.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

public interface TypedDisposable<T> extends FusionRequestable<T>, Disposable {

}
